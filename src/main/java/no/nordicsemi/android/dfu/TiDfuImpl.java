/*
 * Runs a firmware update over a TI OAD GATT service. isClientCompatible checks that the device
 * exposes the service with its control, block-request and notify characteristics and caches them.
 * performDfu then runs a fixed sequence: it enables notifications, writes the block-size and
 * device-type op codes, and reads the whole image from the firmware stream. It sends a 22-byte
 * header built from that image to the notify characteristic, starts the OAD process, uploads the
 * blocks through the inherited uploader and writes the enable-image command. The cached
 * characteristics are shared state, so isClientCompatible must succeed before performDfu runs.
 */
package no.nordicsemi.android.dfu;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

import no.nordicsemi.android.dfu.internal.exception.DeviceDisconnectedException;
import no.nordicsemi.android.dfu.internal.exception.DfuException;
import no.nordicsemi.android.dfu.internal.exception.UploadAbortedException;
import no.nordicsemi.android.dfu.tiparam.TIOADEoadDefinitions;
import no.nordicsemi.android.dfu.tiparam.TIOADEoadHeader;

class TiDfuImpl extends BaseTiDfuImpl {
    private final static String TAG = "TiDfuImpl";
    /**
     * Assigned only in isClientCompatible; performDfu, sendFirmware and writeProcess use them
     * without null checks.
     */
    private BluetoothGattCharacteristic mControlPointCharacteristic, mPacketCharacteristic, mNotifyCharacteristic;
    /**
     * Holds the reply returned by readNotificationResponse at the end of performDfu.
     */
    private byte[] response;
    /* Size of the firmware image read from the stream */
    private int appImageSize;
    /**
     * Single callback instance that getGattCallback hands out.
     */
    private DfuGattCallback mBluetoothCallback = new TiBluetoothCallback();

    TiDfuImpl(final Intent intent, final DfuBaseService service) {
        super(intent, service);
    }

    /**
     * No UUID is given here; the control characteristic is looked up by TI_OAD_IMAGE_CONTROL in
     * isClientCompatible instead.
     */
    @Override
    protected UUID getControlPointCharacteristicUUID() {
        return null;
    }

    @Override
    protected UUID getPacketCharacteristicUUID() {
        return TI_OAD_IMAGE_BLOCK_REQUEST;
    }

    @Override
    protected UUID getDfuServiceUUID() {
        return TI_OAD_SERVICE;
    }

    @Override
    public boolean isClientCompatible(final Intent intent,
                                      final BluetoothGatt gatt) throws DfuException, DeviceDisconnectedException, UploadAbortedException {
        // Returns false as soon as a piece is missing. The client configuration descriptor on the
        // control characteristic is required because its notifications are enabled later. Fields
        // are assigned along the way, so a false result from the last check can leave
        // mControlPointCharacteristic set.
        final BluetoothGattService service = gatt.getService(TI_OAD_SERVICE);
        if (service == null)
            return false;
        final BluetoothGattCharacteristic controlPointCharacteristic = service.getCharacteristic(TI_OAD_IMAGE_CONTROL);
        if (controlPointCharacteristic == null)
            return false;
        final BluetoothGattDescriptor controlPointDescriptor = controlPointCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (controlPointDescriptor == null)
            return false;
        mControlPointCharacteristic = controlPointCharacteristic;
        mPacketCharacteristic = service.getCharacteristic(TI_OAD_IMAGE_BLOCK_REQUEST);
        mNotifyCharacteristic = service.getCharacteristic(TI_OAD_IMAGE_NOTIFY);
        if (mPacketCharacteristic == null || mNotifyCharacteristic == null) {
            return false;
        }
        return true;
    }

