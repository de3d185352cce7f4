/*
 * Runs the firmware upgrade through HXBLEUpgradeModule.startUpgrade and cancelUpgrade, called by
 * way of Host, against LockStandIn locks that answer the update service. setUp writes a firmware
 * zip and registers auth for MAC, so each test starts with a lock the module can authenticate. The
 * tests read the callback's lines (first a kept-alive phase 1 progress line, finally phase 2 at
 * 100) and compare lock.firmware with the written image. Setting host.limitMillis to 0 makes the
 * call return at once, so a test can cancel, drop the link or turn Bluetooth off mid-run and then
 * advance the app with Host.idle.
 */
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
    /**
     * A second address, used only for the lock with tiOad set, which tiLock registers separately
     * from MAC.
     */
    private static final String TI_MAC = "b1b2c3d4e5f6";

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
        // FirmwareZip.write returns the image bytes a finished upgrade must leave in
        // lock.firmware; TI tests later overwrite this same file with a TI image.
        image = FirmwareZip.write(zip, 6000);
        // Without this registration startUpgrade refuses at once with -100004, as
        // missingAuthInfoOrFileIsRefusedAtOnce shows for an unregistered address.
        host.call("HXBluetoothLockModule.setDeviceAuthInfo", PairingAndLinkTest.auth(MAC, PairingAndLinkTest.KEY, "a1c3e5f7"));
    }

    private JSONObject options(String mac, String path) {
        JSONObject options = new JSONObject();
        options.put("lockMac", mac);
        options.put("localFilePath", path);
        return options;
    }

    /**
     * Reads the status code from a result line's error object; 0 means success, as the completion
     * check below expects.
     */
    private static int code(JSONObject result) {
        return result.getJSONObject("error").getIntValue("statusCode");
    }

    @Test
    public void upgradeReportsProgressThenCompletionAndTheLockTakesTheImage() throws Exception {
        // With the default limit the returned list holds every line the callback got, so its last
        // entry is the final result.
        List<JSONObject> lines = host.call("HXBLEUpgradeModule.startUpgrade", options(MAC, zip.getPath()));
        JSONObject first = lines.get(0);
        // keepAlive true shows the callback was kept for more lines; the phase under data is 1
        // while the transfer runs.
        assertTrue(first.getBooleanValue("keepAlive"));
        assertEquals(1, first.getJSONObject("data").getIntValue("phase"));
        JSONObject done = PairingAndLinkTest.last(lines);
        // Phase 2 with progress 100 and status 0 marks completion; chipType must equal the chip
        // type the lock reports.
        assertEquals(2, done.getIntValue("phase"));
        assertEquals(100, done.getIntValue("upgradeProgress"));
        assertEquals(0, code(done));
        assertEquals(lock.chipType, done.getIntValue("chipType"));
        assertArrayEquals(image, lock.firmware);
    }

    /** An authorised lock with a TI chip on the air. */
    private LockStandIn tiLock() throws Exception {
        LockStandIn ti = new LockStandIn(TI_MAC, PairingAndLinkTest.KEY);
        // tiOad makes this lock take the update over the OAD service instead of the default update
        // service.
        ti.tiOad = true;
        host.call("HXBluetoothLockModule.setDeviceAuthInfo", PairingAndLinkTest.auth(TI_MAC, PairingAndLinkTest.KEY, "a1c3e5f7"));
        return ti;
    }

    /** Starts an upgrade without waiting for it, and runs the app until its first progress line. */
    private List<JSONObject> startUntilFirstProgress(String mac) throws Exception {
        // The list keeps filling after call returns; the loop idles the app in 10 ms steps, at
        // most 2000 times (about 20 s), until the first line arrives.
        host.limitMillis = 0;
        List<JSONObject> lines = host.call("HXBLEUpgradeModule.startUpgrade", options(mac, zip.getPath()));
        for (int i = 0; i < 2000 && lines.isEmpty(); i++) {
            Host.idle(10);
        }
        return lines;
    }

    @Test
    public void upgradeOfALockWithATiChipRunsOverTheOadServiceToCompletion() throws Exception {
        LockStandIn ti = tiLock();
        // The third argument true writes a TI image into the shared zip, replacing the one from
        // setUp.
        byte[] tiImage = FirmwareZip.write(zip, 5000, true);
        JSONObject done = PairingAndLinkTest.last(host.call("HXBLEUpgradeModule.startUpgrade", options(TI_MAC, zip.getPath())));
        assertEquals(2, done.getIntValue("phase"));
        assertEquals(100, done.getIntValue("upgradeProgress"));
        assertArrayEquals(tiImage, ti.firmware);
    }

    @Test
    public void cancelUpgradeStopsTheScanAndDropsTheLink() throws Exception {
        host.limitMillis = 0;
        List<JSONObject> lines = host.call("HXBLEUpgradeModule.startUpgrade", options(MAC, zip.getPath()));
        // Cancelling before any line arrived: after 3 s of idling no line at all may be reported,
        // the link must be down and the firmware untouched.
        host.call("HXBLEUpgradeModule.cancelUpgrade", MAC);
        Host.idle(3000);
        assertTrue(lines.isEmpty());
        assertFalse(lock.isConnected());
        assertNull(lock.firmware);
    }

    @Test
    public void cancelDuringTheTransferAbortsTheUpdate() throws Exception {
        // Cancelling only once progress has started: no line may reach phase 2 and lock.firmware
        // must stay null.
        List<JSONObject> lines = startUntilFirstProgress(MAC);
        host.call("HXBLEUpgradeModule.cancelUpgrade", MAC);
        Host.idle(5000);
        assertNull(lock.firmware);
        assertTrue(lines.stream().noneMatch(line -> line.getJSONObject("data").getIntValue("phase") == 2));
    }

    @Test
    public void missingAuthInfoOrFileIsRefusedAtOnce() throws Exception {
        // An address with no registered auth and an empty file path both give -100004 in phase 0,
        // and no connection to the lock is made.
        JSONObject noAuth = PairingAndLinkTest.last(host.call("HXBLEUpgradeModule.startUpgrade", options("0a0b0c0d0e0f", zip.getPath())));
        assertEquals(-100004, code(noAuth));
        assertEquals(0, noAuth.getIntValue("phase"));
        JSONObject noFile = PairingAndLinkTest.last(host.call("HXBLEUpgradeModule.startUpgrade", options(MAC, "")));
        assertEquals(-100004, code(noFile));
        assertFalse(lock.isConnected());
    }

    @Test
    public void scanFailuresAreMappedToPhaseZeroCodes() throws Exception {
        // Location mode off makes the scan fail before any link, reported as -800050 in phase 0.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        JSONObject locationOff = PairingAndLinkTest.last(host.call("HXBLEUpgradeModule.startUpgrade", options(MAC, zip.getPath())));
        assertEquals(-800050, code(locationOff));
        assertEquals(0, locationOff.getIntValue("phase"));

        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // The address has auth but no lock answers it, so the scan ends with -800009.
        host.call("HXBluetoothLockModule.setDeviceAuthInfo", PairingAndLinkTest.auth("0a0b0c0d0e0f", PairingAndLinkTest.KEY, "a1c3e5f7"));
        JSONObject notFound = PairingAndLinkTest.last(host.call("HXBLEUpgradeModule.startUpgrade", options("0a0b0c0d0e0f", zip.getPath())));
        assertEquals(-800009, code(notFound));
    }

    @Test
    public void droppedLinkDuringTheTransferIsReportedAsDisconnected() throws Exception {
        // The same drop is tried on both update paths, and each time gives -800005 in phase 1, the
        // transfer phase.
        JSONObject error = dropLinkDuringTheTransfer(MAC, lock);
        assertEquals(-800005, code(error));
        assertEquals(1, error.getIntValue("phase"));

        LockStandIn ti = tiLock();
        // Replaces the zip with a TI image so the second run goes over the OAD service.
        FirmwareZip.write(zip, 5000, true);
        error = dropLinkDuringTheTransfer(TI_MAC, ti);
        assertEquals(-800005, code(error));
        assertEquals(1, error.getIntValue("phase"));
    }

    private JSONObject dropLinkDuringTheTransfer(String mac, LockStandIn target) throws Exception {
        List<JSONObject> lines = startUntilFirstProgress(mac);
        target.dropLink();
        // Idling 3 s lets the app notice the drop and post its error line before the last line is
        // read.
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
        // Bluetooth goes off after the service started but before the transfer, which must give
        // -800004 and leave the firmware unwritten.
        BluetoothAdapter.getDefaultAdapter().disable();
        Host.idle(3000);
        JSONObject error = PairingAndLinkTest.last(lines);
        assertEquals(-800004, code(error));
        assertNull(lock.firmware);
    }
}
