/*
 * Holds what one BLE scan reports about a lock: the platform device, the latest scan result,
 * signal-strength history and status flags. update() is the main entry point: it stores the new
 * ScanResult, moves the current RSSI into the previous slot, raises the peak, and decodes bytes
 * 6–8 of the first manufacturer-specific payload into flags, chip type and lock type. Instances
 * can be sorted (discoverable first, then stronger signal, then MAC), compared by address, and
 * sent through a Parcel, whose read and write order must stay identical.
 */
package com.example.hxjblinklibrary.blinkble.scanner;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

@SuppressWarnings({"unused", "WeakerAccess"})
public class HxjBluetoothDevice implements Parcelable,Comparable<HxjBluetoothDevice>{
    /*
    功能：扫锁蓝牙实体类，包含锁的状态，芯片类型，锁类型等信息
    * */

    public static final String CLOUD_MAC_FLAG = "6";
    // Sentinel RSSI set by the BluetoothDevice-only constructor until a scan result supplies a
    // real reading.
    public static final int NO_RSSI = -1000;
    private static final String TAG = "HxjBluetoothDevice";

    private final BluetoothDevice device;
    private ScanResult lastScanResult;//扫描结果
    private String name;

    private int rssi;
    // update() copies the old rssi here before reading the new one, and hasRssiLevelChanged()
    // compares the two.
    private int previousRssi;
    // Starts at -128, so the first reading above that becomes the peak; only update() raises it
    // automatically.
    private int highestRssi = -128;

    /*
    * 区分芯片类型和锁类型
    * */
    private int chipType;
    // Filled by update() from payload bytes 8 (lockType) and 7 (chipType), masked to 0–255.
    private int lockType;
    private boolean isPaired;//已配对
    private boolean isDiscoverable;
    private boolean isNewProtocol;
    private boolean hasLockEvent;
    // True when the device address starts with CLOUD_MAC_FLAG; recomputed on every update().
    private boolean settedMac;

    /*判断是否支持设置MAC地址*/
    private boolean isSupportReSetMac;
    /*判断是否支持解析广播数据*/
    private boolean isSupported;

    // No scan result is stored here, so update() must run before anything reads the manufacturer
    // payload; all flags stay false.
    public HxjBluetoothDevice(BluetoothDevice device) {
        this.device = device;
        this.name = device.getName();
        this.rssi = NO_RSSI;
    }


    // Reads fields in exactly the order writeToParcel writes them, lockType before chipType;
    // changing one side without the other shifts every later field.
    public HxjBluetoothDevice(Parcel in) {
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        lastScanResult = in.readParcelable(ScanResult.class.getClassLoader());
        name = in.readString();
        rssi = in.readInt();
        previousRssi = in.readInt();
        highestRssi = in.readInt();
        isPaired = in.readByte() != 0;
        isDiscoverable = in.readByte() != 0;
        isNewProtocol = in.readByte() != 0;
        hasLockEvent = in.readByte() != 0;
        lockType = in.readInt();
        chipType = in.readInt();
        settedMac = in.readByte() != 0;
        isSupportReSetMac = in.readByte() != 0;
        isSupported = in.readByte() != 0;
    }

    // On this first update() previousRssi takes the default 0, not NO_RSSI.
    public HxjBluetoothDevice(ScanResult scanResult) {
        this.device = scanResult.getDevice();
        update(scanResult);
    }

    // Requires lastScanResult to be set. Takes the first entry of the manufacturer-data
    // SparseArray (lowest company ID key) and returns its byte at index, or 0 when there is no
    // record, no entry or too short a payload, so 0 also means "absent".
    private byte getManufacturerDataByte(int index) {
        SparseArray<byte[]> manufacturerDataById = null;//厂商信息
        ScanRecord scanRecord = lastScanResult.getScanRecord();
        if (scanRecord!=null) {
            manufacturerDataById = lastScanResult.getScanRecord().getManufacturerSpecificData();
        }

        byte[] manufacturerData;
        if (manufacturerDataById != null && manufacturerDataById.size() > 0) {
            manufacturerData = manufacturerDataById.valueAt(0);
        } else {
            manufacturerData = new byte[0];
        }

        byte data = 0;
        if (manufacturerData != null && manufacturerData.length > index) {
            data = manufacturerData[index];
        }

        return data;
    }

