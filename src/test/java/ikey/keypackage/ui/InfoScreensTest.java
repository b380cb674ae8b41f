/*
 * Exercises the profile, feedback, about, update, content and share screens: field checks and
 * their toasts, the form each screen posts, the intents each opens, and the dialogs or web views
 * they show. The avatar flow runs camera then crop through Robolectric's result delivery. It
 * writes a file at the crop's output so the upload has content. The update flow feeds download
 * status through a shadow DownloadManager and a content-change notice handled on the main looper.
 * Canned replies are set before the action that posts, and screens that close after a reply are
 * polled with isFinishing.
 */
package ikey.keypackage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

import ikey.keypackage.AppTest;
import ikey.keypackage.PhoneDownloadManager;
import ikey.keypackage.R;
import ikey.keypackage.ui.activity.AboutActivity;
import ikey.keypackage.ui.activity.MsgBackActivity;
import ikey.keypackage.ui.activity.PersonInfoActivity;
import ikey.keypackage.ui.activity.ShareActivity;
import ikey.keypackage.ui.activity.TextContentActivity;
import ikey.keypackage.ui.activity.UpdateActivity;
import ikey.keypackage.util.DownloadHelper;
import ikey.keypackage.util.SpUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

public class InfoScreensTest extends AppTest {

    /**
     * Maps the intent's output URI to a file under the activity's cache dir by dropping the
     * leading slash of an /images/ path, e.g. /images/x.jpg becomes <cache>/images/x.jpg, so the
     * file can be written before the result is delivered.
     */
    private static File fileOf(Activity activity, Intent intent) {
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        return new File(activity.getCacheDir(), output.getPath().replaceFirst("^/images/", "images/"));
    }

