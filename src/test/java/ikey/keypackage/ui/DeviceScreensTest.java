/*
 * Drives the find, edit and unbind screens for one stored tag against a simulated phone and
 * Bluetooth tag. It checks what each screen shows, which bytes reach the tag, what forms go to the
 * server and what the local store keeps. Every test starts from the @Before state: Bluetooth on,
 * the tag saved as "car key" at "120.1,30.2", MyService started and two GATT connections open to
 * the tag. connect() then has the tag report and waits for the app's first two writes, and tests
 * read the newest command as the last element of phone.written. The @After step drops the tag's
 * link between tests.
 */
package ikey.keypackage.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import ikey.keypackage.AppTest;
import ikey.keypackage.Phone;
import ikey.keypackage.R;
import ikey.keypackage.db.DeviceDao;
import ikey.keypackage.db.bean.DeviceBean;
import ikey.keypackage.services.MyService;
import ikey.keypackage.ui.activity.EditDeviceActivity;
import ikey.keypackage.ui.activity.FindActivity;
import ikey.keypackage.util.AppSettings;
import ikey.keypackage.util.CoordinateConverter;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class DeviceScreensTest extends AppTest {

    /**
     * The tag's address, shared by the stored bean, the simulated device, the deviceId extras and
     * the server forms checked below.
     */
    static final String MAC = "AA:00:00:00:00:14";
    /**
     * Expected first write after connecting; the unbind test expects a last write whose final four
     * bytes match these.
     */
    static final byte[] BIND = {(byte) 0x80, (byte) 0x88, (byte) 0x88, (byte) 0x88, (byte) 0x88};

    /**
     * Simulated phone: written records each byte array sent to the tag in order, and writtenTo
     * records the matching target.
     */
    private final Phone phone = new Phone();
    private BluetoothDevice tag;

    /**
     * Waiting for two open GATT connections keeps tests from acting while the service is still
     * connecting; the unbind test later expects the count to fall to one.
     */
    @Before
    public void storedTagInRange() throws Exception {
        Phone.setBluetooth(true);
        tag = Phone.tag(MAC, "tag");
        DeviceBean bean = new DeviceBean();
        bean.mac = MAC;
        bean.name = "car key";
        bean.address = "120.1,30.2";
        DeviceDao.getInstance(DeviceBean.class).save(bean);
        // ServiceController.startCommand passes no flags and start id 1 to the service's start
        // handling.
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return Phone.openGatts(tag) == 2;
            }
        });
    }

    /**
     * Releases the tag's link so connections left by one test do not carry into the next.
     */
    @After
    public void dropConnection() throws InterruptedException {
        dropLink(MAC);
    }

    /**
     * Has the simulated phone connect the tag, then polls until at least two writes have been
     * recorded; the find test checks them as BIND and a command starting 0x81.
     */
    private void connect() throws InterruptedException {
        phone.connect(tag, 55, -65);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return phone.written.size() >= 2;
            }
        });
    }

    /**
     * Intent for the edit screen; unbind true opens the mode where the complete button is hidden
     * and the unbind button is used.
     */
    private Intent edit(boolean unbind) {
        return new Intent(app(), EditDeviceActivity.class).putExtra("deviceId", MAC).putExtra("unbind", unbind);
    }

    @Test
    public void findShowsTheTagConnectsRingsAndRoutes() throws Exception {
        // Saved phone position, used below as the route origin; the tag's stored address supplies
        // the destination.
        AppSettings.saveLatitude(30.25);
        AppSettings.saveLongitude(120.15);
        // The canned reply is registered before the screen starts because the screen posts to
        // /updategps once the tag reports, checked further down.
        reply("/updategps", "{\"status\":1}");
        ActivityController<FindActivity> controller = Robolectric.buildActivity(FindActivity.class,
                new Intent(app(), FindActivity.class).putExtra("deviceId", MAC)).setup();
        final FindActivity find = controller.get();
        assertEquals("car key", text(find.findViewById(R.id.name_tv)));
        assertEquals(View.VISIBLE, find.findViewById(R.id.disconn_view).getVisibility());
        // Before connecting, the find button only shows the disconnected toast.
        click(find.findViewById(R.id.find_btn));
        assertEquals("设备已断开", toast());

        connect();
        assertArrayEquals(BIND, phone.written.get(0));
        // Only the first byte of the second write is fixed here; the rest is not checked.
        assertEquals(0x81, phone.written.get(1)[0] & 0xFF);
        // Screen updates arrive asynchronously, so the test polls until the distance label
        // appears.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return find.findViewById(R.id.distance_tv).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, find.findViewById(R.id.disconn_view).getVisibility());
        assertEquals("70%", text(find.findViewById(R.id.battery_tv)));
        assertEquals(View.INVISIBLE, find.findViewById(R.id.battery_3).getVisibility());
        assertEquals("1m", text(find.findViewById(R.id.distance_tv)));
        assertEquals(MAC, sent("/updategps").get("mac"));
        // Pausing and resuming first checks that the screen still follows signal changes after
        // coming back.
        controller.pause().resume();
        // Every GATT the shadow holds for the tag gets -75 dBm, so whichever one the app reads
        // reports it.
        for (BluetoothGatt gatt : shadowOf(tag).getBluetoothGatts()) {
            shadowOf(gatt).setRssi(-75);
        }
        // The 6m label fits the UtilTest points (1 m at -59 dBm, ten times farther per 20 dB
        // weaker) cut to whole metres: -75 gives about 6.31, shown as 6m.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "6m".equals(text(find.findViewById(R.id.distance_tv)));
            }
        });

        // Once connected, the same button sends the single-byte command instead of the toast.
        click(find.findViewById(R.id.find_btn));
        assertArrayEquals(new byte[]{0x31}, phone.written.get(phone.written.size() - 1));

        click(find.findViewById(R.id.route_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.baidu));
        // The Baidu URL writes each converted pair with its two values swapped relative to the
        // array order.
        double[] bd09 = CoordinateConverter.encryptPairToArray(120.15, 30.25, 120.1, 30.2);
        String baidu = shadowOf(find).getNextStartedActivity().getDataString();
        assertTrue(baidu, baidu.startsWith("baidumap://map/direction?origin=" + bd09[1] + "," + bd09[0]
                + "&destination=" + bd09[3] + "," + bd09[2] + "&coord_type=bd09ll"));
        click(find.findViewById(R.id.route_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.gaode));
        // The other map option takes the unconverted coordinates, each split into its latitude and
        // longitude parameter.
        String gaode = shadowOf(find).getNextStartedActivity().getDataString();
        assertTrue(gaode, gaode.startsWith("amapuri://route/plan/") && gaode.contains("&slat=30.25&slon=120.15&dlat=30.2&dlon=120.1"));

        // This menu option opens the edit screen in unbind mode.
        click(find.findViewById(R.id.find_more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.my_pack));
        Intent more = shadowOf(find).getNextStartedActivity();
        assertEquals(EditDeviceActivity.class.getName(), more.getComponent().getClassName());
        assertTrue(more.getBooleanExtra("unbind", false));
        // Tears the activity down fully before the @After step drops the link.
        controller.pause().stop().destroy();
    }

    /**
     * Save checks name, then brand, then model, and the first empty one gets its own toast; only
     * with all three set does it write to the tag, post the form and reopen the find screen.
     */
    @Test
    public void editChecksEachFieldWritesTheNewNameToTheTagAndSaves() throws Exception {
        connect();
        EditDeviceActivity edit = Robolectric.buildActivity(EditDeviceActivity.class, edit(false)).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.name_et);
        EditText brand = (EditText) edit.findViewById(R.id.brand_et);
        EditText model = (EditText) edit.findViewById(R.id.car_et);
        assertEquals("car key", name.getText().toString());
        // Emptying the prefilled name makes the first check fail.
        name.setText("");
        click(edit.findViewById(R.id.complete_btn));
        assertEquals("请输入名称", toast());
        name.setText("bike key");
        click(edit.findViewById(R.id.complete_btn));
        assertEquals("请输入品牌", toast());
        brand.setText("Giant");
        click(edit.findViewById(R.id.complete_btn));
        assertEquals("请输入车型", toast());

        // The reply is needed only by the final click, the first one that passes all three checks.
        reply("/changedevice", "{\"status\":1}");
        model.setText("X1");
        click(edit.findViewById(R.id.complete_btn));
        // The new name goes to the tag as UTF-8 bytes, written to the Phone.NAME target.
        assertEquals("bike key", new String(phone.written.get(phone.written.size() - 1), "UTF-8"));
        assertEquals(Phone.NAME, phone.writtenTo.get(phone.writtenTo.size() - 1));
        Map<String, String> form = sent("/changedevice");
        assertEquals("Giant", form.get("brand"));
        assertEquals("X1", form.get("models"));
        Intent find = nextStarted(edit);
        assertEquals(FindActivity.class.getName(), find.getComponent().getClassName());
        assertEquals(MAC, find.getStringExtra("deviceId"));
        // The local record is renamed as well, read back by MAC.
        assertEquals("bike key", DeviceDao.getInstance(DeviceBean.class).queryByMac(MAC).name);
    }

    /**
     * In unbind mode the confirmed dialog posts the MAC, closes the screen, deletes the local
     * record, sends a reset write and closes one of the two GATT links.
     */
    @Test
    public void unbindRemovesTheTagDropsItsLinkAndResetsIt() throws Exception {
        connect();
        final EditDeviceActivity edit = Robolectric.buildActivity(EditDeviceActivity.class, edit(true)).setup().get();
        assertEquals(View.GONE, edit.findViewById(R.id.complete_btn).getVisibility());
        reply("/bindcancel", "{\"status\":1}");
        click(edit.findViewById(R.id.unbind_btn));
        // The unbind button only opens a dialog; nothing is posted until its confirm view is
        // clicked.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));

        assertEquals(MAC, sent("/bindcancel").get("mac"));
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return edit.isFinishing();
            }
        });
        assertNull(DeviceDao.getInstance(DeviceBean.class).queryByMac(MAC));
        // The reset write keeps BIND's last four bytes and changes only the first.
        assertArrayEquals(new byte[]{0x70, (byte) 0x88, (byte) 0x88, (byte) 0x88, (byte) 0x88}, phone.written.get(phone.written.size() - 1));
        // Of the two connections opened in setup, one is expected to close.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return Phone.openGatts(tag) == 1;
            }
        });
    }
}
