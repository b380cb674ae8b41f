/*
 * Checks the flow for adding a tag. AddDeviceActivity asks for Bluetooth when it is off, scans
 * while it is on, and shows either the found tags or a not-found screen. SelectDeviceActivity then
 * binds the chosen tag on the server, stores it and opens it for editing, after which two gatt
 * clients must open on it. Screens are told apart by looking up a fragment under its simple class
 * name once the main looper has run. Scan results are fed through the LE scan callback the
 * activity registered on the shadow adapter, using advertisements built by advertising.
 */
package ikey.keypackage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import ikey.keypackage.AppTest;
import ikey.keypackage.Phone;
import ikey.keypackage.R;
import ikey.keypackage.db.DeviceDao;
import ikey.keypackage.db.bean.DeviceBean;
import ikey.keypackage.ui.activity.AddDeviceActivity;
import ikey.keypackage.ui.activity.EditDeviceActivity;
import ikey.keypackage.ui.activity.SelectDeviceActivity;
import ikey.keypackage.ui.fragment.NoFindFragment;
import ikey.keypackage.ui.fragment.OpenToothFragment;
import ikey.keypackage.ui.fragment.SeacherFragment;
import ikey.keypackage.util.AppSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AddDeviceTest extends AppTest {

    static final String TAG = "AA:00:00:00:00:12";
    static final String OTHER = "BB:00:00:00:00:12";

    @After
    public void dropConnection() throws InterruptedException {
        dropLink(TAG);
    }

    /**
     * Runs pending main-looper work first so a fragment change just posted is applied before the
     * lookup; a fragment is found only if it was added under its simple class name.
     */
    private boolean shows(AddDeviceActivity add, Class<?> fragment) {
        shadowOf(Looper.getMainLooper()).idle();
        return add.getSupportFragmentManager().findFragmentByTag(fragment.getSimpleName()) != null;
    }

    /**
     * An advertisement whose 16-bit service UUID list holds the two bytes given.
     */
    private static byte[] advertising(char first, char second) {
        // A nine-byte record in which only the two chars, cast to bytes, differ between the tag
        // and the other device fed below.
        return new byte[]{2, 1, 6, 3, 3, (byte) first, (byte) second, 0, 0};
    }

    /**
     * Waits until the activity has started an LE scan and returns the first registered callback
     * the iteration yields.
     */
    private BluetoothAdapter.LeScanCallback scan() throws InterruptedException {
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !shadowOf(Phone.adapter()).getLeScanCallbacks().isEmpty();
            }
        });
        return shadowOf(Phone.adapter()).getLeScanCallbacks().iterator().next();
    }

    @Test
    public void withBluetoothOffItAsksToTurnItOnThenSearches() {
        shadowOf(Phone.adapter()).setEnabled(false);
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        assertTrue(shows(add, OpenToothFragment.class));

        // Clicking the open button must enable the adapter; the state broadcast comes from
        // Phone.setBluetooth, after which the screen must move to searching.
        click(add.findViewById(R.id.open_btn));
        assertTrue(Phone.adapter().isEnabled());
        Phone.setBluetooth(true);
        assertTrue(shows(add, SeacherFragment.class));
    }

    @Test
    public void searchListsOnlyTagsAndHandsThemOn() throws Exception {
        Phone.setBluetooth(true);
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        BluetoothAdapter.LeScanCallback callback = scan();
        // Both devices are reported at RSSI -50; only the one advertising 'h','k' may reach the
        // list, so the adapter ends up with one row.
        callback.onLeScan(Phone.tag(TAG, "key tag"), -50, advertising('h', 'k'));
        callback.onLeScan(Phone.tag(OTHER, "headset"), -50, advertising('a', 'b'));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ListView) add.findViewById(R.id.found_list)).getAdapter().getCount());

        // The found tags are handed to SelectDeviceActivity as a serializable map from MAC to name
        // under the key result.
        Intent select = nextStarted(add);
        assertEquals(SelectDeviceActivity.class.getName(), select.getComponent().getClassName());
        Map<?, ?> found = (Map<?, ?>) select.getSerializableExtra("result");
        assertEquals(1, found.size());
        assertEquals("key tag", found.get(TAG));
    }

    @Test
    public void searchFindingNothingShowsNotFoundAndRetries() throws Exception {
        Phone.setBluetooth(true);
        final AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        // No scan results are fed here, so the search must end by itself in NoFindFragment;
        // waitFor covers the time that takes.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return shows(add, NoFindFragment.class);
            }
        });
        // Retry must bring the search screen back.
        click(add.findViewById(R.id.retry_btn));
        assertTrue(shows(add, SeacherFragment.class));
    }

    @Test
    public void chosenTagIsBoundStoredConnectedAndOpenedForEditing() throws Exception {
        Phone.setBluetooth(true);
        final BluetoothDevice tag = Phone.tag(TAG, "key tag");
        // These saved coordinates must come back in the bind form as longitude then latitude,
        // 120.15,30.25.
        AppSettings.saveLatitude(30.25);
        AppSettings.saveLongitude(120.15);
        HashMap<String, String> found = new HashMap<>();
        found.put(TAG, "key tag");
        SelectDeviceActivity select = Robolectric.buildActivity(SelectDeviceActivity.class,
                new Intent(app(), SelectDeviceActivity.class).putExtra("result", found)).setup().get();
        click(select.findViewById(R.id.confirm_btn));
        // Confirming with no row chosen must give the toast checked here.
        assertEquals("请选择设备", toast());

        DeviceDao<DeviceBean> dao = DeviceDao.getInstance(DeviceBean.class);
        DeviceBean stored = new DeviceBean();
        stored.mac = TAG;
        // With a bean already stored under TAG, the chosen tag counts as bound, and confirming
        // gives a different toast.
        dao.save(stored);
        click(row((RecyclerView) select.findViewById(R.id.list), 0));
        click(select.findViewById(R.id.confirm_btn));
        assertEquals("已绑定设备", toast());

        // Once the stored bean is deleted, the next confirm must go to /binddevice with mac, name
        // and gps_address.
        dao.deleteById(TAG);
        reply("/binddevice", "{\"status\":1}");
        click(select.findViewById(R.id.confirm_btn));
        Map<String, String> form = sent("/binddevice");
        assertEquals(TAG, form.get("mac"));
        assertEquals("key tag", form.get("name"));
        assertEquals("120.15,30.25", form.get("gps_address"));
        // The edit screen receives the MAC as deviceId, and the tag must be in the local store
        // again.
        Intent edit = nextStarted(select);
        assertEquals(EditDeviceActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(TAG, edit.getStringExtra("deviceId"));
        assertNotNull(dao.queryByMac(TAG));
        // After binding, two gatt clients must end up open on the chosen tag.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return Phone.openGatts(tag) == 2;
            }
        });
    }
}
