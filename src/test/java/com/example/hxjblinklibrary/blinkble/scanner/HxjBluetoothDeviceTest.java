/*
 * Builds raw advertisement bytes and parses them with the scanner library's ScanRecord. It wraps
 * the result in a ScanResult for a fixed remote device and checks what HxjBluetoothDevice reads:
 * the name, whether the lock is supported, the state flags, the chip type and the lock type. One
 * case has manufacturer data; one has none.
 */
package com.example.hxjblinklibrary.blinkble.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A lock's advertisement as a scan reports it: its name and, unless left out, manufacturer data
 * of company 0x0A2B with the MAC, the state bits, the chip type and the lock type.
 */
@RunWith(RobolectricTestRunner.class)
public class HxjBluetoothDeviceTest {

    /**
     * Takes exactly three values (state bits, chip type, lock type), or none to leave the
     * manufacturer data out.
     */
    private static HxjBluetoothDevice advertised(int... stateChipLock) throws Exception {
        ByteArrayOutputStream adv = new ByteArrayOutputStream();
        // A flags structure (length 2, type 0x01, value 0x06), then the complete local name (type
        // 0x09): length 9 is the type byte plus the 8 name bytes.
        adv.write(new byte[]{2, 0x01, 0x06, 9, 0x09}, 0, 5);
        adv.write("HSJ-LOCK".getBytes(), 0, 8);
        if (stateChipLock.length > 0) {
            // Length 12 is the type byte 0xFF, two company bytes (0x0A2B, low byte first), six MAC
            // bytes and the three given values. Any other count would break the structure.
            adv.write(new byte[]{12, (byte) 0xFF, 0x2B, 0x0A, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4,
                    (byte) 0xE5, (byte) 0xF6}, 0, 10);
            for (int b : stateChipLock) {
                adv.write(b);
            }
        }
        // parseFromBytes is not public, so it is called by reflection to turn the raw bytes into a
        // ScanRecord.
        Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
        parse.setAccessible(true);
        ScanRecord record = (ScanRecord) parse.invoke(null, (Object) adv.toByteArray());
        return new HxjBluetoothDevice(new ScanResult(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("A1:B2:C3:D4:E5:F6"), record, -60, 0));
    }

    @Test
    public void stateBitsChipTypeAndLockTypeAreReadFromTheManufacturerData() throws Exception {
        // 0x09 sets bits 0 and 3; the chip byte 0x80 reads as 128, so it is taken unsigned.
        HxjBluetoothDevice paired = advertised(0x09, 0x80, 11); // paired, lock event
        assertEquals("HSJ-LOCK", paired.getName());
        assertTrue(paired.isSupported());
        assertTrue(paired.isPaired());
        assertFalse(paired.isDiscoverable());
        assertFalse(paired.isNewProtocol());
        assertTrue(paired.isHasLockEvent());
        assertFalse(paired.isSupportReSetMac());
        assertEquals(128, paired.getChipType());
        assertEquals(11, paired.getLockType());

        // 0x16 sets bits 1, 2 and 4, none shared with 0x09, and every flag flips accordingly.
        HxjBluetoothDevice open = advertised(0x16, 2, 1); // discoverable, new protocol, MAC can be reset
        assertFalse(open.isPaired());
        assertTrue(open.isDiscoverable());
        assertTrue(open.isNewProtocol());
        assertFalse(open.isHasLockEvent());
        assertTrue(open.isSupportReSetMac());
        assertEquals(2, open.getChipType());
        assertEquals(1, open.getLockType());
    }

    @Test
    public void advertisementWithoutManufacturerDataIsUnsupportedWithNoStateOrTypes() throws Exception {
        HxjBluetoothDevice device = advertised();
        assertEquals("HSJ-LOCK", device.getName());
        assertFalse(device.isSupported());
        assertFalse(device.isPaired() || device.isDiscoverable() || device.isNewProtocol() || device.isHasLockEvent());
        assertEquals(0, device.getChipType());
        assertEquals(0, device.getLockType());
    }
}
