/*
 * Checks the home screen after login: with the saved token it requests the device list, profile
 * and mall, shows the listed device, deletes a locally stored device the server did not return,
 * and opens the find, shop, add and FAQ screens from their views. Canned replies are registered
 * before the activity is built, because building it sends these requests. The logout test checks
 * that the token is cleared and the login screen replaces home.
 */
package ikey.keypackage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ikey.keypackage.AppTest;
import ikey.keypackage.MainActivity;
import ikey.keypackage.R;
import ikey.keypackage.db.DeviceDao;
import ikey.keypackage.db.bean.DeviceBean;
import ikey.keypackage.services.MyService;
import ikey.keypackage.ui.activity.AddDeviceActivity;
import ikey.keypackage.ui.activity.FindActivity;
import ikey.keypackage.ui.activity.LoginActivity;
import ikey.keypackage.ui.activity.TextContentActivity;
import ikey.keypackage.util.SpUtils;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {

    /**
     * Releases any link to the listed device's MAC so it does not carry into the next test.
     */
    @After
    public void dropConnections() throws InterruptedException {
        dropLink("AA:00:00:00:00:01");
    }

    @Test
    public void homeListsTheServersDevicesAndMallAndOpensEachScreen() throws Exception {
        loggedIn();
        // A locally stored device missing from the server's list; home is expected to delete it.
        DeviceBean old = new DeviceBean();
        old.mac = "AA:00:00:00:00:09";
        old.name = "someone else's";
        DeviceDao.getInstance(DeviceBean.class).save(old);
        reply("/devicelist", "{\"status\":1,\"data\":[{\"mac\":\"AA:00:00:00:00:01\",\"name\":\"car key\",\"address\":\"120.1,30.2\",\"battery\":80}]}");
        reply("/getinfo", "{\"status\":1,\"data\":{\"name\":\"Lee\"}}");
        reply("/mall", "{\"status\":1,\"data\":[{\"id\":\"5\",\"title\":\"new tag\",\"url\":\"http://shop/5\"}]}");
        reply("/mallclick", "{\"status\":1}");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Other services may start first, so started services are read until MyService turns up;
        // an empty queue yields null and the loop fails on it.
        Intent service;
        do {
            service = shadowOf(app()).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(MyService.class.getName()));
        // The device list request carries the token saved by loggedIn().
        assertEquals("t0k3n", sent("/devicelist").get("access_token"));
        RecyclerView devices = (RecyclerView) home.findViewById(R.id.device_list);
        // The list fills only after the reply is handled, so the test polls the adapter count.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return devices.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals("car key", text(row(devices, 0)));
        assertNull(DeviceDao.getInstance(DeviceBean.class).queryByMac("AA:00:00:00:00:09"));
        click(row(devices, 0));
        Intent find = shadowOf(home).getNextStartedActivity();
        assertEquals(FindActivity.class.getName(), find.getComponent().getClassName());
        assertEquals("AA:00:00:00:00:01", find.getStringExtra("deviceId"));

        View mallItem = row((RecyclerView) home.findViewById(R.id.mall_list), 0);
        assertEquals("new tag", text(mallItem));
        // Clicking a mall item first reports its id, then opens its url.
        click(mallItem);
        assertEquals("5", sent("/mallclick").get("id"));
        assertEquals("http://shop/5", shadowOf(home).getNextStartedActivity().getDataString());
        // The name from the profile reply is kept in shared preferences.
        assertEquals("Lee", SpUtils.getString(home, "name"));

        click(home.findViewById(R.id.add_btn));
        assertEquals(AddDeviceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home.findViewById(R.id.faq));
        Intent faq = shadowOf(home).getNextStartedActivity();
        assertEquals(TextContentActivity.class.getName(), faq.getComponent().getClassName());
        // The FAQ uses the shared content screen, chosen by the content extra.
        assertEquals("faq", faq.getStringExtra("content"));
    }

    /**
     * Logout posts the token, removes it from preferences, opens login and finishes home.
     */
    @Test
    public void logoutClearsTheTokenAndGoesToLogin() throws Exception {
        loggedIn();
        reply("/logout", "{\"status\":1}");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home.findViewById(R.id.logout));

        assertEquals("t0k3n", sent("/logout").get("access_token"));
        assertNull(SpUtils.getString(home, "token"));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