    @Test
    public void personalInfoShowsTheNameChecksItAndSavesItWithTheUploadedAvatar() throws Exception {
        // The saved name prefills the nickname field.
        SpUtils.putString(app(), "name", "Lee");
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        EditText name = (EditText) info.findViewById(R.id.textView2);
        assertEquals("Lee", name.getText().toString());
        name.setText("");
        click(info.findViewById(R.id.ok_btn));
        assertEquals("请输入昵称", toast());

        // The avatar view opens a chooser dialog; its camera option starts an image-capture
        // request for a result.
        click(info.findViewById(R.id.avatar));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.camera));
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // An OK camera result leads straight into a crop request.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        File cropped = fileOf(info, crop.intent);
        // The crop output must exist with bytes before its result arrives, since that result
        // starts the upload.
        Files.write(cropped.toPath(), "cropped jpeg".getBytes("UTF-8"));
        // Registered before the crop result so the upload request gets this reply.
        reply("/upload", "{\"status\":1,\"data\":{\"img_url\":\"uploads/9.jpg\"}}");
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return wasSent("/upload");
            }
        });
        // settle() lets the upload reply's image path take effect before saving; the form below
        // must carry it as img_url.
        settle();

        reply("/changeinfo", "{\"status\":1}");
        name.setText("Lee Wang");
        click(info.findViewById(R.id.ok_btn));
        Map<String, String> form = sent("/changeinfo");
        assertEquals("Lee Wang", form.get("name"));
        assertEquals("uploads/9.jpg", form.get("img_url"));
        // The screen closes after the change reply, so the test polls instead of asserting at
        // once.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return info.isFinishing();
            }
        });
    }

    @Test
    public void feedbackCountsDownChecksBothFieldsAndSends() throws Exception {
        MsgBackActivity feedback = Robolectric.buildActivity(MsgBackActivity.class).setup().get();
        // The counter starts at 150; after the 12-character "twelve chars" below, it reads 150 -
        // 12 = 138.
        assertEquals("还能输入150个字", text(feedback.findViewById(R.id.input_num_tv)));
        // The message is checked before the contact, so an empty form reports the message first.
        click(feedback.findViewById(R.id.ok_btn));
        assertEquals("请输入反馈消息", toast());

        ((EditText) feedback.findViewById(R.id.mssg_et)).setText("twelve chars");
        assertEquals("还能输入138个字", text(feedback.findViewById(R.id.input_num_tv)));
        click(feedback.findViewById(R.id.ok_btn));
        assertEquals("请输入联系方式", toast());

        reply("/feedback", "{\"status\":1}");
        ((EditText) feedback.findViewById(R.id.contact_et)).setText("lee@example.com");
        click(feedback.findViewById(R.id.ok_btn));
        assertEquals("twelve chars", sent("/feedback").get("content"));
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return feedback.isFinishing();
            }
        });
        // The thanks toast is checked only after the screen finishes.
        assertEquals("感谢您的反馈", toast());
    }

    @Test
    public void aboutShowsTheVersionDialsTheServiceNumberAndShowsTheWeiboPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0", text(about.findViewById(R.id.version_tv)));

        click(about.findViewById(R.id.kefu));
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial number is whatever the service-number label shows, so changing that text
        // changes the call target.
        assertEquals("tel:" + text(about.findViewById(R.id.kefu_number)), dial.getDataString());
        // No dialog is left showing after the dial.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(about.findViewById(R.id.xinlang));
        ViewGroup content = (ViewGroup) about.findViewById(R.id.content_frame);
        // The web view is added as the last child of the content frame, so the newest child is
        // read.
        WebView weibo = (WebView) content.getChildAt(content.getChildCount() - 1);
        assertTrue(shadowOf(weibo).getLastLoadedUrl().startsWith("http://weibo.com/"));
        // A dialog stays up while the page loads; calling the client's onPageFinished directly
        // shows that this callback closes it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(weibo).getWebViewClient().onPageFinished(weibo, shadowOf(weibo).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void updateIsEnabledOnlyForAnotherVersion() throws Exception {
        // The server reports the installed version 1.0 again, so the update button must stay
        // disabled.
        reply("/version", "{\"status\":1,\"data\":{\"version\":\"1.0\",\"source_url\":\"http://host/app.apk\"}}");
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        assertEquals("1.0", text(update.findViewById(R.id.cur_version_tv)));
        // Confirms that the version request went out before settling for its reply.
        sent("/version");
        settle();
        assertEquals("1.0", text(update.findViewById(R.id.update_version_tv)));
        assertFalse(update.findViewById(R.id.update_btn).isEnabled());
    }

    /**
     * The PhoneDownloadManager shadow lets the test set request status and sizes by hand.
     */
    @Test
    @Config(shadows = PhoneDownloadManager.class)
    public void updateDownloadsTheNewVersionShowsProgressAndOpensIt() throws Exception {
        reply("/version", "{\"status\":1,\"data\":{\"version\":\"1.1\",\"source_url\":\"http://host/app-1.1.apk\"}}");
        final UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        // The button is enabled only after a reply with a different version has been handled.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return update.findViewById(R.id.update_btn).isEnabled();
            }
        });
        click(update.findViewById(R.id.update_btn));

        DownloadManager downloads = DownloadHelper.getInstance(update).getDownloadManager();
        ShadowDownloadManager shadow = shadowOf(downloads);
        // The click queues exactly one request.
        assertEquals(1, shadow.getRequestCount());
        DownloadManager.Request request = shadow.getRequest(0);
        assertEquals(Uri.parse("http://host/app-1.1.apk"), shadowOf(request).getUri());
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        shadowOf(request).setTotalSize(200);
        shadowOf(request).setBytesSoFar(50);
        // Status changes reach the app only through a change notice on the downloads URI, and its
        // observer runs once the main looper idles.
        app().getContentResolver().notifyChange(DownloadHelper.DOWNLOADS_URI, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // 50 of 200 bytes gives 50 / 200 = 25%, shown as the button's text.
        assertEquals("25%", text(update.findViewById(R.id.update_btn)));

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app().getContentResolver().notifyChange(DownloadHelper.DOWNLOADS_URI, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Success opens the downloaded file with the APK MIME type for install.
        Intent open = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.android.package-archive", open.getType());
    }

    @Test
    public void contentPageShowsItsTitleAndLoadsItsPageByNetworkState() {
        Intent faq = new Intent(app(), TextContentActivity.class).putExtra("content", "faq");
        TextContentActivity page = Robolectric.buildActivity(TextContentActivity.class, faq).setup().get();
        WebView web = (WebView) page.findViewById(R.id.content_tv);
        // The content extra picks both the title and the page that is loaded.
        assertEquals("常见问题", text(page.findViewById(R.id.title_tv)));
        assertEquals("http://api.keyapp.example/content?type=faq", shadowOf(web).getLastLoadedUrl());
        // With a network the page keeps the default cache mode.
        assertEquals(WebSettings.LOAD_DEFAULT, web.getSettings().getCacheMode());

        ConnectivityManager network = (ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes the next page prefer its cache over the network.
        shadowOf(network).setActiveNetworkInfo(null);
        Intent care = new Intent(app(), TextContentActivity.class).putExtra("content", "maintenance");
        page = Robolectric.buildActivity(TextContentActivity.class, care).setup().get();
        web = (WebView) page.findViewById(R.id.content_tv);
        assertEquals("钥匙包的养护", text(page.findViewById(R.id.title_tv)));
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web.getSettings().getCacheMode());
    }

    /**
     * The share button sends the app's link as shared text to that platform's package and leaves
     * no dialog open.
     */
    @Test
    public void shareSendsTheAppsLinkToThePlatformsApp() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        click(share.findViewById(R.id.btn_xl_weibo));

        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.sina.weibo", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://a.app.qq.com/o/simple.jsp?pkgname=ikey.keypackage"));
        assertNotNull(sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
