/*
 * Runs the connection service MyService against the Phone fake to check how it handles a tag kept
 * in the device database. Each test turns Bluetooth on, stores a tag under MAC, starts the service
 * and waits until two gatt clients are open on that tag. Phone then brings the link up or down.
 * ConnectionState events are caught by a small EventBus subscriber, writes to the tag are read
 * from Phone.written, and the location report is read from the /updategps request. dropLink is
 * called with MAC after every test.
 */
package ikey.keypackage.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import ikey.keypackage.AppTest;
import ikey.keypackage.Phone;
import ikey.keypackage.db.DeviceDao;
import ikey.keypackage.db.bean.DeviceBean;
import ikey.keypackage.event.ConnectionState;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ConnectionServiceTest extends AppTest {

    static final String MAC = "AA:00:00:00:00:16";

    /**
     * Records only ConnectionState events, in the order they are posted.
     */
    public static class Events {
        final List<Object> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(ConnectionState state) {
            seen.add(state);
        }
    }

    @After
    public void dropConnection() throws InterruptedException {
        dropLink(MAC);
    }

    private void storeTag() {
        DeviceBean bean = new DeviceBean();
        bean.mac = MAC;
        bean.name = "car key";
        bean.battery = 80;
        DeviceDao.getInstance(DeviceBean.class).save(bean);
    }

    /**
     * Polls until exactly count of the tag's gatt clients are open; Phone.openGatts leaves closed
     * clients out of the count.
     */
    private void waitForGatts(final BluetoothDevice tag, final int count) throws InterruptedException {
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return Phone.openGatts(tag) == count;
            }
        });
    }

    /**
     * Bluetooth on, a stored tag, and the connection service started: both of its gatt clients open.
     */
    private BluetoothDevice startWithStoredTag() throws InterruptedException {
        Phone.setBluetooth(true);
        BluetoothDevice tag = Phone.tag(MAC, "tag");
        storeTag();
        // Starts the service with no flags and start id 1; the tag it should reach is the one just
        // stored.
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        // Two open clients on the tag, which Phone describes as the command channel and the
        // watched link.
        waitForGatts(tag, 2);
        return tag;
    }

    @Test
    public void storedTagIsConnectedBoundAndReportsWhereItWasLost() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        BluetoothDevice tag = startWithStoredTag();

        Phone phone = new Phone();
        // The tag reports battery 55 and RSSI -65, yet the report further down still expects the
        // stored 80 as battery.
        phone.connect(tag, 55, -65);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !events.seen.isEmpty();
            }
        });
        assertTrue(((ConnectionState) events.seen.get(0)).isConnected);
        // The first two writes to the tag must be these two five-byte commands, in this order, as
        // recorded by Phone's wrapping callback.
        assertArrayEquals(new byte[]{(byte) 0x80, (byte) 0x88, (byte) 0x88, (byte) 0x88, (byte) 0x88}, phone.written.get(0));
        assertArrayEquals(new byte[]{(byte) 0x81, (byte) 0x88, (byte) 0x88, (byte) 0x88, (byte) 0x88}, phone.written.get(1));

        // Location permission, an enabled GPS provider and a last known fix at latitude 30.25 and
        // longitude 120.15 are all in place before the link drops.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.15);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Advances the main looper by ten minutes so that main-thread work scheduled within that
        // time runs before the disconnect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        reply("/updategps", "{\"status\":1}");
        phone.disconnect(tag);

        Map<String, String> report = sent("/updategps");
        assertEquals(MAC, report.get("mac"));
        // The address is longitude first, 120.15,30.25, and the same string must also be saved
        // into the stored tag's address.
        assertEquals("120.15,30.25", report.get("gps_address"));
        assertEquals("80", report.get("battery"));
        assertEquals("120.15,30.25", DeviceDao.getInstance(DeviceBean.class).queryByMac(MAC).address);
    }

    @Test
    public void aTagThatFailsToConnectHasItsCommandChannelClosed() throws Exception {
        BluetoothDevice tag = startWithStoredTag();
        for (BluetoothGatt gatt : shadowOf(tag).getBluetoothGatts()) {
            if (shadowOf(gatt).getGattCallback().getClass().getName().startsWith("ikey.")) {
                // Status 133 with STATE_DISCONNECTED is fed straight into the app's own callback
                // without Phone.connect; afterwards the command channel must be closed, leaving
                // one of the two clients open.
                shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
            }
        }
        assertEquals(1, Phone.openGatts(tag));
    }

    @Test
    public void bluetoothComingBackOnReconnectsTheStoredTags() throws Exception {
        BluetoothDevice tag = startWithStoredTag();
        Phone phone = new Phone();
        phone.connect(tag, 55, -65);
        // Bluetooth goes off before the link drops, and after settling no gatt client on the tag
        // may remain open.
        Phone.setBluetooth(false);
        phone.disconnect(tag);
        settle();
        assertEquals(0, Phone.openGatts(tag));

        // Turning Bluetooth back on must reopen both clients for the stored tag without the
        // service being started again.
        Phone.setBluetooth(true);
        waitForGatts(tag, 2);
    }
}
