package com.talnevik.bleuniplugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.FirmwareZip;
import standin.Host;
import standin.LockStandIn;

/**
 * The firmware upgrade, called as the host calls it, against the lock stand-in's update service.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private static final String MAC = PairingAndLinkTest.MAC;

    private Host host;
    private LockStandIn lock;
    private File zip;
    private byte[] image;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        lock = new LockStandIn(MAC, PairingAndLinkTest.KEY);
        zip = File.createTempFile("firmware", ".zip");
        zip.deleteOnExit();
        image = FirmwareZip.write(zip, 6000);
        host.call("HXBluetoothLockModule.setDeviceAuthInfo", PairingAndLinkTest.auth(MAC, PairingAndLinkTest.KEY, "a1c3e5f7"));
    }

    private JSONObject options(String mac, String path) {
        JSONObject options = new JSONObject();
        options.put("lockMac", mac);
        options.put("localFilePath", path);
        return options;
    }

    private static int code(JSONObject result) {
        return result.getJSONObject("error").getIntValue("statusCode");
    }

    @Test
    public void upgradeReportsProgressThenCompletionAndTheLockTakesTheImage() throws Exception {
        List<JSONObject> lines = host.call("HXBLEUpgradeModule.startUpgrade", options(MAC, zip.getPath()));
        JSONObject first = lines.get(0);
        assertTrue(first.getBooleanValue("keepAlive"));
        assertEquals(1, first.getJSONObject("data").getIntValue("phase"));
        JSONObject done = PairingAndLinkTest.last(lines);
        assertEquals(2, done.getIntValue("phase"));
        assertEquals(100, done.getIntValue("upgradeProgress"));
        assertEquals(0, code(done));
        assertEquals(lock.chipType, done.getIntValue("chipType"));
        assertArrayEquals(image, lock.firmware);
    }

    @Test
    public void upgradeOfALockWithATiChipRunsOverTheOadServiceToCompletion() throws Exception {
        String mac = "b1b2c3d4e5f6";
        LockStandIn ti = new LockStandIn(mac, PairingAndLinkTest.KEY);
        ti.tiOad = true;
        byte[] tiImage = FirmwareZip.write(zip, 5000, true);
        host.call("HXBluetoothLockModule.setDeviceAuthInfo", PairingAndLinkTest.auth(mac, PairingAndLinkTest.KEY, "a1c3e5f7"));
        JSONObject done = PairingAndLinkTest.last(host.call("HXBLEUpgradeModule.startUpgrade", options(mac, zip.getPath())));
        assertEquals(2, done.getIntValue("phase"));
        assertEquals(100, done.getIntValue("upgradeProgress"));
        assertArrayEquals(tiImage, ti.firmware);
    }

    @Test
    public void cancelUpgradeStopsTheScanAndDropsTheLink() throws Exception {
        host.limitMillis = 0;
        List<JSONObject> lines = host.call("HXBLEUpgradeModule.startUpgrade", options(MAC, zip.getPath()));
        host.call("HXBLEUpgradeModule.cancelUpgrade", MAC);
        Host.idle(3000);
        assertTrue(lines.isEmpty());
        assertFalse(lock.isConnected());
        assertNull(lock.firmware);
    }

    @Test
    public void cancelDuringTheTransferAbortsTheUpdate() throws Exception {
        host.limitMillis = 0;
        List<JSONObject> lines = host.call("HXBLEUpgradeModule.startUpgrade", options(MAC, zip.getPath()));
        for (int i = 0; i < 2000 && lines.isEmpty(); i++) {
            Host.idle(10);
        }
        host.call("HXBLEUpgradeModule.cancelUpgrade", MAC);
        Host.idle(5000);
        assertNull(lock.firmware);
        assertTrue(lines.stream().noneMatch(line -> line.getJSONObject("data").getIntValue("phase") == 2));
    }

    @Test
    public void missingAuthInfoOrFileIsRefusedAtOnce() throws Exception {
        JSONObject noAuth = PairingAndLinkTest.last(host.call("HXBLEUpgradeModule.startUpgrade", options("0a0b0c0d0e0f", zip.getPath())));
        assertEquals(-100004, code(noAuth));
        assertEquals(0, noAuth.getIntValue("phase"));
        JSONObject noFile = PairingAndLinkTest.last(host.call("HXBLEUpgradeModule.startUpgrade", options(MAC, "")));
        assertEquals(-100004, code(noFile));
        assertFalse(lock.isConnected());
    }

    @Test
    public void scanFailuresAreMappedToPhaseZeroCodes() throws Exception {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        JSONObject locationOff = PairingAndLinkTest.last(host.call("HXBLEUpgradeModule.startUpgrade", options(MAC, zip.getPath())));
        assertEquals(-800050, code(locationOff));
        assertEquals(0, locationOff.getIntValue("phase"));

        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        host.call("HXBluetoothLockModule.setDeviceAuthInfo", PairingAndLinkTest.auth("0a0b0c0d0e0f", PairingAndLinkTest.KEY, "a1c3e5f7"));
        JSONObject notFound = PairingAndLinkTest.last(host.call("HXBLEUpgradeModule.startUpgrade", options("0a0b0c0d0e0f", zip.getPath())));
        assertEquals(-800009, code(notFound));
    }

    @Test
    public void droppedLinkDuringTheTransferIsReportedAsDisconnected() throws Exception {
        JSONObject error = dropLinkDuringTheTransfer(MAC, lock);
        assertEquals(-800005, code(error));
        assertEquals(1, error.getIntValue("phase"));

        String mac = "b1b2c3d4e5f6";
        LockStandIn ti = new LockStandIn(mac, PairingAndLinkTest.KEY);
        ti.tiOad = true;
        FirmwareZip.write(zip, 5000, true);
        host.call("HXBluetoothLockModule.setDeviceAuthInfo", PairingAndLinkTest.auth(mac, PairingAndLinkTest.KEY, "a1c3e5f7"));
        error = dropLinkDuringTheTransfer(mac, ti);
        assertEquals(-800005, code(error));
        assertEquals(1, error.getIntValue("phase"));
    }

    private JSONObject dropLinkDuringTheTransfer(String mac, LockStandIn target) throws Exception {
        host.limitMillis = 0;
        List<JSONObject> lines = host.call("HXBLEUpgradeModule.startUpgrade", options(mac, zip.getPath()));
        for (int i = 0; i < 2000 && lines.isEmpty(); i++) {
            Host.idle(10);
        }
        target.dropLink();
        Host.idle(3000);
        return PairingAndLinkTest.last(lines);
    }

    @Test
    public void bluetoothTurnedOffBeforeTheUpdateStartsIsReportedAsUnavailable() throws Exception {
        host.limitMillis = 0;
        List<JSONObject> lines = host.call("HXBLEUpgradeModule.startUpgrade", options(MAC, zip.getPath()));
        // Runs the app until it asks for the update service, then turns Bluetooth off.
        for (int i = 0; i < 2000 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        BluetoothAdapter.getDefaultAdapter().disable();
        Host.idle(3000);
        JSONObject error = PairingAndLinkTest.last(lines);
        assertEquals(-800004, code(error));
        assertNull(lock.firmware);
    }
}
