/*
 * Uploads a firmware image over GATT block by block, with the peripheral asking for each block by
 * number, and builds on BaseDfuImpl's lock, error and progress state. A caller sends a header
 * through writeHeadersPacket and waits for the image-notify reply. It must have set rawImageData
 * and blockSize (blockSize comes from a block-size notification) before calling
 * uploadTiFirmwareImage. That method writes the first block and sleeps on mLock while the GATT
 * callback thread answers each block request through sendNext. Both threads share the in-progress
 * flags, mError, mReceivedData and currentBlockOffSet, and notifyLock wakes the waiter. finalize
 * then closes the link and either marks the update complete or restarts the service for the next
 * part.
 */
package no.nordicsemi.android.dfu;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.UUID;

import no.nordicsemi.android.dfu.internal.exception.DeviceDisconnectedException;
import no.nordicsemi.android.dfu.internal.exception.DfuException;
import no.nordicsemi.android.dfu.internal.exception.UploadAbortedException;
import no.nordicsemi.android.dfu.tiparam.TIOADEoadDefinitions;

abstract class BaseTiDfuImpl extends BaseDfuImpl {
    /**
     * Set by uploadTiFirmwareImage and cleared when the image or object is done, on termination,
     * or when a control-point notification is stored; the upload wait loop runs while it is true.
     */
    boolean mFirmwareUploadInProgress;
    /**
     * True from the moment writeHeadersPacket writes until that write completes on the packet
     * characteristic or the image-notify characteristic accepts it.
     */
    private boolean mInitPacketInProgress;
    boolean mRemoteErrorOccurred;
    /**
     * Whole image that the blocks are cut from; block n starts at byte blockSize * n.
     */
    public byte[] rawImageData;
    /**
     * Payload bytes per block, without the 4-byte block number that starts each packet.
     */
    public int blockSize;
    private static final String TAG = "BaseCustomDfuImpl";
    /**
     * Block number last requested by the peripheral; it sets both the packet header and the slice
     * of rawImageData that is sent.
     */
    public int currentBlockOffSet;
    /**
     * Command bytes that are matched against the first byte of control-point notifications in
     * onCharacteristicChanged.
     */
    public static final byte TI_OAD_CONTROL_POINT_CMD_GET_BLOCK_SIZE = 0x01;
    public static final byte TI_OAD_CONTROL_POINT_CMD_START_OAD_PROCESS = 0x03;
    public static final byte TI_OAD_CONTROL_POINT_CMD_ENABLE_OAD_IMAGE = 0x04;
    public static final byte TI_OAD_CONTROL_POINT_CMD_DEVICE_TYPE_CMD = 0x10;
    public static final byte TI_OAD_CONTROL_POINT_CMD_IMAGE_BLOCK_WRITE_CHAR_RESPONSE = 0x12;

    public static UUID TI_OAD_IMAGE_NOTIFY = UUID.fromString("f000ffc1-0451-4000-b000-000000000000");
    public static UUID TI_OAD_IMAGE_BLOCK_REQUEST = UUID.fromString("f000ffc2-0451-4000-b000-000000000000");
    public static UUID TI_OAD_IMAGE_CONTROL = UUID.fromString("f000ffc5-0451-4000-b000-000000000000");
    public static UUID TI_OAD_SERVICE = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");

    protected abstract UUID getDfuServiceUUID();

    protected abstract UUID getControlPointCharacteristicUUID();

    protected abstract UUID getPacketCharacteristicUUID();

    /**
     * Packet receipt notification interval from the constructor; 0 means the count is off.
     */
    int mPacketsBeforeNotification;
    private int mPacketsSentSinceNotification;
    /**
     * Single-byte commands for the control point, each built from the matching command constant.
     */
    public static final byte[] OP_CODE_GET_BLOCK_SIZE = new byte[]{TI_OAD_CONTROL_POINT_CMD_GET_BLOCK_SIZE};
    public static final byte[] OP_CODE_START_OAD_PROCESS = new byte[]{TI_OAD_CONTROL_POINT_CMD_START_OAD_PROCESS};
    public static final byte[] OP_CODE_DEVICE_TYPE_CMD = new byte[]{TI_OAD_CONTROL_POINT_CMD_DEVICE_TYPE_CMD};

