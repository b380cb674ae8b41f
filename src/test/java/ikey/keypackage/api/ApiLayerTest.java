/*
 * Drives the app's API request classes against the test server and checks what each request sends
 * and what it posts on the default EventBus. A catch-all Events subscriber is registered before
 * each test and records every posted object in order. waitForEvents polls that list until it holds
 * enough entries. The tests then read the form fields sent to a path and the order of the events:
 * a begin ProgressEvent, an end ProgressEvent, then the parsed response, or nothing at all for a
 * silent request.
 */
package ikey.keypackage.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ikey.keypackage.AppTest;
import ikey.keypackage.api.request.LoginRequest;
import ikey.keypackage.api.request.UpdateGpsRequest;
import ikey.keypackage.api.request.UploadRequest;
import ikey.keypackage.api.response.LoginResponse;
import ikey.keypackage.api.response.ProgressEvent;
import ikey.keypackage.api.response.UploadResponse;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;

public class ApiLayerTest extends AppTest {

    /**
     * Subscribing to Object puts every event posted while registered into seen; the copy-on-write
     * list can be read by the polling test while it is still being appended to.
     */
    public static class Events {
        final List<Object> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(Object event) {
            seen.add(event);
        }
    }

    private final Events events = new Events();

    @Before
    public void listen() {
        EventBus.getDefault().register(events);
    }

    /**
     * Returns once at least count events are recorded; it does not prove that no more follow,
     * which is why the failure test sleeps and then checks the exact size.
     */
    private void waitForEvents(final int count) throws InterruptedException {
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return events.seen.size() >= count;
            }
        });
    }

    @Test
    public void requestSendsFieldsAndTokenAndPostsTheParsedReplyBetweenProgressEvents() throws Exception {
        loggedIn();
        reply("/login", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"uid\":\"7\",\"access_token\":\"new\"}}");
        LoginRequest request = new LoginRequest();
        request.mobile = "13800000000";
        request.password = "secret";
        request.execute();

        Map<String, String> form = sent("/login");
        assertEquals("13800000000", form.get("mobile"));
        assertEquals("secret", form.get("password"));
        assertEquals("t0k3n", form.get("access_token"));
        // A field named unPostLoading must not appear among the fields sent to the server.
        assertFalse(form.containsKey("unPostLoading"));
        // Expects three events: begin progress, end progress, then the LoginResponse parsed from
        // the reply, so the end event comes before the parsed reply.
        waitForEvents(3);
        assertTrue(((ProgressEvent) events.seen.get(0)).isBegin);
        assertFalse(((ProgressEvent) events.seen.get(1)).isBegin);
        assertEquals("new", ((LoginResponse) events.seen.get(2)).data.access_token);
    }

    @Test
    public void failedRequestPostsTheEndEventWithTheErrorFlag() throws Exception {
        // No reply is queued for /login here, so the request fails and only the begin and end
        // progress events are expected.
        new LoginRequest().execute();

        waitForEvents(2);
        // The pause gives a late third event time to arrive, so the exact count of 2 really rules
        // it out.
        Thread.sleep(200);
        assertEquals(2, events.seen.size());
        ProgressEvent end = (ProgressEvent) events.seen.get(1);
        assertFalse(end.isBegin);
        assertTrue(end.isError);
    }

    @Test
    public void silentRequestIsSentAndPostsNothing() throws Exception {
        reply("/updategps", "{\"status\":1}");
        UpdateGpsRequest request = new UpdateGpsRequest();
        request.mac = "AA:BB";
        request.battery = 40;
        request.execute();

        assertEquals("40", sent("/updategps").get("battery"));
        // UpdateGpsRequest posts no progress or reply events; the sleep gives any stray post time
        // to land before the empty check.
        Thread.sleep(300);
        assertTrue(events.seen.isEmpty());
    }

    @Test
    public void uploadSendsTheFileUnderImage() throws Exception {
        reply("/upload", "{\"status\":1,\"data\":{\"img_url\":\"uploads/1.jpg\"}}");
        File photo = File.createTempFile("avatar", ".jpg");
        Files.write(photo.toPath(), "jpeg bytes".getBytes("UTF-8"));
        new UploadRequest(photo).execute();

        waitForEvents(3);
        // The multipart body must carry the file under the form name image with the temp file's
        // own name, followed by its raw contents.
        RecordedRequest upload = server.takeRequest();
        String body = upload.getBody().readUtf8();
        assertTrue(body.contains("name=\"image\"; filename=\"" + photo.getName() + "\""));
        assertTrue(body.contains("jpeg bytes"));
        assertEquals("uploads/1.jpg", ((UploadResponse) events.seen.get(2)).data.img_url);
    }

    @Test
    public void failedUploadPostsAnErrorLoginResponse() throws Exception {
        File photo = File.createTempFile("avatar", ".jpg");
        // With no reply queued the upload fails, and its third event is a LoginResponse flagged as
        // an error rather than an UploadResponse.
        new UploadRequest(photo).execute();

        waitForEvents(3);
        assertTrue(((LoginResponse) events.seen.get(2)).isError);
    }
}