    @Override
    public void performDfu(Intent intent) throws DfuException,
            DeviceDisconnectedException, UploadAbortedException {
        logw("TiDfuImpl DFU bootloader found");
        mProgressInfo.setProgress(DfuBaseService.PROGRESS_STARTING);

        mService.waitFor(1000);
        final BluetoothGatt gatt = mGatt;

        // Request a new MTU if one was given
        if (intent.hasExtra(DfuBaseService.EXTRA_MTU)) {
            // The 517 default is only getIntExtra's fallback; it is used when the extra exists but
            // does not hold an int.
            final int mtu = intent.getIntExtra(DfuBaseService.EXTRA_MTU, 517);
            logi("Requesting MTU = " + mtu);
            requestMtu(mtu);
        }

        try {
            // Both notification subscriptions are made before any op code or header is written, so
            // replies on either characteristic can be delivered to the callback.
            enableCCCD(mNotifyCharacteristic, NOTIFICATIONS);
            mService.sendLogBroadcast(DfuBaseService.LOG_LEVEL_APPLICATION, "Notifications  mNotifyCharacteristic  enabled");
            mService.waitFor(1000);
            enableCCCD(mControlPointCharacteristic, NOTIFICATIONS);
            mService.sendLogBroadcast(DfuBaseService.LOG_LEVEL_APPLICATION, "Notifications  mControlPointCharacteristic  enabled");
            mService.waitFor(1000);
            Log.d(TAG, "performDfu() called with: intent = [" + intent + "]");

            Log.d(TAG, "1--->OP_CODE_GET_BLOCK_SIZE");
            writeOpCode(mControlPointCharacteristic, OP_CODE_GET_BLOCK_SIZE, false);
            mService.sendLogBroadcast(DfuBaseService.LOG_LEVEL_APPLICATION, "DFU Start sent (Op Code = 1, Upload Mode = " + mFileType + ")");

            Log.d(TAG, "2-->OP_CODE_DEVICE_TYPE_CMD");
            writeOpCode(mControlPointCharacteristic, OP_CODE_DEVICE_TYPE_CMD, false);
            mService.sendLogBroadcast(DfuBaseService.LOG_LEVEL_APPLICATION, "DFU Start sent (Op Code = 10, Upload Mode = " + mFileType + ")");

            Log.d(TAG, "3-->WRITE_HEADER_PACKET");

            try {

                // available() sizes the buffer and a single read() fills it, so the image is
                // expected to be fully available in the stream; appImageSize keeps that length for
                // the packet-count log in sendFirmware.
                rawImageData = new byte[mFirmwareStream.available()];
                mFirmwareStream.read(rawImageData);
                mFirmwareStream.reset();
                appImageSize = rawImageData.length;
            } catch (IOException e) {
                e.printStackTrace();
                throw new DfuException("Reading the firmware failed", DfuBaseService.ERROR_FILE_IO_EXCEPTION);
            } finally {
                // The finally block closes the stream whether or not reading succeeded; every
                // later step works only on rawImageData.
                try {
                    if (mFirmwareStream != null) {
                        mFirmwareStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The header must be written to the notify characteristic before the start op code and
            // the block upload.
            byte[] headers = getHeaderForImageNotify(rawImageData);
            Log.d(TAG, "3.1-->WRITE_HEADER_PACKET");
            writeHeadersPacket(mNotifyCharacteristic, headers, headers.length);
            Log.d(TAG, "3.2-->WRITE_HEADER_PACKET");
            mService.sendLogBroadcast(DfuBaseService.LOG_LEVEL_APPLICATION, "DFU Write Ti image Header");

            Log.d(TAG, "4--->OP_CODE_START_OAD_PROCESS");
            writeOpCode(mControlPointCharacteristic, OP_CODE_START_OAD_PROCESS, false);
            mService.sendLogBroadcast(DfuBaseService.LOG_LEVEL_APPLICATION, "DFU Start sent (Op Code = 03, Upload Mode = " + mFileType + ")");

            Log.d(TAG, "4--->sendFirmware");
            sendFirmware();
            // The enable-image command goes only after uploadTiFirmwareImage has returned, so the
            // device is asked to take the image once all blocks are sent.
            writeProcess();

            Log.d(TAG, "readNotificationResponse");
            // Read response
            response = readNotificationResponse();
            Log.d(TAG, "performDfu() called with: intent = [" + intent + "]");
            // Runs only if every step above returned without throwing.
            finalize(intent, false);
        } catch (DeviceDisconnectedException | DfuException | UploadAbortedException e) {
            // The service reports these as the update's failure
            throw e;
        } catch (Exception e) {
        }

    }

    /**
     * Builds the image-notify payload from the parsed image header after validateImage(). Fields
     * are copied in a fixed order: identification value, BIM version, header version, image
     * information, image length and software version. index advances by each field's length, so
     * the fields sit back to back in a 22-byte array.
     */
    public byte[] getHeaderForImageNotify(byte[] imageData) {
        TIOADEoadHeader oadHeader = new TIOADEoadHeader(imageData);
        oadHeader.validateImage();
        // Header fields sent to the image notify characteristic
        byte[] headers = new byte[22];

        int index = 0;
        int cpy_num = 0;

        // Copy wTIOADEoadImageIdentificationValue
        cpy_num = oadHeader.TIOADEoadImageIdentificationValue.length;
        System.arraycopy(oadHeader.TIOADEoadImageIdentificationValue, 0, headers, index, cpy_num);
        index += cpy_num;

        // Copy ucTIOADEoadBIMVersion
        headers[index] = oadHeader.TIOADEoadBIMVersion;
        index += 1;

        //Copy ucTIOADEoadImageHeaderVersion
        headers[index] = oadHeader.TIOADEoadImageHeaderVersion;
        index += 1;

        // Copy wTIOADEoadImageInformation
        cpy_num = oadHeader.TIOADEoadImageInformation.length;
        System.arraycopy(oadHeader.TIOADEoadImageInformation, 0, headers, index, cpy_num);
        index += cpy_num;

        // Copy ulTIOADEoadImageLength
        cpy_num = 4;  //ulTIOADEoadImageLength lenght is 4 byte
        // Byte i of the 32-bit image length comes from GET_BYTE_FROM_UINT32 for i = 0 to 3, so the
        // byte order is whatever that helper defines.
        for (int i = 0; i < cpy_num; i++) {
            headers[index + i] = TIOADEoadDefinitions.GET_BYTE_FROM_UINT32(oadHeader.TIOADEoadImageLength, i);
        }
        index += 4;

        //Copy  ucTIOADEoadImageSoftwareVersion
        cpy_num = oadHeader.TIOADEoadImageSoftwareVersion.length;
        System.arraycopy(oadHeader.TIOADEoadImageSoftwareVersion, 0, headers, index, cpy_num);
        index += cpy_num;

        return headers;

    }


    /**
     * Asks the lock to take the image it has received.
     */
    private void writeProcess() throws DeviceDisconnectedException, DfuException, UploadAbortedException {
        // Sent as a one-byte command through the same control characteristic used for the other op
        // codes.
        writeOpCode(mControlPointCharacteristic, new byte[]{TI_OAD_CONTROL_POINT_CMD_ENABLE_OAD_IMAGE}, false);
    }

    private void sendFirmware()
            throws DeviceDisconnectedException, DfuException, UploadAbortedException {
        // Total packet count is ceiling division: for appImageSize 1000 and blockSize 240, (1000 +
        // 239) / 240 = 5 packets.
        Log.e(TAG, "------>总包数 [" + (appImageSize + blockSize - 1) / blockSize + "] OffSet ：[" + currentBlockOffSet + "]blockSize:[" + blockSize);

        final long startTime = SystemClock.elapsedRealtime();
        // The transfer time measured here covers only this call, not the header, op code writes or
        // notification setup.
        uploadTiFirmwareImage(mPacketCharacteristic);
        final long endTime = SystemClock.elapsedRealtime();

        // Subtracting currentBlockOffSet counts only the bytes sent in this run; for example, 4800
        // bytes reported with an offset of 960 gives 3840.
        int bytesSent = mProgressInfo.getBytesSent() - currentBlockOffSet;
        final long transferTime = endTime - startTime;

        loge("Transfer of " + bytesSent + " bytes has taken " + transferTime + " ms");
        mService.sendLogBroadcast(DfuBaseService.LOG_LEVEL_APPLICATION, "Upload completed in " + transferTime + " ms");
    }

    /*-----------------------------------BaseTiBluetoothCallback callbacks-------------------------------------*/

    @Override
    public DfuGattCallback getGattCallback() {
        return mBluetoothCallback;
    }


    /**
     * Adds nothing to BaseTiBluetoothCallback; it exists so getGattCallback can return an instance
     * of this inner class.
     */
    protected class TiBluetoothCallback extends BaseTiBluetoothCallback {

        protected TiBluetoothCallback() {
            super();

        }
    }

}