    /**
     * Turns GATT callbacks into changes of the shared flags and mError, and each block request
     * into the next block write; every path that finishes a request calls notifyLock so the
     * waiting upload or header thread checks its loop again.
     */
    class BaseTiBluetoothCallback extends BaseDfuImpl.BaseBluetoothGattCallback {

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A successful write to the packet characteristic ends either the header write or
                // a block write; a write to any other characteristic completes a plain request
                // through mRequestCompleted.
                if (characteristic.getUuid().equals(getPacketCharacteristicUUID())) {

                    if (mInitPacketInProgress) {
                        mService.sendLogBroadcast(DfuBaseService.LOG_LEVEL_VERBOSE, "Data written to " + characteristic.getUuid() + ", value (0x): " + parse(characteristic));
                        mInitPacketInProgress = false;
                    }else {
                        onPacketCharacteristicWrite(gatt, characteristic, status);
                    }

                } else {
                    mService.sendLogBroadcast(DfuBaseService.LOG_LEVEL_VERBOSE, "Data written to " + characteristic.getUuid() + ", value (0x): " + parse(characteristic));
                    mRequestCompleted = true;
                }
            } else {
                if (mResetRequestSent) {
                    // The target may have reset right after the reset request, so the write error is expected
                    mRequestCompleted = true;
                } else {
                    loge("Characteristic write error: " + status);
                    // The connection mask is ORed with the GATT status, so the waiting method
                    // throws with both.
                    mError = (DfuBaseService.ERROR_CONNECTION_MASK | status);
                }
            }
            notifyLock();
        }

        /**
         * Hook for subclasses; it is reached for every successful block write that is not the
         * header.
         */
        protected void onPacketCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
            // do nothing
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            loge("onCharacteristicChanged() characteristic = [" + characteristic.getUuid() + "]");
            // The image-notify reply answers the header. A first byte of 0 clears
            // mInitPacketInProgress and frees writeHeadersPacket; any other value sets the
            // remote-error flag and mError, so the waiting call throws.
            if (characteristic.getUuid().equals(TI_OAD_IMAGE_NOTIFY)) {
                // Check the result value
                if (characteristic.getValue()[0] == 0) {
                    logi("--> write header ok");
                    mInitPacketInProgress = false;

                } else {// error
                    logi("--> notify err");
                    mRemoteErrorOccurred = true;
                    mError = 4107;
                }
            } else {
                if ((characteristic.getValue() == null) || (characteristic.getValue().length < 3)) { // a valid response has at least 3 bytes
                    loge("Empty response: " + parse(characteristic));
                    mError = DfuBaseService.ERROR_INVALID_RESPONSE;
                } else {
                    // The first byte names the command this notification answers, and the switch
                    // picks the handler from it.
                    final int responseType =  characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                    logi("---------->>responseType= [" + responseType + "], characteristic = [" + characteristic.getUuid() + "]");
                    switch (responseType) {
                        case TI_OAD_CONTROL_POINT_CMD_IMAGE_BLOCK_WRITE_CHAR_RESPONSE:
                            final int status =  characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1);
                            Log.d(TAG, "--> 4 发送byte  statueCode=" + status);
                            // The same status is read again as a signed byte for the comparisons
                            // below; for these small values both reads agree.
                            byte statue = characteristic.getValue()[1];
                            if (statue == 0) {
                                // Bytes 2 to 5 hold the requested block number. A request for
                                // block 0 sends nothing here, because uploadTiFirmwareImage writes
                                // that first block itself.
                                currentBlockOffSet =  characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 2);
                                Log.d(TAG, "------收到结果 todo currentBlockInt:" + currentBlockOffSet);
                                if (currentBlockOffSet != 0) {
                                    sendNext(gatt);
                                }
                            } else if (statue == 14) {
                                // Download complete: the last block has arrived
                                sendNext(gatt);
                            } else if (statue != 5) {
                                // Status 5 is not reported; any other status fails the upload
                                loge("状态：" + statue);
                                mRemoteErrorOccurred = true;
                                mError = DfuBaseService.ERROR_REMOTE_MASK | statue;
                            }
                            break;
                        case TI_OAD_CONTROL_POINT_CMD_DEVICE_TYPE_CMD:
                            // The type follows the command byte
                            final int type = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1);
                            // Other values return without waking the waiting thread
                            if (type != 0x08 && type != 0x09)
                                return;
                            break;
                        case TI_OAD_CONTROL_POINT_CMD_GET_BLOCK_SIZE:
                            // The reported size covers the whole packet, and 4 bytes go to the
                            // block number. Example: a report of 244 gives blockSize 240, so each
                            // full packet is 4 + 240 = 244 bytes.
                            blockSize = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 1) - 4;
                            break;
                        default:
                            Log.e(TAG, "ERRERRERRERRERR: gatt = [" + gatt + "], characteristic = [" + characteristic + "]");
                            // Once a remote error is set, further unknown notifications return
                            // without waking the waiter.
                            if (mRemoteErrorOccurred)
                                return;
                            // This status is only logged; handleNotification receives the whole
                            // value.
                            final int status1 =  characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 2);
                            Log.d(TAG, "handlstatus: status = [" + status1 + "], characteristic = [" + characteristic + "]");
                            handleNotification(gatt, characteristic);
                            break;
                    }
                }
            }
            Log.d(TAG, "notifyLock-------->");
            notifyLock();
        }

        /**
         * Writes the block named by currentBlockOffSet, or ends the upload when progress shows the
         * image or the current object is complete. It runs on the GATT callback thread.
         */
        private void sendNext(BluetoothGatt gatt) {
            final BluetoothGattCharacteristic packetCharacteristic = gatt.getService(getDfuServiceUUID()).getCharacteristic(getPacketCharacteristicUUID());
            if (mFirmwareUploadInProgress) {
                // The block that the lock has acknowledged, without its 4-byte block number
                mProgressInfo.addBytesSent(packetCharacteristic.getValue().length - 4);
                mPacketsSentSinceNotification++;
                // The lock asks for each block, so its request is also the receipt of the blocks
                // sent before it: a receipt that is due has arrived, and the count starts again
                if (mPacketsBeforeNotification > 0 && mPacketsSentSinceNotification >= mPacketsBeforeNotification)
                    mPacketsSentSinceNotification = 0;

                final boolean timeToNotify = mPacketsBeforeNotification > 0 && mPacketsSentSinceNotification >= mPacketsBeforeNotification;
                final boolean lastPacketTransfered = mProgressInfo.isComplete();
                // Both checks rely on addBytesSent above, so the counter must be updated before
                // they are read.
                final boolean miniPartComplete = mProgressInfo.isObjectComplete();

                // A receipt that was due has come with this request (above), so no block is held
                // back here waiting for one
                if (!timeToNotify) {
                    if (!lastPacketTransfered && !miniPartComplete) {
                        try {
                            // Wait, if Peripheral is not ready to receive a packet.
                            waitIfPaused();

                            // Abort the upload if such request was send
                            if (mAborted || mError != 0 || mRemoteErrorOccurred || mResetRequestSent) {
                                // error will be handled in the main loop
                                mFirmwareUploadInProgress = false;
                                mService.sendLogBroadcast(DfuBaseService.LOG_LEVEL_WARNING, "Upload terminated");
                                // Wakes uploadTiFirmwareImage, which then throws for mError or
                                // returns while the main loop handles the abort.
                                notifyLock();
                                return;
                            }

                            final byte[] buffer = mBuffer;
                            for (int i = 0; i < 4; i++) {
                                // The block number goes into the first 4 bytes in the byte order
                                // that GET_BYTE_FROM_UINT32 gives for each index.
                                buffer[i] = TIOADEoadDefinitions.GET_BYTE_FROM_UINT32(currentBlockOffSet, i);
                            }
                            // The last block may be shorter than the block size
                            final int size = Math.min(blockSize, rawImageData.length - blockSize * currentBlockOffSet);
                            System.arraycopy(rawImageData, blockSize * currentBlockOffSet, buffer, 4, size);
                            Log.d(TAG, "循环--->: characteristic = [" + packetCharacteristic.getUuid() + "]" + ":currentBlockOffSet" + currentBlockOffSet);
                            writePacket(mGatt, packetCharacteristic, buffer, size + 4);
                            return;
                        } catch (final Exception e) {
                            loge("Invalid HEX file" + e.getMessage());
                            // Any failure while building or writing the block is reported as an
                            // invalid file; nothing calls notifyLock here, so the waiter wakes
                            // only when its loop condition changes through another event.
                            mError = DfuBaseService.ERROR_FILE_INVALID;
                            return;
                        }
                    }
                    // The image or the current object has been sent
                    mFirmwareUploadInProgress = false;
                    // Wakes the upload wait loop now that mFirmwareUploadInProgress is false.
                    notifyLock();
                }
            }
        }

        void handleNotification(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            mService.sendLogBroadcast(DfuBaseService.LOG_LEVEL_VERBOSE, "Notification received from " + characteristic.getUuid() + ", value (0x): " + parse(characteristic));
            // A non-null mReceivedData is one of the conditions that ends uploadTiFirmwareImage's
            // wait.
            mReceivedData = characteristic.getValue();
            mFirmwareUploadInProgress = false;
        }
    }

    /**
     * Reads the packet receipt notification interval from the intent extras when they are present,
     * and otherwise from shared preferences. An out-of-range value falls back to the default, and
     * a disabled setting gives 0.
     */
    BaseTiDfuImpl(final Intent intent, final DfuBaseService service) {
        super(intent, service);

        if (intent.hasExtra(DfuBaseService.EXTRA_PACKET_RECEIPT_NOTIFICATIONS_ENABLED)) {
            final boolean isPrnEnable = intent.getBooleanExtra(DfuBaseService.EXTRA_PACKET_RECEIPT_NOTIFICATIONS_ENABLED, Build.VERSION.SDK_INT < Build.VERSION_CODES.M);
            final int prn = intent.getIntExtra(DfuBaseService.EXTRA_PACKET_RECEIPT_NOTIFICATIONS_VALUE, DfuServiceInitiator.DEFAULT_PRN_VALUE);
            // A value outside 0 to 0xFFFF falls back to the initiator default, so -1 or 70000
            // becomes DEFAULT_PRN_VALUE.
            mPacketsBeforeNotification = isPrnEnable ? ((prn >= 0 && prn <= 0xFFFF) ? prn : DfuServiceInitiator.DEFAULT_PRN_VALUE) : 0;
        } else {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(service);
            // Enabled by default below Android M.
            final boolean isPrnEnabled = preferences.getBoolean(DfuSettingsConstants.SETTINGS_PACKET_RECEIPT_NOTIFICATION_ENABLED, Build.VERSION.SDK_INT < Build.VERSION_CODES.M);
            final String prnValue = preferences.getString(DfuSettingsConstants.SETTINGS_NUMBER_OF_PACKETS, String.valueOf(DfuSettingsConstants.SETTINGS_NUMBER_OF_PACKETS_DEFAULT));
            int prn;
            try {
                // A stored string that is not a number, such as "abc", is caught below and uses
                // the settings default.
                prn = Integer.parseInt(prnValue);
                if (prn < 0 || prn > 0xFFFF)
                    prn = DfuSettingsConstants.SETTINGS_NUMBER_OF_PACKETS_DEFAULT;
            } catch (final NumberFormatException e) {
                prn = DfuSettingsConstants.SETTINGS_NUMBER_OF_PACKETS_DEFAULT;
            }
            mPacketsBeforeNotification = isPrnEnabled ? prn : 0;
        }
    }


    /**
     * Sends the block at currentBlockOffSet and blocks until the callback-driven transfer stops, a
     * notification is stored, the link drops or an error is set. It throws UploadAbortedException
     * if already aborted, DeviceDisconnectedException on disconnect, and DfuException for any
     * nonzero mError.
     */
    public void uploadTiFirmwareImage(final BluetoothGattCharacteristic packetCharacteristic) throws DeviceDisconnectedException, DfuException, UploadAbortedException {
        if (mAborted)
            throw new UploadAbortedException();
        // Clearing old results first keeps a stale notification or error from ending the new wait
        // at once.
        mReceivedData = null;
        mError = 0;
        mFirmwareUploadInProgress = true;
        mPacketsSentSinceNotification = 0;
        Log.d(TAG, "uploadFirmwareImage() called with: packetCharacteristic = [" + packetCharacteristic + "]");

        // The first 4 bytes hold the block offset
        final byte[] buffer = mBuffer;
        for (int i = 0; i < 4; i++) {
            buffer[i] = TIOADEoadDefinitions.GET_BYTE_FROM_UINT32(currentBlockOffSet, i);
        }
        try {
            mService.sendLogBroadcast(DfuBaseService.LOG_LEVEL_INFO, "Sending firmware to characteristic " + packetCharacteristic.getUuid() + "..." + "size" + blockSize);
            Log.d(TAG, "uploadTiFirmwareImage: " + packetCharacteristic.getUuid());
            // The same slice rule as in sendNext, so a short image still yields a single short
            // first packet.
            final int size = Math.min(blockSize, rawImageData.length - blockSize * currentBlockOffSet);
            System.arraycopy(rawImageData, blockSize* currentBlockOffSet, buffer, 4, size);
            writePacket(mGatt, packetCharacteristic, buffer, size + 4);
        } catch (final Exception e) {
            throw new DfuException("HEX file not valid", DfuBaseService.ERROR_FILE_INVALID);
        }

        // Wait until the upload finishes, a notification arrives or an error occurs
        try {
            synchronized (mLock) {
                // mPaused keeps the thread waiting even when the other conditions would end the
                // wait.
                while ((mFirmwareUploadInProgress && mReceivedData == null && mConnected && mError == 0) || mPaused)
                    mLock.wait();
            }
        } catch (final InterruptedException e) {
            // An interrupt ends the wait early; the connection and error checks below still decide
            // the outcome.
            loge("Sleeping interrupted", e);
        }

        if (!mConnected)
            throw new DeviceDisconnectedException("Uploading Firmware Image failed: device disconnected");
        if (mError != 0)
            throw new DfuException("Uploading Firmware Image failed", mError);

    }

    /**
     * Writes the first size bytes of buffer without response and returns at once. The buffer is
     * copied only when it is longer than size, and a size of 0 or less writes nothing.
     */
    private void writePacket(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final byte[] buffer, final int size) {
        if (size <= 0)
            return;
        final byte[] locBuffer;
        if (buffer.length == size) {
            locBuffer = buffer;
        } else {
            locBuffer = new byte[size];
            System.arraycopy(buffer, 0, locBuffer, 0, size);
        }

        // Send this packet without response
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        characteristic.setValue(locBuffer);
        gatt.writeCharacteristic(characteristic);
    }

    /**
     * Writes the header and blocks until its completion clears mInitPacketInProgress, the link
     * drops or an error is set; it throws for each of the last two, as uploadTiFirmwareImage does.
     */
    public void writeHeadersPacket(final BluetoothGattCharacteristic characteristic, final byte[] buffer, final int size) throws DeviceDisconnectedException, DfuException, UploadAbortedException {
        if (mAborted)
            throw new UploadAbortedException();

        final byte[] locBuffer;
        // The array is used as-is only when its length is exactly size; otherwise the first size
        // bytes are copied.
        if (buffer.length == size) {
            locBuffer = buffer;
        } else {
            locBuffer = new byte[size];
            System.arraycopy(buffer, 0, locBuffer, 0, size);
        }


        // Cleared before the write so that an earlier result cannot be mistaken for the reply to
        // this header.
        mReceivedData = null; // this may contain data from the control point char
        mError = 0;
        mInitPacketInProgress = true;
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        characteristic.setValue(locBuffer);
        logi("Sending init packet (Value = " + parse(locBuffer) + ")");
        mService.sendLogBroadcast(DfuBaseService.LOG_LEVEL_VERBOSE, "Writing to characteristic " + characteristic.getUuid());
        mService.sendLogBroadcast(DfuBaseService.LOG_LEVEL_DEBUG, "gatt.writeCharacteristic(" + characteristic.getUuid() + ")");
        mGatt.writeCharacteristic(characteristic);

        // We have to wait for confirmation
        try {
            synchronized (mLock) {
                // Both the packet-characteristic write callback and the image-notify reply can
                // clear the flag that ends this wait.
                while ((mInitPacketInProgress && mConnected && mError == 0) || mPaused)
                    mLock.wait();
            }
        } catch (final InterruptedException e) {
            loge("Sleeping interrupted", e);
        }

        if (!mConnected)
            throw new DeviceDisconnectedException("Unable to write Init DFU Parameters: device disconnected");
        if (mError != 0)
            throw new DfuException("Unable to write Init DFU Parameters", mError);
    }

    /**
     * This overload takes arguments, so it is not the garbage-collector finalize and runs only
     * when called. It ends a transfer by refreshing the cache, closing the link, possibly
     * re-bonding, and then completing or restarting the service.
     */
    void finalize(final Intent intent, final boolean forceRefresh) {
        final boolean keepBond = intent.getBooleanExtra(DfuBaseService.EXTRA_KEEP_BOND, false);
        // Refresh the device cache
        mService.refreshDeviceCache(mGatt, forceRefresh || !keepBond);
        // Close the device
        mService.close(mGatt);

        // Tracks whether the 2-second pause after removing the bond already covers the 1.4-second
        // wait before completion.
        boolean alreadyWaited = false;
        if (mGatt.getDevice().getBondState() == BluetoothDevice.BOND_BONDED) {
            final boolean restoreBond = intent.getBooleanExtra(DfuBaseService.EXTRA_RESTORE_BOND, false);

            // The bond is removed when it is to be restored later or must not be kept.
            if (restoreBond || !keepBond) {
                removeBond();
                mService.waitFor(2000); // Just give it some time
                alreadyWaited = true;
            }

            if (restoreBond && (mFileType & DfuBaseService.TYPE_APPLICATION) > 0) {
                if (!createBond())
                    logw("Creating bond failed");
                // Creating a bond needs its own settling time, so the final wait must still run.
                alreadyWaited = false;
            }
        }

        // On the last part, progress is set to completed after the wait; otherwise a new intent
        // starts the service again for the next part.
        if (mProgressInfo.isLastPart()) {
            /*
             * The DFU process is now fully completed.
             */
            if (!alreadyWaited)
                mService.waitFor(1400);
            mProgressInfo.setProgress(DfuBaseService.PROGRESS_COMPLETED);
        } else {
            /*
             * An application has been transferred. Start service again to upload the next part
             */
            logi("Starting service that will upload application");
            final Intent newIntent = new Intent();
            // Only the component and package are copied from the old intent; the file, type and
            // part extras below tell the restarted service which part to send.
            newIntent.fillIn(intent, Intent.FILL_IN_COMPONENT | Intent.FILL_IN_PACKAGE);
            newIntent.putExtra(DfuBaseService.EXTRA_FILE_MIME_TYPE, DfuBaseService.MIME_TYPE_ZIP);
            newIntent.putExtra(DfuBaseService.EXTRA_FILE_TYPE, DfuBaseService.TYPE_APPLICATION);
            newIntent.putExtra(DfuBaseService.EXTRA_PART_CURRENT, mProgressInfo.getCurrentPart() + 1);
            newIntent.putExtra(DfuBaseService.EXTRA_PARTS_TOTAL, mProgressInfo.getTotalParts());
            restartService(newIntent, true);
        }
    }
}
