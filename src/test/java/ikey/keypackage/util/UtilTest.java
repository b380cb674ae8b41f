/*
 * Unit checks for the util package and a few neighbours: coordinate conversion and distances,
 * request signing, cache sizing and clearing, stored settings, filtered logging, the reused toast,
 * the crash handler, download tracking, the device id, Bluetooth enabling, scan-record parsing,
 * service lookup and the device store. Static state that other tests would see, namely the logging
 * flags and the security manager, is restored in finally blocks.
 */
package ikey.keypackage.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.inuker.bluetooth.library.a.b_2;

import ikey.keypackage.AppTest;
import ikey.keypackage.Phone;
import ikey.keypackage.PhoneDownloadManager;
import ikey.keypackage.db.DeviceDao;
import ikey.keypackage.db.bean.DeviceBean;
import ikey.keypackage.event.ParsedPacket;
import ikey.keypackage.services.MyService;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class UtilTest extends AppTest {

    @Test
    public void coordinatesSurviveTheRoundTripWithinAMetreAndPairsKeepTheirOrder() {
        // A point converted and converted back must land within one metre of the start.
        LatLng2 start = new LatLng2(120.153192, 30.258970);
        LatLng2 back = CoordinateConverter.decryptLatLng(CoordinateConverter.encryptLatLng(start));
        assertTrue(GeoUtil.getDistance(start.getLatitude(), start.getLongitude(), back.getLatitude(), back.getLongitude()) < 1);

        // The pair form must equal the two single conversions laid end to end, in argument order.
        double[] pair = CoordinateConverter.encryptPairToArray(120.15, 30.25, 116.4, 39.9);
        double[] first = CoordinateConverter.encryptToArray(120.15, 30.25);
        double[] second = CoordinateConverter.encryptToArray(116.4, 39.9);
        assertArrayEquals(new double[]{first[0], first[1], second[0], second[1]}, pair, 0);
    }

    @Test
    public void distancesFollowTheEarthAndTheSignal() {
        // One degree along a meridian at the equator: 2π × 6378137 m / 360 ≈ 111319.5 m.
        assertEquals(111319.5, GeoUtil.getDistance(0, 0, 1, 0), 0.01);
        // -59 dBm maps to 1 m, and 20 dB weaker, -79 dBm, maps to 10 m.
        assertEquals(1, RssiConverter.toDistance(-59), 1e-9);
        assertEquals(10, RssiConverter.toDistance(-79), 1e-9);
    }

    @Test
    public void signingHashesAndSortsTheParameters() {
        // The well-known MD5 of "hello", in lowercase hex.
        assertEquals("5d41402abc4b2a76b9719d911017c592", SignUtils.md5("hello"));
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("A", "3");
        params.put("a", "1");
        // Keys come back in String order, where upper-case "A" (65) precedes "a" (97).
        assertEquals(new ArrayList<>(java.util.Arrays.asList("A", "a", "b")), new ArrayList<>(SignUtils.sortMap(params).keySet()));
        // Empty and null maps both give null rather than an empty map.
        assertNull(SignUtils.sortMap(new HashMap<String, String>()));
        assertNull(SignUtils.sortMap(null));
    }

    @Test
    public void cacheSizesAreFormattedInTheirUnitsAndFoldersCleared() throws Exception {
        // Below 1024 the size keeps one decimal with "Byte"; larger sizes use two decimals in the
        // largest unit that fits.
        assertEquals("512.0Byte", CacheCleaner.formatSize(512));
        assertEquals("2.00KB", CacheCleaner.formatSize(2048));
        // 1536000 / 1024 = 1500 KB, and 1500 / 1024 ≈ 1.4648, printed as 1.46MB.
        assertEquals("1.46MB", CacheCleaner.formatSize(1536000));
        assertEquals("3.00GB", CacheCleaner.formatSize(3.0 * 1024 * 1024 * 1024));
        assertEquals("2.00TB", CacheCleaner.formatSize(2.0 * 1024 * 1024 * 1024 * 1024));

        File dir = Files.createTempDirectory("cache").toFile();
        File nested = new File(dir, "nested");
        nested.mkdir();
        Files.write(new File(dir, "a").toPath(), new byte[100]);
        Files.write(new File(nested, "b").toPath(), new byte[50]);
        // The size counts files in nested folders too: 100 + 50 = 150.
        assertEquals(150, CacheCleaner.getDirSize(dir));
        // clearDirectory removes the top-level file but leaves the nested folder's file.
        CacheCleaner.clearDirectory(dir.getPath());
        assertFalse(new File(dir, "a").exists());
        assertTrue(new File(nested, "b").exists());
        // deletePath with false empties the folder while keeping the folder itself.
        CacheCleaner.deletePath(dir.getPath(), false);
        assertEquals(0, dir.listFiles().length);
        assertTrue(dir.exists());
    }

    @Test
    public void settingsAreStoredAndReadBackWithTheirDefaults() {
        // Before anything is saved, latitude reads 0.0 and the splash image reads null.
        assertEquals(0.0, AppSettings.getLatitude(), 0);
        assertNull(AppSettings.getSplashImg());
        AppSettings.saveLatitude(30.25);
        AppSettings.saveLongitude(120.15);
        AppSettings.saveIndexImg("images/index.png");
        assertEquals(30.25, AppSettings.getLatitude(), 0);
        assertEquals(120.15, AppSettings.getLongitude(), 0);
        assertEquals("images/index.png", AppSettings.getIndexImg());
        // A missing int key reads -1.
        assertEquals(-1, SpUtils.getInt(app(), "missing"));
    }

    @Test
    public void logPrintsOnlyWhenEnabledAndForItsIds() {
        // Logged before logging is enabled, so it must not appear.
        LogUtil.log("off");
        LogUtil.setEnabled(true);
        // Only ids in this list print: id 1 is dropped and id 2 kept.
        LogUtil.setDebugIds(new int[]{0, 2});
        try {
            LogUtil.log(1, "filtered");
            LogUtil.log(2, "kept");
        } finally {
            // The logging flags are static, so they are reset even if a call throws.
            LogUtil.setEnabled(false);
            LogUtil.setDebugIds(new int[]{0});
        }
        List<String> printed = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Printed lines are found by a tag containing debugId and must be at ERROR level.
            if (item.tag.contains("debugId")) {
                printed.add(item.msg);
                assertEquals(Log.ERROR, item.type);
            }
        }
        assertEquals(java.util.Collections.singletonList("kept"), printed);
    }

    @Test
    public void toastIsStyledOnceAndItsTextReplaced() {
        ToastUtils.showText(app(), "first");
        // The second call reuses the same Toast and changes only its text.
        Toast toast = ShadowToast.getLatestToast();
        ToastUtils.showText(app(), "second");
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals("second", toast());
        // Empty text leaves the previous text in place.
        ToastUtils.showText(app(), "");
        assertEquals("second", toast());
    }

    @Test
    public void crashWritesTheStackTraceToTheLogFolderThenExits() throws Exception {
        // Turns System.exit into a SecurityException carrying the status, so the handler's exit
        // does not end the test run; the empty checkPermission lets every other check pass.
        SecurityManager refuseExit = new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        };
        System.setSecurityManager(refuseExit);
        try {
            new CrashHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            // Reaching this line means the handler returned without exiting.
            fail("no exit");
        } catch (SecurityException exit) {
            // The handler exits with status 0.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // The security manager is global, so it is removed whatever happened.
            System.setSecurityManager(null);
        }
        // Exactly one log file is expected, holding the exception's class and message.
        File[] logs = new File(PathUtil.getLogDir()).listFiles();
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("IllegalStateException: boom"));
    }

    @Test
    @Config(shadows = PhoneDownloadManager.class)
    public void downloadIsEnqueuedAndReportsItsStatusAndProgress() {
        // Listener events, in the order they arrive.
        final List<String> heard = new ArrayList<>();
        DownloadHelper helper = DownloadHelper.getInstance(app());
        DownloadHelper.DownloadListener listener = new DownloadHelper.DownloadListener() {
            @Override
            public void onSuccess() {
                heard.add("success");
            }

            @Override
            public void onProgress(int progress) {
                heard.add(progress + "%");
            }

            @Override
            public void onFailed() {
                heard.add("failed");
            }
        };
        // The returned id is used to look the request up in the shadow manager.
        long id = helper.startDownload("http://host/app.apk", "app.apk", "the app", listener);
        DownloadManager.Request request = shadowOf(helper.getDownloadManager()).getRequest(id);
        assertEquals("app.apk", shadowOf(request).getTitle());
        // The file goes to a Download folder under the given name.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/app.apk"));

        // Paused with 5 of 20 bytes reports 5 / 20 = 25%, and getStatus still reads PAUSED.
        shadowOf(request).setStatus(DownloadManager.STATUS_PAUSED);
        shadowOf(request).setTotalSize(20);
        shadowOf(request).setBytesSoFar(5);
        app().getContentResolver().notifyChange(DownloadHelper.DOWNLOADS_URI, null);
        assertEquals(DownloadManager.STATUS_PAUSED, helper.getStatus(id));
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        // An unknown total size (-1) reports 0% instead of dividing by it.
        shadowOf(request).setTotalSize(-1);
        app().getContentResolver().notifyChange(DownloadHelper.DOWNLOADS_URI, null);
        // The failure notice is sent twice, yet "failed" is heard only once.
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        app().getContentResolver().notifyChange(DownloadHelper.DOWNLOADS_URI, null);
        app().getContentResolver().notifyChange(DownloadHelper.DOWNLOADS_URI, null);
        assertEquals(java.util.Arrays.asList("25%", "0%", "failed"), heard);
        // An id that was never enqueued reads -1.
        assertEquals(-1, helper.getStatus(id + 1));

        // A new download with the same listener still reports success after the first one failed.
        long again = helper.startDownload("http://host/app.apk", "app.apk", "the app", listener);
        shadowOf(shadowOf(helper.getDownloadManager()).getRequest(again)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app().getContentResolver().notifyChange(DownloadHelper.DOWNLOADS_URI, null);
        assertEquals(java.util.Arrays.asList("25%", "0%", "failed", "success"), heard);
    }

    @Test
    public void deviceIdFallsBackToTheAndroidIdWithoutAPhoneId() {
        // With READ_PHONE_STATE granted but no phone id, getDeviceId returns the ANDROID_ID set
        // here.
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", VersionInfo.getDeviceId(app()));
    }

    @Test
    public void bluetoothIsTurnedOnWhenOffAndScanRecordsSplit() {
        // The adapter starts off; enableBluetooth turns it on while the static enabled flag stays
        // false.
        shadowOf(Phone.adapter()).setEnabled(false);
        new BluetoothHelper().enableBluetooth();
        assertTrue(Phone.adapter().isEnabled());
        assertFalse(BluetoothHelper.enabled);

        // Read as length-prefixed records: length 2 holds 1,6; length 3 holds 3,'h','k'; the last
        // claims 5 bytes but only 9,'a' remain, so two items come back.
        List<b_2> items = new ParsedPacket(new byte[]{2, 1, 6, 3, 3, 'h', 'k', 5, 9, 'a'}).mItems;
        assertEquals(2, items.size());
        assertEquals(1, items.get(0).b);
        assertEquals(3, items.get(1).b);
        assertArrayEquals(new byte[]{'h', 'k'}, items.get(1).c);
    }

    @Test
    public void aServiceIsRunningOnlyUnderItsFullName() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app(), MyService.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(java.util.Collections.singletonList(running));
        // The lookup compares each running service's full class name, so the short name matches
        // nothing.
        assertTrue(SystemUtils.isServiceRunning(app(), MyService.class.getName()));
        assertFalse(SystemUtils.isServiceRunning(app(), "MyService"));
    }

    @Test
    public void devicesAreStoredOnePerMac() {
        DeviceDao<DeviceBean> dao = DeviceDao.getInstance(DeviceBean.class);
        DeviceBean bean = new DeviceBean();
        bean.mac = "AA:00:00:00:00:18";
        bean.name = "first";
        // Saving twice with the same MAC replaces the row instead of adding one.
        dao.save(bean);
        bean.name = "second";
        bean.battery = 40;
        dao.save(bean);
        assertEquals(1, dao.queryAll().size());
        bean.address = "120.1,30.2";
        // update changes the address and keeps the saved name and battery; brand was never set and
        // stays null.
        dao.update(bean);
        DeviceBean stored = dao.queryByMac(bean.mac);
        assertEquals("second", stored.name);
        assertEquals(40, stored.battery);
        assertEquals("120.1,30.2", stored.address);
        assertNull(stored.brand);
        // deleteById takes the MAC as the id.
        dao.deleteById(bean.mac);
        assertNull(dao.queryByMac(bean.mac));
    }
}