    public static final Creator<HxjBluetoothDevice> CREATOR = new Creator<HxjBluetoothDevice>() {
        @Override
        public HxjBluetoothDevice createFromParcel(Parcel in) {
            return new HxjBluetoothDevice(in);
        }

        @Override
        public HxjBluetoothDevice[] newArray(int size) {
            return new HxjBluetoothDevice[size];
        }
    };

    // Orders discoverable devices first, then by stronger signal, then by lowercase MAC text.
    @Override
    public int compareTo(HxjBluetoothDevice another) {
        // The one that is discoverable and has stronger rssi is first.
        int result;

        if (another.isDiscoverable == isDiscoverable) {
            result = 0;
        } else if (another.isDiscoverable) {
            result = 1;
        } else {
            result = -1;
        }
        if (result == 0) {
            // Descending RSSI: this -50 and other -70 gives -70 - (-50) = -20, so this sorts
            // first.
            result = another.rssi - rssi;
            if (result == 0) {
                return this.getMac().compareTo(another.getMac());
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public boolean isSettedMac() {
        return settedMac;
    }

    public boolean isDiscoverable() {
        return isDiscoverable;
    }

    public boolean isNewProtocol() {
        return isNewProtocol;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }


    public int getPreviousRssi() {
        return previousRssi;
    }
    public ScanResult getScanResult() {
        return lastScanResult;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof HxjBluetoothDevice) {
            final HxjBluetoothDevice other = (HxjBluetoothDevice) o;
            // Two wrappers are equal when their platform devices report the same address string.
            return this.device.getAddress().equals(other.device.getAddress());

        }
        // Non-wrapper objects fall back to identity comparison.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }

    public boolean hasRssiLevelChanged() {
        // Buckets RSSI at thresholds 10/28/45/65 into levels 0–4; e.g. previous 20 (level 1) and
        // current 30 (level 2) gives true. Every value of 10 or below, negative readings included,
        // lands in level 0.
        final int thisRssiLevel = rssi <= 10 ? 0 : rssi <= 28 ? 1 : rssi <= 45 ? 2 : rssi <= 65 ? 3 : 4;
        final int lastRssiLevel = previousRssi <= 10 ? 0 : previousRssi <= 28 ? 1 : previousRssi <= 45 ? 2 : previousRssi <= 65 ? 3 : 4;
        return thisRssiLevel != lastRssiLevel;
    }

    public void setDiscoverable(boolean discoverable) {
        isDiscoverable = discoverable;
    }

    /**
     * Returns whether the device is paired or not.
     *
     * @return <code>true</code> if the device is paired, <code>false</code> otherwise
     */
    public boolean isPaired() {
        return isPaired;
    }

    //设置配对状态
    public void setPaired(boolean paired) {
        isPaired = paired;
    }

    /**
     * Sets the current rssi
     */
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setPreviousRssi(int rssi) {
        this.previousRssi = rssi;
    }

    public void setHighestRssi(int rssi) {
        this.highestRssi = rssi;
    }

    public int getHighestRssi() {
        return highestRssi;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public int getChipType() {
        return chipType;
    }

    public void setChipType(int chipType) {
        this.chipType = chipType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLastScanResult(ScanResult lastScanResult) {
        this.lastScanResult = lastScanResult;
    }


    public void setNewProtocol(boolean newProtocol) {
        isNewProtocol = newProtocol;
    }

    public void setSettedMac(boolean settedMac) {
        this.settedMac = settedMac;
    }

    public boolean isSupportReSetMac() {
        return isSupportReSetMac;
    }

    public void setSupportReSetMac(boolean supportReSetMac) {
        isSupportReSetMac = supportReSetMac;
    }

    public boolean isSupported() {
        return isSupported;
    }

    public void setSupported(boolean supported) {
        isSupported = supported;
    }

    /**
     * Sets new scan result
     */
    public void update(final ScanResult scanResult) {
        this.lastScanResult = scanResult;
        // The name comes only from the advertised scan record, replacing any earlier one, and
        // becomes null when the record is missing.
        this.name = scanResult.getScanRecord() != null ? scanResult.getScanRecord().getDeviceName() : null;
        previousRssi = rssi;
        rssi = scanResult.getRssi();
        if (highestRssi < rssi) {
            highestRssi = rssi;
        }
        Log.v(TAG, "scanResult = [" + scanResult.getDevice() + "]");
        // Byte 6 packs status bits: bit0 paired, bit1 discoverable, bit2 new protocol, bit3 lock
        // event, bit4 MAC reset support. For example 0x13 sets paired, discoverable and MAC-reset
        // support. A zero byte only clears isSupported and leaves the other flags as they were.
        byte stateData = getManufacturerDataByte(6); //解析广播包关键数据
        if (stateData != 0) {
            isSupported = true;
            isPaired = (stateData & (1)) != 0;
            isDiscoverable = (stateData & (1 << 1)) != 0;
            isNewProtocol = (stateData & (1 << 2)) != 0;
            // Sign extension of a negative byte does not affect bits 3 and 4 after the shift and
            // the mask with 1.
            hasLockEvent = ((stateData >>> 3) & 1) != 0;
            isSupportReSetMac = ((stateData >>> 4) & 1) != 0;
        } else {
            isSupported = false;
        }


        this.settedMac = getAddress().startsWith(CLOUD_MAC_FLAG);

        // Masking with 0xFF keeps values unsigned, so byte 0x9C gives 156 rather than -100.
        chipType = (getManufacturerDataByte(7) & 0xFF);
        lockType = (getManufacturerDataByte(8) & 0xFF);
    }

    public boolean isHasLockEvent() {
        return hasLockEvent;
    }

    public ScanResult getLastScanResult() {
        return lastScanResult;
    }

    /**
     * Returns device MAC address.
     *
     * @return device MAC address in lower case without colons
     */
    public String getMac() {
        // "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff".
        return device.getAddress().replace(":", "").toLowerCase();
    }

    /**
     * Matches the device MAC address with given one.
     *
     * @return true if this device matches the MAC given
     */
    public boolean matches(final String mac) {
        // Null, empty or shorter-than-12 input never matches.
        if (TextUtils.isEmpty(mac) || mac.length() < 12) return false;

        // Colon-free input is upper-cased and colons are inserted from the right so earlier
        // indices stay valid: "a1b2c3d4e5f6" becomes "A1:B2:C3:D4:E5:F6". Characters past the
        // twelfth stay in place and make the match fail.
        if (!mac.contains(":")) {
            final StringBuilder mb = new StringBuilder(mac.toUpperCase());
            mb.insert(10, ":");
            mb.insert(8, ":");
            mb.insert(6, ":");
            mb.insert(4, ":");
            mb.insert(2, ":");
            return device.getAddress().equals(mb.toString());
        } else {
            // Input that already has colons is compared as given, so case must match the platform
            // address.
            return device.getAddress().equals(mac);
        }
    }

    /**
     * Matches the device MAC address with given one.
     *
     * @return true if this device matches the one given
     */
    public boolean matches(final ScanResult scanResult) {
        return device.getAddress().equals(scanResult.getDevice().getAddress());
    }

    // Field order here defines the Parcel layout read by the Parcel constructor; booleans are
    // written as single bytes 1/0.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeParcelable(lastScanResult, flags);
        dest.writeString(name);
        dest.writeInt(rssi);
        dest.writeInt(previousRssi);
        dest.writeInt(highestRssi);
        dest.writeByte((byte) (isPaired ? 1 : 0));
        dest.writeByte((byte) (isDiscoverable ? 1 : 0));
        dest.writeByte((byte) (isNewProtocol ? 1 : 0));
        dest.writeByte((byte) (hasLockEvent ? 1 : 0));
        dest.writeInt(lockType);
        dest.writeInt(chipType);
        dest.writeByte((byte) (settedMac ? 1 : 0));
        dest.writeByte((byte) (isSupportReSetMac ? 1 : 0));
        dest.writeByte((byte) (isSupported ? 1 : 0));
    }
}
