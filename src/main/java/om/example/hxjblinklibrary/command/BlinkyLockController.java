/*
 * Drives a BLE lock through a BleConnection. Each command method stores the caller's FunCallback
 * and a command code, resets responseCount, builds a byte frame and passes it to sendFrame.
 * sendFrame keeps the frame in pendingFrame and then does one of three things: reuses a ready link
 * to the same MAC, connects to a device resolved by MAC, or starts a scan with a 10 s timeout.
 * Once connected, startAuthentication gives the BleConnection a builder that returns the pending
 * frame, and it starts the handshake if the link is not yet authorized. Replies come back through
 * the BleMarker registered in the constructor, connection events go to the LinkCallBack, and a
 * dropped or failed link becomes an error for the waiting callback. Only one request is tracked at
 * a time, because callback, commandCode, pendingFrame and authAction are single fields that each
 * new call overwrites.
 */
package om.example.hxjblinklibrary.command;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.example.hxjblinklibrary.R;
import com.example.hxjblinklibrary.blinkble.entity.Response;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.ATConfigAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.AddLockKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BLEAddBigDataKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BLEKeyValidTimeParam;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleCheckDeviceStateAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleInstallGwAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleLockInsideAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleNfcCardFunctionAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleSetBlacklistKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleSetHotelLockSystemAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleTransferRfAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAuthAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.CabinetLockWorkModeAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.ChangeKeyPwdAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.CloseCardAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.DelLockKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.EnableLockKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.HeartbeatAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.LiftGoNumberAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.ModifyKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.NfcCardReadAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.NfcCardSetAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.NfcCardWriteAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.NfcFileDownLoadAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.NfcFileUpdateAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.NfcIssuerUrlAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.OpenCardAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.OpenLockAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetElevatorCommonFloorAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetElevatorFloorMappingAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetExpirationTimeAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetFaceDetectionSensitivityAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetSysParamAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetZoneValueAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SyncLockKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SyncLockRecordAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.TurnOffAlramAction;
import com.example.hxjblinklibrary.blinkble.entity.reslut.AddLockKeyResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.AtConfigResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.DnaInfo;
import com.example.hxjblinklibrary.blinkble.entity.reslut.ExpirationTimeResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.GetDeviceStateResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.HxBLEUnlockResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockInsideStateResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockKeyMessageResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockKeyResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockRecordDataResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.MotorSysParamResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcCardReadNumResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcCardReadResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcCardSetResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcFileDownLoadResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcIssuerUrlResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.RfSignRegResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.SysParamResult;
import com.example.hxjblinklibrary.blinkble.profile.client.FunCallback;
import com.example.hxjblinklibrary.blinkble.profile.client.LinkCallBack;
import com.example.hxjblinklibrary.blinkble.profile.data.common.HxbleError;
import com.example.hxjblinklibrary.blinkble.scanner.HxjBluetoothDevice;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import no.nordicsemi.android.ble.ConnectRequest;
import no.nordicsemi.android.ble.DisconnectRequest;
import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.InvalidRequestCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.observer.ConnectionObserver;
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import om.example.hxjblinklibrary.frame.ByteFrame;
import om.example.hxjblinklibrary.data.BitReader;
import om.example.hxjblinklibrary.keys.SequenceCounter;
import om.example.hxjblinklibrary.parse.BleResponseParser;
import om.example.hxjblinklibrary.time.TimeUtils;

public class BlinkyLockController implements BleApi {

    public static final String TAG = "BlinkyLockController";
    public final Context context;
    /**
     * Callback of the request in progress. Every command method replaces it. It is cleared by the
     * reply listener, by removeFunCallback, or not at all for command codes missing from the
     * listener's list. notifyResponse and notifyFailure check it for null, so once it is cleared,
     * late replies, timeouts and disconnect errors are dropped.
     */
    public FunCallback callback;
    /**
     * Receives raw connection events from the observer built in setupConnectionObserver.
     * setLinkCallBack stores the same instance on bleManager as well.
     */
    public LinkCallBack linkCallBack = null;
    public final BleConnection bleManager;
    /**
     * Latest connect request. prepareConnection keeps it so that a connection still being set up
     * to another device can be cancelled.
     */
    public ConnectRequest connectRequest;
    public DisconnectRequest disconnectRequest;
    /**
     * Posts and removes scanTimeoutRunnable. It is created in the constructor, so it runs on the
     * Looper of the thread that built the controller.
     */
    public Handler handler;
    /**
     * True from startScan in sendFrame until stopScan. It makes stopScan a no-op when no scan is
     * running, and it limits connection start in the scan callback to the first matching result.
     */
    public boolean scanning;
    /**
     * Target lock of the current request. sendFrame and addDevice set it. The scan callback,
     * prepareConnection, connectDevice, startAuthentication and the MAC checks read it, comparing
     * its MAC with the lowercase colonless form that formatMac produces.
     */
    public BlinkyAuthAction authAction;
    /**
     * Device type handed to sendCommand by addDeviceCallback. Only addDevice writes it.
     */
    public int pairDeviceType;
    /**
     * Number of replies and failures delivered for the current command. Each command method resets
     * it to 0, and notifyResponse and notifyFailure raise it. The listener frees the callback only
     * when this is above 0.
     */
    public int responseCount = 0;

    /**
     * The scanner reports batches because sendFrame sets a 1000 ms report delay. Each reported
     * address is turned into the lowercase colonless form before it is compared with authAction's
     * MAC, so that MAC must be stored in the same form.
     */
    public final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(final List<ScanResult> results) {
            // A batch can hold many advertisers, since no scan filter is set. Every entry is
            // checked, and non-matching ones are skipped without any action.
            for (final ScanResult result : results) {
                final String mac = result.getDevice().getAddress()
                        .replace(":", "").toLowerCase();
                BlinkyAuthAction current = authAction;
                if (current != null && current.getMac() != null && mac.equals(authAction.getMac())) {
                    // Only the first match while a scan is active starts a connection. stopScan
                    // clears scanning, so later matches in the same or a later batch take the
                    // branch below and only stop the scan again.
                    if (scanning) {
                        // The scanned device is stored on authAction so that connectDevice can
                        // connect to it without another lookup.
                        authAction.setHxjBluetoothDevice(new HxjBluetoothDevice(result));
                        stopScan(false);
                        // The connection is started 100 ms later on a new Handler, after stopScan
                        // has run. It uses connectDoneCallback, so startAuthentication follows a
                        // successful connect.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                prepareConnection(connectDoneCallback);
                            }
                        }, 100L);
                        // Skips the plain stopScan call below for the device that was just taken.
                        continue;
                    }
                    stopScan(false);
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            String mac = authAction.getMac();
            // The error code is the scanner's code plus 100, so scanner error 2 is reported as
            // 102. It carries the scan-timeout message and the target MAC.
            notifyFailure(new HxbleError(errorCode + 100, context.getString(R.string.ble_scan_timeout), mac));
        }

    };
    /**
     * Completion step for command requests. When the link is up, it hands over to
     * startAuthentication, which sends pendingFrame once the lock is authorized.
     */
    public final SuccessCallback connectDoneCallback = new SuccessCallback() {
        @Override
        public void onRequestCompleted(BluetoothDevice device) {
            startAuthentication();
        }
    };
    /**
     * Runs after the connection made by addDevice. It sends the auth action directly, with the
     * device type stored in pairDeviceType, and does not go through startAuthentication.
     */
    public final SuccessCallback addDeviceCallback = new SuccessCallback() {
        @Override
        public void onRequestCompleted(BluetoothDevice device) {
            bleManager.sendCommand(authAction, pairDeviceType);
        }
    };
    /**
     * Code of the command in progress, written into byte 6 of its frame. The listener compares
     * reply codes with it. connectBle and onlyConnectAuth leave it unchanged from the previous
     * command.
     */
    public int commandCode;
    /**
     * Frame sent once the link is authorized. Null means connect and authenticate only. stopScan
     * and connectDevice read its byte 6 to label timeout errors, and fall back to 4083 when it is
     * null.
     */
    public ByteFrame pendingFrame;
    /**
     * Fires 10 s after a scan starts unless stopScan removes it first. It reports a timeout to
     * the caller.
     */
    public Runnable scanTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            stopScan(true);
        }
    };
    /**
     * Wires the BleConnection: connection events go through setupConnectionObserver and command
     * replies through the BleMarker below. new Handler() binds to the calling thread's Looper, so
     * the controller has to be built on a thread that has one, such as the main thread.
     */
    public BlinkyLockController(Context ctx) {
        // The application context is kept instead of ctx, so an Activity passed in is not retained
        // here. It also serves the later getString and system-service calls.
        this.context = ctx.getApplicationContext();
        this.handler = new Handler();

        bleManager = new BleConnection(this.context);
        setupConnectionObserver();
        bleManager.setListener(new BleMarker() {
            @Override
            public void onResult(BluetoothDevice device, Response response, int code) {
                if (BlinkyLockController.this.callback != null) {
                    notifyResponse(response);
                    // the callback is released once the final reply of the current command arrived
                    if (code == -1 ||
                            (code == commandCode && responseCount > 0
                                    &&
                                    (code == 0x01 || code == 0x1D ||
                                            code == 0x1E || code == 0x2C || code == 0x2E
                                            || code == 0x2F || code == 0x3E ||
                                            code == 0x02 || code == 0x10 ||
                                            code == 0x11 || code == 0xc7 ||
                                            code == 199 || code == 198 || code == 13 ||
                                            code == 0xf3 || code == 0x0c || code == 0x1b ||
                                            code == 0x18 || code == 0x05
                                            || code == 0x2b || code == 0x06 || code == 0x07 || code == 0x08 ||
                                    code == 0x1c
                                            || code == 0x46 || code == 0x49 || code == 0x4a
                                            || code == 0x1a)
                                    )
                    ) {
                        // Later replies then find callback null and are dropped until the next
                        // command method sets a new one.
                        BlinkyLockController.this.callback = null;
                    }
                }
            }
        });
    }

    /**
     * Turns a colonless MAC into the colon form that getRemoteDevice needs. Colons are inserted
     * from the right so that earlier offsets stay valid: a1b2c3d4e5f6 becomes A1:B2:C3:D4:E5:F6.
     * The string is uppercased because getRemoteDevice rejects lowercase hex. An input shorter
     * than 10 characters makes the first insert throw. getRemoteDevice returns a device object for
     * any well-formed address and does not check that the lock is in range.
     */
    public final BluetoothDevice findDeviceByMac(String mac) {
        if (mac == null) return null;
        BluetoothManager btMgr = (BluetoothManager)
                context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (btMgr == null) return null;
        BluetoothAdapter adapter = btMgr.getAdapter();
        StringBuilder sb = new StringBuilder(mac.toUpperCase());
        sb.insert(10, ":");
        sb.insert(8, ":");
        sb.insert(6, ":");
        sb.insert(4, ":");
        sb.insert(2, ":");
        return adapter.getRemoteDevice(sb.toString());
    }

    /**
     * Gives the lowercase colonless form used for every MAC comparison in this class. For example,
     * A1:B2:C3:D4:E5:F6 becomes a1b2c3d4e5f6. A null device gives null.
     */
    public final String formatMac(BluetoothDevice device) {
        return device != null
                ? device.getAddress().replace(":", "").toLowerCase()
                : null;
    }

    /**
     * Forwards each connection event to linkCallBack when one is set. Disconnects are also turned
     * into an error for a waiting command callback.
     */
    public final void setupConnectionObserver() {
        bleManager.setConnectionObserver(new ConnectionObserver() {
            @Override
            public void onDeviceConnected(BluetoothDevice device) {
                if (linkCallBack != null) linkCallBack.onDeviceConnected(device);
            }

            @Override
            public void onDeviceConnecting(BluetoothDevice device) {
                if (linkCallBack != null) linkCallBack.onDeviceConnecting(device);
            }

            @Override
            public void onDeviceDisconnected(BluetoothDevice device,
                                             int reason) {
                // A drop while a command callback is waiting is reported as error -156 with 65285,
                // unless the device differs from authAction's. With no authAction every drop is
                // reported. The error also raises responseCount like any reply.
                if (callback != null) {
                    String mac = formatMac(device);
                    if (!isMacMismatch(mac)) {
                        notifyResponse(Response.error(-156, 65285,
                                mac));
                    }
                }
                if (linkCallBack != null) linkCallBack.onDeviceDisconnected(device);
            }

            @Override
            public void onDeviceDisconnecting(BluetoothDevice device) {
                if (linkCallBack != null) linkCallBack.onDeviceDisconnecting(device);
            }

            @Override
            public void onDeviceFailedToConnect(BluetoothDevice device,
                                                int reason) {
                if (linkCallBack != null) linkCallBack.onDeviceFailedToConnect(device);
            }

            @Override
            public void onDeviceReady(BluetoothDevice device) {
                if (linkCallBack != null) linkCallBack.onDeviceReady(device);
            }
        });
    }

    /**
     * Counts each delivered reply so the listener can tell that the current command has been
     * answered. Nothing is counted while no callback is set.
     */
    public final void notifyResponse(Response response) {
        if (callback != null) {
            responseCount++;
            callback.onResponse(response);
        }
    }

    /**
     * Failures are counted like replies, so a failure also meets the listener's responseCount test
     * for the next matching reply.
     */
    public final void notifyFailure(HxbleError error) {
        if (callback != null) {
            responseCount++;
            callback.onFailure(error);
        }
    }

    /**
     * Connects to the device on authAction, then calls done. When the same device is already in
     * connection state BluetoothProfile.STATE_CONNECTING, it returns without calling done, so
     * nothing further runs for that request.
     */
    public final void prepareConnection(SuccessCallback done) {
        // sameDevice compares the current link's MAC with authAction's, ignoring case. It is false
        // when no device is held.
        Boolean sameDevice = isConnectedTo(authAction);
        if (sameDevice && bleManager.getConnectionState()
                == BluetoothProfile.STATE_CONNECTING) {
            return;
        }
        // For a different device, an open link is closed first. connectDevice runs from both done
        // and fail, so a failed disconnect still leads to the new connection.
        if (!sameDevice) {
            if (bleManager.isConnected()) {
                disconnectRequest = bleManager.disconnect()
                        .done(new SuccessCallback() {
                            @Override
                            public void onRequestCompleted(BluetoothDevice d) {
                                connectDevice(done);
                            }
                        })
                        .fail(new FailCallback() {
                            @Override
                            public void onRequestFailed(BluetoothDevice d, int s) {
                                connectDevice(done);
                            }
                        });
                disconnectRequest.enqueue();
                // Returning here keeps connectDevice from also running below. It runs from the
                // disconnect callbacks instead.
                return;
            }
            // A connection still being set up to another device is cancelled before a new connect
            // request for authAction's device is made.
            if (bleManager.getConnectionState() == BluetoothProfile.STATE_CONNECTING
                    && connectRequest != null) {
                connectRequest.cancelPendingConnection();
            }
        }
        // Reached for the same device when it is connected or idle, and for another device once
        // nothing is connected. A new connect request is enqueued in each case.
        connectDevice(done);
    }

    /**
     * Does nothing once scanning is false, so repeated calls are harmless. Only a stop caused by
     * the timeout, with a callback waiting, is reported: error 65284 under the command code read
     * from byte 6 of pendingFrame, where the command builders place it, or under 4083 for a
     * connect-only request.
     */
    public final void stopScan(boolean fromTimeout) {
        if (scanning) {
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            // Removing the posted timeout here keeps a manual or match-driven stop from being
            // followed by a timeout report ten seconds later.
            handler.removeCallbacks(scanTimeoutRunnable);
            scanning = false;
            if (fromTimeout && callback != null) {
                String mac = authAction.getMac();
                Data cmdData = pendingFrame;
                int cmdCode = cmdData != null
                        ? cmdData.getIntValue(Data.FORMAT_UINT8, 6)
                        : 4083;
                notifyResponse(Response.error(cmdCode, 65284, mac));
            }
        }
    }

    /**
     * True only when the action has a MAC and the BleConnection holds a device whose colonless
     * address matches it, ignoring case. A null MAC or no held device gives false.
     */
    public final boolean isConnectedTo(BlinkyAuthAction action) {
        String mac = action.getMac();
        if (mac != null
                && (bleManager.getBluetoothDevice() != null
                ? formatMac(bleManager.getBluetoothDevice()) : null) != null
                && formatMac(bleManager
                .getBluetoothDevice()).equalsIgnoreCase(mac)) {
            return true;
        }
        return false;
    }

    /**
     * Enqueues a direct connection to authAction's device, with autoConnect off, a 15000 ms
     * timeout and two retries 10 ms apart. done runs only on success. authAction must already hold
     * an HxjBluetoothDevice; sendFrame, the scan callback and addDevice each set one before
     * calling prepareConnection.
     */
    public final void connectDevice(SuccessCallback done) {
        connectRequest = bleManager.connect(
                        authAction.getHxjBluetoothDevice().getDevice())
                .timeout(15000)
                .retry(2, 10)
                .done(d -> {
                    if (done != null) {
                        done.onRequestCompleted(d);
                    }
                })
                .fail(new FailCallback() {
                    @Override
                    public void onRequestFailed(BluetoothDevice d, int s) {
                        if (callback != null) {
                            String mac = formatMac(d);
                            // Failures for a device other than authAction's are not reported. A
                            // null address is still reported, and the null check comes first
                            // because isMacMismatch needs a non-null MAC.
                            if (mac == null || !isMacMismatch(mac)) {
                                // Status FailCallback.REASON_TIMEOUT is reported the same way as a
                                // scan timeout, with error 65284 under the pending command code.
                                // Any other status is passed through as an HxbleError.
                                if (s == FailCallback.REASON_TIMEOUT) {
                                    Data cmdData = pendingFrame;
                                    int cmdCode = cmdData != null
                                            ? cmdData.getIntValue(Data.FORMAT_UINT8, 6)
                                            : 4083;
                                    notifyResponse(Response.error(cmdCode, 65284, mac));
                                } else {
                                    notifyFailure(new HxbleError(s, null, mac));
                                }
                            }
                        }
                    }
                })
                .invalid(new InvalidRequestCallback() {
                    @Override
                    public void onInvalidRequest() {
                        if (callback != null) {
                            // An invalid request is reported as error -2 with the target MAC. Like
                            // every failure, it counts toward responseCount.
                            notifyFailure(new HxbleError(-2, "connect failed",
                                    authAction.getMac()));
                        }
                    }
                })
                .useAutoConnect(false);
        connectRequest.enqueue();
    }

    /**
     * Case-sensitive, unlike isConnectedTo, so both sides must already be in formatMac's lowercase
     * form. With no authAction nothing counts as a mismatch. mac must be non-null whenever
     * authAction is set.
     */
    public final boolean isMacMismatch(String mac) {
        return authAction != null
                && !mac.equals(authAction.getMac());
    }

    @Override
    public void disConnectBle(final FunCallback disconnectCallback) {
        stopScan(false);
        // With no open link, a disconnect is still enqueued and its failure ignored. Success 4082
        // with a null MAC is reported after a fixed 200 ms, not when the request finishes.
        if (!bleManager.isConnected()) {
            bleManager.disconnect()
                    .fail(new FailCallback() {
                        @Override
                        public void onRequestFailed(BluetoothDevice device, int status) {
                        }
                    }).enqueue();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (disconnectCallback != null) {
                        disconnectCallback.onResponse(Response.success(4082, null, null));
                    }
                }
            }, 200);
        } else {
            // With an open link, the result follows the request: 4082 with the device MAC on
            // completion, or the failure status as an HxbleError.
            disconnectRequest = bleManager.disconnect()
                    .done(new SuccessCallback() {
                        @Override
                        public void onRequestCompleted(BluetoothDevice d) {
                            String mac = formatMac(d);
                            if (disconnectCallback != null) {
                                disconnectCallback.onResponse(Response.success(4082, null, mac));
                            }
                        }
                    })
                    .fail(new FailCallback() {
                        @Override
                        public void onRequestFailed(BluetoothDevice d, int s) {
                            String mac = formatMac(d);
                            if (disconnectCallback != null) {
                                mac = formatMac(d);
                                disconnectCallback.onFailure(new HxbleError(s, null, mac));
                            }
                        }
                    });
            disconnectRequest.enqueue();
        }
    }

    @Override
    public String getCurrentConnectLockMac() {
        // Null when not connected. Otherwise it returns the lowercase colonless MAC of the held
        // device.
        if (!bleManager.isConnected()) return null;
        BluetoothDevice d = bleManager.getBluetoothDevice();
        return d != null ? formatMac(d) : null;
    }

    @Override
    public boolean isConnect() {
        return bleManager != null
                ? bleManager.isConnected() : false;
    }

    @Override
    public boolean isConnectedAndAuthenticated() {
        // authorized comes from the BleConnection's handshake state, so a link that is up but not
        // yet authorized gives false.
        return (bleManager != null ? bleManager.isConnected() : false) && bleManager.authorized;
    }

    @Override
    public void onlyConnectAuth(BlinkyAction action, FunCallback cb) {
        // Passes a null frame, so sendFrame only connects and authenticates, and the builder in
        // startAuthentication then reports success 4083. commandCode and responseCount keep their
        // values from the previous command.
        callback = cb;
        sendFrame(action, null);
    }

    @Override
    public void removeFunCallback() {
        // After this, replies, timeouts and disconnect errors are dropped by the null checks in
        // notifyResponse and notifyFailure until a new command sets a callback.
        callback = null;
    }

    @Override
    public void setLinkCallBack(LinkCallBack linkCallBack) {
        // Does nothing if bleManager is null. Otherwise the BleConnection gets the same
        // LinkCallBack that the observer here forwards to.
        if (bleManager == null) {
            return;
        }
        this.linkCallBack = linkCallBack;
        bleManager.linkCallBack = linkCallBack;
    }
    /**
     * Shared entry for every command request. It fails before any radio work with code 4 for a
     * null action, or with REASON_BLUETOOTH_DISABLED when there is no adapter or it is off.
     * Otherwise the frame becomes pendingFrame, and the request either reuses a ready link to the
     * same lock, connects to a device resolved by MAC, or scans.
     */
    public final void sendFrame(BlinkyAction action, ByteFrame frame) {
        if (action == null) {
            if (callback != null) {
                notifyFailure(new HxbleError(4, context.getString(R.string.lock_param_error), null));
            }
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            if (callback != null) {
                String mac = action.getBaseAuthAction().getMac();
                notifyFailure(new HxbleError(FailCallback.REASON_BLUETOOTH_DISABLED, context.getString(R.string.ble_disable), mac));
            }
            return;
        }
        // Stored before any connection work, because startAuthentication's builder and the timeout
        // reports in stopScan and connectDevice read it later.
        pendingFrame = frame;
        BlinkyAuthAction authData = action.getBaseAuthAction();
        String mac = authData.getMac();
        // A connected and ready link to the same lock skips connecting. authAction is set first
        // because startAuthentication reads it. The stopScan afterwards ends any scan left from an
        // earlier request.
        if (bleManager.isConnected() && bleManager.isReady() && isConnectedTo(authData)) {
            authAction = authData;
            startAuthentication();
            stopScan(false);
        } else {
            adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) {
                // The preference defaults to true from API 23, so by default location services
                // must be on. For example, with no stored value on API 26 a disabled location
                // gives error 208. A stored false skips the check.
                if (PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean("location_not_required", Build.VERSION.SDK_INT >= 23)
                        && !BleResponseParser.isLocationEnabled(context)) {
                    notifyFailure(new HxbleError(208, context.getString(R.string.ble_scan_timeout), mac));
                } else {
                    Boolean deviceFound = false;
                    // A device already on the action is used as it is. Otherwise one is built
                    // through the adapter from the MAC, and deviceFound stays false only when that
                    // lookup returns null.
                    if (authData.getHxjBluetoothDevice() == null) {
                        BluetoothDevice device = findDeviceByMac(mac);
                        if (device != null) {
                            authData.setHxjBluetoothDevice(new HxjBluetoothDevice(device));
                            deviceFound = true;
                        }
                    } else {
                        deviceFound = true;
                    }
                    // authAction is set on both paths, because prepareConnection and the scan
                    // callback read it.
                    authAction = authData;
                    if (deviceFound == true) {
                        prepareConnection(connectDoneCallback);
                    } else {
                        // Stops any running scan and closes any open link before the new scan
                        // starts. Its outcome goes nowhere because the callback passed is null.
                        disConnectBle(null);
                        if (scanning) {
                            handler.removeCallbacks(scanTimeoutRunnable);
                            handler.postDelayed(scanTimeoutRunnable, 10000);
                        }
                        // No filter is set, so every advertiser is reported and matched by MAC in
                        // the callback. The timeout is posted again after startScan, so a
                        // restarted scan may have two timeout posts, and removeCallbacks in
                        // stopScan clears both.
                        BluetoothLeScannerCompat.getScanner().startScan(null, new ScanSettings.Builder()
                                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).setLegacy(false)
                                .setReportDelay(1000)
                                .setUseHardwareBatchingIfSupported(false)
                                .build(), scanCallback);
                        handler.postDelayed(scanTimeoutRunnable, 10000);
                        // Set after startScan, so stopScan only treats the scan as running from
                        // here on.
                        scanning = true;
                    }
                }
            } else {
                notifyFailure(new HxbleError(FailCallback.REASON_BLUETOOTH_DISABLED, context.getString(R.string.ble_disable), mac));
            }
        }
    }


    /**
     * Prepares the BleConnection for the current request and starts or resumes the handshake. The
     * builder returns pendingFrame. For a connect-only request it instead reports success 4083 and
     * returns null, so no command goes out. If the link is already authorized, the pending command
     * is sent at once. If a handshake is already running, nothing new starts, but the builder set
     * here replaces the previous one.
     */
    public void startAuthentication() {
        BleConnection.CommandBuilder builder = mac -> {
            if (pendingFrame == null) {
                if (callback != null){
                    notifyResponse(Response.success(4083,null,mac));
                }
                return null;
            }
            return pendingFrame;
        };
        bleManager.authAction = authAction;
        bleManager.commandBuilder = builder;

        // Callers set authAction before calling. A null value throws here, before any handshake
        // state is changed.
        if (bleManager.authAction == null) {
            throw new IllegalArgumentException("Why BlinkyAction is null?");
        }
        if (bleManager.authorized) {
            bleManager.sendPendingCommand();
        } else {
            // authorizing is set before anything is sent, so a second call during the handshake
            // does not start another one.
            if (!bleManager.authorizing) {
               bleManager.authorizing= true;
                // With a secure auth object, the session ID is requested through it under a fresh
                // request ID, and SessionCallback continues on bleManager. Otherwise the handshake
                // starts at stage 0 with a probe frame.
                if (bleManager.authAction.getSecureAuthObj() != null) {
                    bleManager.requestId = SequenceCounter.next();
                    bleManager.authAction.getSecureAuthObj().getSessionIdCmd(bleManager.authAction.getKeyGroupId()
                            ,bleManager.requestId,bleManager.authAction.getMac(),new SessionCallback(bleManager));
                } else {
                    bleManager.authStage = 0;
                    boolean hasDna = !TextUtils.isEmpty(bleManager.authAction.getDnaKey());
                    // The second argument is MODE_AES when a DNA key is present and MODE_PLAIN
                    // otherwise. An empty key counts as absent.
                    bleManager.sendCommand(BleResponseParser.buildProbeFrame(), hasDna ? BleConnection.MODE_AES : BleConnection.MODE_PLAIN);
                }
            }
        }
    }

    /**
     * Builds a 14-byte frame with the state type at offset 13. 0x3b is not in the listener's list,
     * so this callback is not freed after a reply.
     */
    @Override
    public void bleCheckDeviceState(BleCheckDeviceStateAction action, FunCallback<GetDeviceStateResult> callback) {
        this.callback = callback;
        commandCode = 0x3b;
        responseCount = 0;
        // In setField frames, offsets 4, 5 and 6 hold the sequence number, a zero and the command
        // code. Format 17, 18 and 20 fields take 1, 2 and 4 bytes, as the offsets 7, 9, 11 and 13
        // show, and the payload starts at offset 13.
        ByteFrame cmdData = new ByteFrame(new byte[14]);
        cmdData.setField(SequenceCounter.next(), 17, 4);
        cmdData.setField(0, 17, 5);
        cmdData.setField(commandCode, 17, 6);
        cmdData.setField(0, 18, 7);
        cmdData.setField(0, 18, 9);
        cmdData.setField(32, 18, 11);

        cmdData.setField(action.getType(),17,13);
        sendFrame(action, cmdData);
    }

    /**
     * Same 14-byte layout as bleCheckDeviceState, with the operating mode at offset 13. 0x3e is in
     * the listener's list, so the first reply with that code frees the callback.
     */
    @Override
    public void bleSetInsideLockEle(BleLockInsideAction action, FunCallback<LockInsideStateResult> callback) {
        this.callback = callback;
        commandCode = 0x3e;
        responseCount = 0;
        ByteFrame cmdData = new ByteFrame(new byte[14]);
        cmdData.setField(SequenceCounter.next(), 17, 4);
        cmdData.setField(0, 17, 5);
        cmdData.setField(commandCode, 17, 6);
        cmdData.setField(0, 18, 7);
        cmdData.setField(0, 18, 9);
        cmdData.setField(32, 18, 11);

        cmdData.setField(action.getOpMode(),17,13);
        sendFrame(action, cmdData);
    }

    /**
     * 21 bytes in all. A zero two-byte field sits at offset 9 and 15 at offset 11; totalLen is 15
     * because dataLen is fixed at 0. The allowed card-open time and the current Unix seconds
     * follow as 4-byte fields at 13 and 17.
     */
    @Override
    public void closeCard(CloseCardAction action, FunCallback<String> callback) {
        this.callback = callback;
        commandCode = 0x1e;
        responseCount = 0;
        ByteFrame cmdData = new ByteFrame(new byte[21]);
        cmdData.setField(SequenceCounter.next(), 17, 4);
        cmdData.setField(0, 17, 5);
        cmdData.setField(commandCode, 17, 6);
        cmdData.setField(0, 18, 7);
        int dataLen = 0;
        cmdData.setField(dataLen,18,9);
        int totalLen = 15 + dataLen;
        cmdData.setField(totalLen, 18, 11);

        cmdData.setField(action.getAllowCardOpenTime(),20,13);
        cmdData.setField(System.currentTimeMillis() / 1000L,20,17);
        sendFrame(action, cmdData);
    }

    /**
     * 30 bytes with the closeCard header. 4-byte fields follow at 13 (the value 6), 17 (open
     * timeout) and 21 (allowed open time), then the allowed open count as one byte at 25 and the
     * current Unix seconds at 26 to 29. 0x1d is in the listener's list.
     */
    @Override
    public void openCard(OpenCardAction action, FunCallback<String> callback) {
        this.callback = callback;
        commandCode = 0x1d;
        responseCount = 0;
        ByteFrame cmdData = new ByteFrame(new byte[30]);
        cmdData.setField(SequenceCounter.next(), 17, 4);
        cmdData.setField(0, 17, 5);
        cmdData.setField(commandCode, 17, 6);
        cmdData.setField(0, 18, 7);
        int dataLen = 0;
        cmdData.setField(dataLen,18,9);
        int totalLen = 15 + dataLen;
        cmdData.setField(totalLen, 18, 11);
        cmdData.setField(6,20,13);
        cmdData.setField(action.getOpenTimeOut(),20,17);
        cmdData.setField(action.getAllowCardOpenTime(),20,21);
        cmdData.setField(action.getAllowOpenTimes(),17,25);
        cmdData.setField(System.currentTimeMillis() / 1000L,20,26);

        sendFrame(action, cmdData);
    }

    /**
     * The frame length is getIdentifierLength() plus 15: type at 13, length byte at 14 and the
     * identifier from 15. The identifier hex should decode to exactly that many bytes. For length
     * 7 that is 14 hex digits and a 22-byte frame.
     */
    @Override
    public void nfcIssuerUrl(NfcIssuerUrlAction action, FunCallback<NfcIssuerUrlResult> callback) {
        this.callback = callback;
        commandCode = 0x34;
        responseCount = 0;
        ByteFrame cmdData = new ByteFrame(new byte[action.getIdentifierLength() + 15]);
        cmdData.setField(SequenceCounter.next(), 17, 4);
        cmdData.setField(0, 17, 5);
        cmdData.setField(commandCode, 17, 6);
        cmdData.setField(0, 18, 7);
        cmdData.setField(0, 18, 9);
        cmdData.setField(30, 18, 11);
        cmdData.setField(action.getType(),17,13);
        cmdData.setField(action.getIdentifierLength(),17,14);
        cmdData.setField(BleResponseParser.hexStringToBytes(action.getIdentifier()),15);
        sendFrame(action, cmdData);
    }

    /**
     * urlLen counts hex digit pairs, so an empty or null URL gives 0 and a 20-byte frame. The
     * decoded URL sits at 13, the start index at 13 + urlLen, and a 2-byte count at 18 + urlLen.
     * For example, URL 0a0b0c gives urlLen 3 and a 23-byte frame, with the URL at 13 to 15, the
     * start index from 16 and the count at 21 to 22.
     */
    @Override
    public void nfcFileDownLoad(NfcFileDownLoadAction action, FunCallback<NfcFileDownLoadResult> callback) {
        this.callback = callback;
        commandCode = 0x35;
        responseCount = 0;
        int urlLen = TextUtils.isEmpty(action.getuRL()) ? 0: action.getuRL().length()/2;
        ByteFrame cmdData = new ByteFrame(new byte[urlLen + 20]);
        cmdData.setField(SequenceCounter.next(), 17, 4);
        cmdData.setField(0, 17, 5);
        cmdData.setField(commandCode, 17, 6);
        cmdData.setField(0, 18, 7);
        cmdData.setField(0, 18, 9);
        cmdData.setField(30, 18, 11);
        cmdData.setField(BleResponseParser.hexStringToBytes(action.getuRL()),13);
        cmdData.setField(action.getStartIndex(), urlLen + 13);
        cmdData.setField(action.getCount(),18,urlLen + 18);
        sendFrame(action, cmdData);
    }

    /**
     * The length is identifierLength plus 25 plus the data's byte count in the platform charset.
     * Offset 7 is a single zero byte and the flag goes to offset 8. Total length, start index and
     * data follow the identifier at identifierLength + 15, + 20 and + 25. For example,
     * identifierLength 4 with 10 data bytes gives 39 bytes, with the identifier at 15 to 18, the
     * total length from 19, the start index from 24 and the data from 29.
     */
    @Override
    public void nfcFileUpdate(NfcFileUpdateAction action, FunCallback callback) {
        this.callback = callback;
        commandCode = 0x36;
        responseCount = 0;
        int dataLen = action.getData().getBytes().length;
        int identifierLength = action.getIdentifierLength();
        ByteFrame cmdData = new ByteFrame(new byte[action.getIdentifierLength() + 25 + dataLen]);
        cmdData.setField(SequenceCounter.next(), 17, 4);
        cmdData.setField(0, 17, 5);
        cmdData.setField(commandCode, 17, 6);
        cmdData.setField(0, 17, 7);
        cmdData.setField(action.getFlag(), 17, 8);
        cmdData.setField(0, 18, 9);
        cmdData.setField(30, 18, 11);
        cmdData.setField(action.getType(),17,13);
        cmdData.setField(action.getIdentifierLength(),17,14);
        cmdData.setField(BleResponseParser.hexStringToBytes(action.getIdentifier()),15);
        cmdData.setField(action.getTotalLength(),identifierLength + 15);
        cmdData.setField(action.getStartIndex(),identifierLength + 20);
        cmdData.setField(action.getData().getBytes(),identifierLength + 25);
        sendFrame(action, cmdData);
    }

    /**
     * Header-only 13-byte request, built with a ByteBuffer instead of setField. 0x42 is not in the
     * listener's list, so the callback stays set for every reply.
     */
    @Override
    public void scanWiFiList(BlinkyAction action, FunCallback funcallback) {
        this.callback = funcallback;
        commandCode = 0x42;
        responseCount = 0;
        int seq = SequenceCounter.next();
        ByteBuffer buffer = ByteBuffer.allocate(13);
        buffer.put(BleResponseParser.longToBytes(0L));
        buffer.put((byte)seq);
        buffer.put((byte)0x00);
        buffer.put((byte)commandCode);
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);
        buffer.put(BleResponseParser.shortToBytes(0));
        buffer.put((byte)0x00);
        buffer.put((byte)33);
        // flip sets the limit to the bytes actually put, so get(data) of 13 bytes needs exactly 13
        // puts. Fewer throws BufferUnderflowException, and more would already have thrown
        // BufferOverflowException. Every ByteBuffer frame in this class depends on its allocate
        // size matching its puts.
        buffer.flip();
        byte[] data = new byte[13];
        buffer.get(data);
        ByteFrame frame = new ByteFrame(data);
        sendFrame(action,frame);
    }

    /**
     * 32 bytes: a header with 0x01 after the sequence and four zero bytes after the command, then
     * the key ID as 15 fixed bytes, then currentDateTimeBytes to fill the rest. 0xf4 is not in the
     * listener's list.
     */
    @Override
    public void dataDelTempKey(BlinkyAction basicAction, String keyId, FunCallback callback) {
        this.callback = callback;
        commandCode = 0xf4;
        responseCount = 0;
        int seq = SequenceCounter.next();
        ByteBuffer buffer = ByteBuffer.allocate(32);
        buffer.put(BleResponseParser.longToBytes(0L));
        buffer.put((byte)seq);
        buffer.put((byte)0x01);
        buffer.put((byte)commandCode);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put(BleResponseParser.stringToFixedBytes(keyId,15));
        buffer.put(BleResponseParser.currentDateTimeBytes());
        buffer.flip();
        byte[] data = new byte[32];
        buffer.get(data);
        ByteFrame frame = new ByteFrame(data);
        sendFrame(basicAction,frame);
    }

    /**
     * Level 1 sends 17 bytes: 2, 2 and a zero short after the header. Any other level sends 19
     * bytes: 0x0b, 0x04, 0x03, a minimum byte and a 2-byte best value. Levels 2, 3 and 4 give 10
     * with 140, 8 with 100, and 6 with 60. Any other level gives 0 with 0 but still uses the
     * 19-byte form.
     */
    @Override
    public void setFaceLockBodyDetectionSensitivity(SetFaceDetectionSensitivityAction action, FunCallback funcallback) {
        this.callback = funcallback;
        commandCode = 0x46;
        responseCount = 0;
        int seq = SequenceCounter.next();
        int length = 17;
        if (action.getLevel()!=1){
            length = 19;
        }
        ByteBuffer buffer = ByteBuffer.allocate(length);
        buffer.put(BleResponseParser.longToBytes(0L));
        buffer.put((byte)seq);
        buffer.put((byte)0x00);
        buffer.put((byte)commandCode);
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);
        buffer.put(BleResponseParser.shortToBytes(0));
        buffer.put((byte)0x00);
        buffer.put((byte)34);
        int thColLight;
        int thColDark;
        int thLightMin;
        int thDarkSode;
        int thBest;
        // For example, level 3 appends 0x0b, 0x04, 0x03, 8 and then 100 through shortToBytes after
        // the header.
        if (action.getLevel()==1){
            thColLight = 0x02;
            thColDark = 0x02;
            thLightMin = 0x00;
            thDarkSode = 0x00;
            thBest = 0x00;
        }else {
            thColLight = 0x0b;
            thColDark = 0x04;
            thDarkSode = 0x03;
            if (action.getLevel()==2){
                thLightMin = 10;
                thBest = 140;
            }
            else if (action.getLevel()==3){
                thLightMin = 8;
                thBest = 100;
            }
            else if (action.getLevel()==4){
                thLightMin = 6;
                thBest = 60;
            }
            else{
                thLightMin = 0;
                thBest = 0;
            }
        }
        buffer.put((byte)thColLight);
        buffer.put((byte)thColDark);
        // thColLight is 0x0b exactly when the level is not 1, so this branch fills the 19-byte
        // frame chosen above and the other branch fills the 17-byte one.
        if (thColLight==0x0b){
            buffer.put((byte)thDarkSode);
            buffer.put((byte)thLightMin);
            buffer.put(BleResponseParser.shortToBytes(thBest));
        }else {
            buffer.put(BleResponseParser.shortToBytes(0));
        }
        buffer.flip();
        byte[] data = new byte[length];
        buffer.get(data);
        ByteFrame frame = new ByteFrame(data);
        sendFrame(action,frame);
    }

    /**
     * simData is hex, so a 20-digit string gives 10 bytes and a 23-byte frame with the data from
     * offset 13. 0xd2 is not in the listener's list.
     */
    @Override
    public void bleTransferRf(BleTransferRfAction action, FunCallback<BitReader> callback) {
        this.callback = callback;
        commandCode = 0xd2;
        responseCount = 0;
        int dataLen = action.getSimData().length()/2;
        ByteFrame cmdData = new ByteFrame(new byte[dataLen + 13]);
        cmdData.setField(SequenceCounter.next(), 17, 4);
        cmdData.setField(0, 17, 5);
        cmdData.setField(commandCode, 17, 6);
        cmdData.setField(0, 18, 7);
        cmdData.setField(0, 18, 9);
        cmdData.setField(15, 18, 11);
        cmdData.setField(BleResponseParser.hexStringToBytes(action.getSimData()),13);
        sendFrame(action, cmdData);
    }

    /**
     * Below protocol 15 no frame is built, so sendFrame gets null, only connects and
     * authenticates, and the builder reports 4083. From 15 up, the AT type goes to 13, the timeout
     * to 14 and the token's platform-charset bytes from 15, with the frame growing by the token
     * length. A null or empty token leaves 15 bytes.
     */
    @Override
    public void setATConfig(ATConfigAction action, FunCallback<AtConfigResult> funcallback) {
        this.callback = funcallback;
        commandCode = 0xca;
        responseCount = 0;
        ByteFrame cmdData = null;
        if (action.getBleProtocolVer()>=15) {
            int dataLen = action.getAtToken() != null ? action.getAtToken().getBytes().length : 0;
            cmdData = new ByteFrame(new byte[dataLen + 15]);
            cmdData.setField(SequenceCounter.next(), 17, 4);
            cmdData.setField(0, 17, 5);
            cmdData.setField(commandCode, 17, 6);
            cmdData.setField(0, 18, 7);
            cmdData.setField(0, 18, 9);
            cmdData.setField(15, 18, 11);
            cmdData.setField(action.getAtType(), 17, 13);
            cmdData.setField(action.getAtModeTimeOut(), 17, 14);
            if (!TextUtils.isEmpty(action.getAtToken())) {
                cmdData.setField(action.getAtToken().getBytes(), 15);
            }
        }
        sendFrame(action, cmdData);
    }

    /**
     * Header-only 13-byte frame with 1 in the two-byte field at 11. 0x02 is in the listener's
     * list.
     */
    @Override
    public void closeLock(BlinkyAction action, FunCallback callback) {
        this.callback = callback;
        commandCode = 0x02;
        responseCount = 0;
        ByteFrame cmdData = new ByteFrame(new byte[13]);
        cmdData.setField(SequenceCounter.next(), 17, 4);
        cmdData.setField(0, 17, 5);
        cmdData.setField(commandCode, 17, 6);
        cmdData.setField(0, 18, 7);
        cmdData.setField(0, 18, 9);
        cmdData.setField(0x1, 18, 11);
        sendFrame(action, cmdData);
    }

    /**
     * The layout depends on the protocol version. From 12, offset 5 stays zero, offset 7 is 6 and
     * the business flags go to 8, followed by 6, the Unix seconds and a 3-byte UTC offset at 13,
     * 17 and 21. From 21 with a nonzero app-key start time, offset 11 is 21 and the start time is
     * appended at 24, giving 28 bytes. Otherwise offset 11 is 12 and the frame is 24 bytes. Below
     * 12 a 33-byte frame is used.
     */
    @Override
    public void openLock(OpenLockAction action, FunCallback<HxBLEUnlockResult> callback) {
        this.callback = callback;
        commandCode = 1;
        responseCount = 0;

        int bleVersion = action.getBleProtocolVer();
        ByteFrame cmdData;
        if (bleVersion >= 12) {
            if (action.getBleProtocolVer()>=21 && action.getaPPKeyStartTime()!=0) {
                cmdData = new ByteFrame(new byte[28]);
                cmdData.setField(SequenceCounter.next(), 17, 4);
                cmdData.setField(1, 17, 6);
                cmdData.setField(6, 17, 7);
                cmdData.setField(action.getBussinessFlags(), 17, 8);
                cmdData.setField(21, 18, 11);
                cmdData.setField(6, 20, 13);
                cmdData.setField(System.currentTimeMillis()/1000,20,17);
                cmdData.setField(TimeUtils.getUtcOffsetSeconds(), 19, 21);
                cmdData.setField(action.getaPPKeyStartTime(),20,24);
            }else {
                cmdData = new ByteFrame(new byte[24]);
                cmdData.setField(SequenceCounter.next(), 17, 4);
                cmdData.setField(1, 17, 6);
                cmdData.setField(6, 17, 7);
                cmdData.setField(action.getBussinessFlags(), 17, 8);
                cmdData.setField(12, 18, 11);
                cmdData.setField(6, 20, 13);
                cmdData.setField(System.currentTimeMillis()/1000,20,17);
                cmdData.setField(TimeUtils.getUtcOffsetSeconds(), 19, 21);
            }
        } else {
            cmdData = new ByteFrame(new byte[33]);
            cmdData.setField(SequenceCounter.next(), 17, 4);
            cmdData.setField(1, 17, 5);
            cmdData.setField(1, 17, 6);
            int txStatusCode = action.getTxStatueCode();
            // A zero status code becomes 6, so older locks always get a nonzero value at offset 7.
            if (txStatusCode == 0) {
                txStatusCode = 6;
            }
            cmdData.setField(txStatusCode, 17, 7);
            // In the old layout, offset 5 is 1, offsets 8 to 22 stay zero, 2 fills the 4-byte
            // field at 23, and the date-time bytes from 27 end the frame.
            cmdData.setField(2, 20, 23);
            cmdData.setField(BleResponseParser.currentDateTimeBytes(), 27);
        }
        sendFrame(action, cmdData);
    }

    /**
     * The same connect-only path as onlyConnectAuth: a null frame, then a 4083 reply from the
     * builder once the link is authorized. commandCode and responseCount are not reset.
     */
    @Override
    public void connectBle(BlinkyAction action, FunCallback callback) {
        this.callback = callback;
        sendFrame(action, null);
    }

    /**
     * From protocol 12 the frame is 48 bytes: status and flag in the header, key type, key ID and
     * group ID, a 12-byte key field, three times from longToBytes, the weekday byte, the day start
     * and end as 2-byte values, and the valid count. Below 12 it is 43 bytes: key type, a 1 for no
     * password or 2 for a password, and the password in 12 fixed bytes, with zero blocks between
     * them. 23 is not in the listener's list.
     */
    @Override
    public void addLockKey(AddLockKeyAction action, FunCallback<AddLockKeyResult> funcallback) {
        this.callback = funcallback;
        commandCode = 23;
        responseCount = 0;
        ByteFrame cmdData;
        if (action.getBleProtocolVer() >= 12) {
            ByteBuffer buffer = ByteBuffer.allocate(48);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x0);
            buffer.put((byte)commandCode);
            buffer.put((byte)action.getStatus());
            buffer.put((byte)action.getFlag());
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)12);
            buffer.put((byte)action.getAddedKeyType());
            buffer.put(BleResponseParser.shortToBytes(action.getAddedKeyID()));
            buffer.put(BleResponseParser.shortToBytes(action.getAddedKeyGroupId()));
            // The hex form applies only to key type 4 with key data type 1 and a non-null
            // password. For example, password A1B2C3D4 decodes to 4 bytes, giving 4, those bytes
            // and 7 zeros, 12 in total. Up to 11 decoded bytes keep the field at 12.
            if (action.getKeyDataType()==1 && action.getPassword()!=null && action.getAddedKeyType()==4){
                // hex key data: length byte, raw bytes, zero padding up to 11 bytes
                byte[] keyBytes = BleResponseParser.hexStringToFixedBytes(action.getPassword(),action.getPassword().length()/2);
                buffer.put((byte)keyBytes.length);
                buffer.put(keyBytes);
                int skipCount = 11 - keyBytes.length;
                if (skipCount > 0) {
                    for (int i = 0; i < skipCount; i++) {
                        buffer.put((byte)0x0);
                    }
                }
            }else {
                // Every other case writes the password as 12 fixed bytes with no length byte, so
                // both branches fill the same 12 bytes.
                buffer.put(BleResponseParser.stringToFixedBytes(action.getPassword(),12));
            }
            buffer.put(BleResponseParser.longToBytes(action.getModifyTimestamp()));
            buffer.put(BleResponseParser.longToBytes(action.getValidStartTime()));
            buffer.put(BleResponseParser.longToBytes(action.getValidEndTime()));
            buffer.put((byte)action.getWeek());
            buffer.put(BleResponseParser.shortToBytes(action.getDayStartTimes()));
            buffer.put(BleResponseParser.shortToBytes(action.getDayEndTimes()));
            buffer.put((byte)action.getVaildNumber());
            buffer.flip();
            byte[] data = new byte[48];
            buffer.get(data);
            cmdData = new ByteFrame(data);
        } else {
            ByteBuffer buffer = ByteBuffer.allocate(43);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x1);
            buffer.put((byte)commandCode);
            buffer.put((byte)0x4);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            for (int index = 0; index < 12; index++) {
                buffer.put((byte)0x0);
            }
            buffer.put((byte)action.getAddedKeyType());
            for (int index = 0; index < 2; index++) {
                buffer.put((byte)0x0);
            }
            if (TextUtils.isEmpty(action.getPassword())) {
                buffer.put((byte)0x1);
            } else {
                buffer.put((byte)0x2);
            }
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put(BleResponseParser.stringToFixedBytes(action.getPassword(),12));
            buffer.flip();
            byte[] data = new byte[43];
            buffer.get(data);
            cmdData = new ByteFrame(data);
        }

        sendFrame(action, cmdData);
    }

    /**
     * 29 bytes: the header ending in 18, then 16 parameter values. Each is cast to one byte, so a
     * value above 255 keeps only its low 8 bits; 300 becomes 44. 0x20 is not in the listener's
     * list.
     */
    @Override
    public void bleSetHotelLockSystemParam(BleSetHotelLockSystemAction action, FunCallback callback) {
        this.callback = callback;
        commandCode = 0x20;
        responseCount = 0;
        int seq = SequenceCounter.next();
        ByteBuffer buffer = ByteBuffer.allocate(29);
        buffer.put(BleResponseParser.longToBytes(0L));
        buffer.put((byte)seq);
        buffer.put((byte)0x00);
        buffer.put((byte)commandCode);
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);
        buffer.put(BleResponseParser.shortToBytes(0));
        buffer.put((byte)0x0);
        buffer.put((byte)18);
        buffer.put((byte)action.getParam().getNormallyOpenMode());
        buffer.put((byte)action.getParam().getVolumeEnable());
        buffer.put((byte)action.getParam().getTongueChoose());
        buffer.put((byte)action.getParam().getBackLockChoose());

        buffer.put((byte)action.getParam().getMotorDirection());
        buffer.put((byte)action.getParam().getPasswordEnable());
        buffer.put((byte)action.getParam().getTongueDetection());
        buffer.put((byte)action.getParam().getReplaceSet());
        buffer.put((byte)action.getParam().getMotorDriveTime());

        buffer.put((byte)action.getParam().getLockOpenTime());
        buffer.put((byte)action.getParam().getCardDetectiongSensitivity());
        buffer.put((byte)action.getParam().getPasswordSensitivity());
        buffer.put((byte)action.getParam().getBleConnectInterval());
        buffer.put((byte)action.getParam().getSetKeyFunction());

        buffer.put((byte)action.getParam().getLowpowerMotorDriverTimeAdd());
        buffer.put((byte)action.getParam().getExpirationAlarmTime());
        buffer.flip();
        byte[] data = new byte[29];
        buffer.get(data);
        action.getParam().getNormallyOpenMode();
        action.getParam().getVolumeEnable();
        action.getParam().getTongueChoose();
        action.getParam().getBackLockChoose();
        action.getParam().getMotorDirection();
        action.getParam().getPasswordEnable();
        action.getParam().getTongueDetection();
        action.getParam().getReplaceSet();
        action.getParam().getMotorDriveTime();
        action.getParam().getLockOpenTime();
        action.getParam().getCardDetectiongSensitivity();
        action.getParam().getPasswordSensitivity();
        action.getParam().getBleConnectInterval();
        action.getParam().getSetKeyFunction();
        action.getParam().getLowpowerMotorDriverTimeAdd();
        action.getParam().getExpirationAlarmTime();
        ByteFrame frame = new ByteFrame(data);
        sendFrame(action,frame);
    }

    /**
     * Header-only 13-byte read that ends in 18, like the matching set command. 0x22 is not in the
     * listener's list.
     */
    @Override
    public void bleGetHotelLockSystemParam(BlinkyAction action, FunCallback funCallback) {
        this.callback = funCallback;
        commandCode = 0x22;
        responseCount = 0;
        int seq = SequenceCounter.next();
        ByteBuffer buffer = ByteBuffer.allocate(13);
        buffer.put(BleResponseParser.longToBytes(0L));
        buffer.put((byte)seq);
        buffer.put((byte)0x00);
        buffer.put((byte)commandCode);
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);
        buffer.put(BleResponseParser.shortToBytes(0));
        buffer.put((byte)0x0);
        buffer.put((byte)18);
        buffer.flip();
        byte[] data = new byte[13];
        buffer.get(data);
        ByteFrame frame = new ByteFrame(data);
        sendFrame(action,frame);
    }

    /**
     * Types 1 and 2 add six location bytes, giving 37 bytes instead of 31. The type goes to offset
     * 8, the enable flag to 13, a 16-byte AES key to 14 to 29 and the sector to 30. For types 1
     * and 2, building, floor, a 3-byte room and the slave room follow at 31, 32, 33 and 36.
     */
    @Override
    public void bleNfcCardFunction(BleNfcCardFunctionAction action, FunCallback callback) {
        this.callback = callback;
        commandCode = 0x41;
        responseCount = 0;
        int type = action.getType();
        int frameLen = (action.getType() != 1 && action.getType() != 2 ? 0 : 6) + 31;
        int seq = SequenceCounter.next();
        ByteFrame cmdData = new ByteFrame(new byte[frameLen]);
        cmdData.setField(seq, 17, 4);
        cmdData.setField(0, 17, 5);
        cmdData.setField(commandCode, 17, 6);
        cmdData.setField(0, 17, 7);
        cmdData.setField(type, 17, 8);
        cmdData.setField(0, 18, 9);
        cmdData.setField(32, 18, 11);
        cmdData.setField(action.getCardFunctionEnable(), 17, 13);
        // A null or empty key is replaced by a zero-filled default of the same 32 hex digits, so
        // the sector still lands at offset 30.
        cmdData.setField(BleResponseParser.hexStringToBytes(action.getAeskey() != null && action.getAeskey().length() > 0
                ? action.getAeskey() : "00000000000000000000000000000000"), 14);
        cmdData.setField(action.getCardSecter(), 17, 30);
        if (action.getType() == 1 || action.getType() == 2) {
            cmdData.setField(action.getBuildingNo(), 17, 31);
            cmdData.setField(action.getFloorNo(), 17, 32);
            cmdData.setField(action.getRoomNo(), 19, 33);
            cmdData.setField(action.getSlaveRoomNo(), 17, 36);
        }
        sendFrame(action, cmdData);
    }

    /**
     * 36 bytes: header, key type, a length byte, a 12-byte value, start and end times from
     * longToBytes, and the random mask. 0x2b is in the listener's list.
     */
    @Override
    public void bleSetBlacklistKey(BleSetBlacklistKeyAction action, FunCallback callback) {
        this.callback = callback;
        commandCode = 0x2b;
        responseCount = 0;
        int seq = SequenceCounter.next();
        ByteBuffer buffer = ByteBuffer.allocate(36);
        buffer.put(BleResponseParser.longToBytes(0L));
        buffer.put((byte)seq);
        buffer.put((byte)0x00);
        buffer.put((byte)commandCode);
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);
        buffer.put(BleResponseParser.shortToBytes(0));
        buffer.put((byte)0x00);
        buffer.put((byte)24);
        buffer.put((byte)action.getKeyType());
        // For type 4 the length byte counts decoded bytes, not hex digits. For example, card
        // 01020304 gives length 4, then 04 03 02 01 and eight zero bytes.
        if (action.getKeyType() == 4) {
            int cardLen = action.getPasswordCard().length() / 2;
            buffer.put((byte)cardLen);
            byte[] cardBytes = BleResponseParser.hexStringToFixedBytes(action.getPasswordCard(), cardLen);
            // card bytes are sent in reverse order, zero padded to 12 bytes
            byte[] reversed = new byte[12];
            for (int index = cardBytes.length - 1; index >= 0; index--) {
                reversed[cardBytes.length - 1 - index] = cardBytes[index];
            }
            buffer.put(reversed);
        } else {
            // Other types give the length in characters and write the string as 12 fixed bytes.
            buffer.put((byte)action.getPasswordCard().length());
            byte[] passwordBytes = BleResponseParser.stringToFixedBytes(action.getPasswordCard(), 12);
            buffer.put(passwordBytes);
        }
        buffer.put(BleResponseParser.longToBytes(action.getValidStartTime()));
        buffer.put(BleResponseParser.longToBytes(action.getValidEndTime()));
        buffer.put((byte)action.getRandomMask());
        buffer.flip();
        byte[] data = new byte[36];
        buffer.get(data);
        ByteFrame frame = new ByteFrame(data);
        sendFrame(action,frame);
    }

    /**
     * 14 bytes, with 23 at offset 11 and the work mode at 13. 0x2a is not in the listener's list.
     */
    @Override
    public void cabinetLockWorkMode(CabinetLockWorkModeAction action, FunCallback callback) {
        this.callback = callback;
        commandCode = 0x2a;
        responseCount = 0;
        ByteFrame cmdData = new ByteFrame(new byte[14]);
        cmdData.setField(SequenceCounter.next(), 17, 4);
        cmdData.setField(0, 17, 5);
        cmdData.setField(commandCode, 17, 6);
        cmdData.setField(0, 18, 7);
        cmdData.setField(0, 18, 9);
        cmdData.setField(23, 18, 11);
        cmdData.setField(action.getCabinetLockWorkMode(), 17, 13);
        sendFrame(action, cmdData);
    }

    /**
     * From protocol 12 the frame is 35 bytes: delete mode, app user ID, key type, key ID, the card
     * number or password in 12 fixed bytes, and the current Unix seconds. Below 12 it is 43 bytes,
     * and only the key type and key ID are filled between zero blocks. 24 (0x18) is in the
     * listener's list.
     */
    @Override
    public void delLockKey(DelLockKeyAction action, FunCallback callback) {
        this.callback = callback;
        commandCode = 24;
        this.responseCount = 0;
        ByteFrame frame;
        if (action.getBleProtocolVer() >= 12) {
            ByteBuffer buffer = ByteBuffer.allocate(35);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x0);
            buffer.put((byte)commandCode);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)12);
            buffer.put((byte)action.getDeleteMode());
            buffer.put(BleResponseParser.shortToBytes(action.getDeleteAPPUserID()));
            buffer.put((byte)action.getDeleteKeyType());
            buffer.put(BleResponseParser.shortToBytes(action.getDeleteKeyID()));
            buffer.put(BleResponseParser.stringToFixedBytes(action.getCardNumOrPsw(), 12));
            buffer.put(BleResponseParser.longToBytes(System.currentTimeMillis() / 1000L));
            buffer.flip();
            byte[] data = new byte[35];
            buffer.get(data);
            frame = new ByteFrame(data);
        } else {
            ByteBuffer buffer = ByteBuffer.allocate(43);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x1);
            buffer.put((byte)commandCode);
            buffer.put((byte)0x4);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            for (int index = 0; index < 12; index++) {
                buffer.put((byte)0x0);
            }
            buffer.put((byte)action.getDeleteKeyType());
            buffer.put(BleResponseParser.shortToBytes(action.getDeleteKeyID()));
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            for (int index = 0; index < 2; index++) {
                buffer.put((byte)0x0);
            }
            for (int index = 0; index < 12; index++) {
                buffer.put((byte)0x0);
            }
            buffer.flip();
            byte[] data = new byte[43];
            buffer.get(data);
            frame = new ByteFrame(data);
        }
        sendFrame(action, frame);
    }

    /**
     * 24 bytes: operation mode, key type, key ID, app user ID and the enable byte after the
     * header, then the current Unix seconds. 16 (0x10) is in the listener's list.
     */
    @Override
    public void enableLockKey(EnableLockKeyAction action, FunCallback callback) {
        this.callback = callback;
        commandCode = 16;
        this.responseCount = 0;
        ByteBuffer buffer = ByteBuffer.allocate(24);
        buffer.put(BleResponseParser.longToBytes(0L));
        buffer.put((byte)SequenceCounter.next());
        buffer.put((byte)0x0);
        buffer.put((byte)commandCode);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)12);
        buffer.put((byte)action.getOperationMod());
        buffer.put((byte)action.getKeyType());
        buffer.put(BleResponseParser.shortToBytes(action.getKeyId()));
        buffer.put(BleResponseParser.shortToBytes(action.getAppUserId()));
        buffer.put((byte)action.getKeyIdEn());
        buffer.put(BleResponseParser.longToBytes(System.currentTimeMillis() / 1000L));
        buffer.flip();
        byte[] data = new byte[24];
        buffer.get(data);
        ByteFrame frame = new ByteFrame(data);
        sendFrame(action, frame);
    }

    /**
     * Header-only 13 bytes with 22 at offset 11. 40 is not in the listener's list, so the callback
     * stays set after each reply.
     */
    @Override
    public void getKeyDetail(BlinkyAction action, FunCallback<LockKeyMessageResult> callback) {
        this.callback = callback;
        commandCode = 40;
        this.responseCount = 0;
        ByteFrame frame = new ByteFrame(new byte[13]);
        frame.setField(SequenceCounter.next(), 17, 4);
        frame.setField(0, 17, 5);
        frame.setField(commandCode, 17, 6);
        frame.setField(0, 18, 7);
        frame.setField(0, 18, 9);
        frame.setField(22, 18, 11);
        sendFrame(action, frame);
    }

    /**
     * 17 bytes: a header with 1 right after the command code and a last byte of 22 from protocol
     * 22 (12 before), then the last sync time from longToBytes. 25 is not in the listener's list,
     * so the callback stays set after each reply.
     */
    @Override
    public void syncLockKey(SyncLockKeyAction action, FunCallback<LockKeyResult> callback) {
        this.callback = callback;
        commandCode = 25;
        this.responseCount = 0;
        ByteBuffer buffer = ByteBuffer.allocate(17);
        buffer.put(BleResponseParser.longToBytes(0L));
        buffer.put((byte)SequenceCounter.next());
        buffer.put((byte)0x0);
        buffer.put((byte)commandCode);
        buffer.put((byte)0x1);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        if (action.getBleProtocolVer()>=22){
            buffer.put((byte)22);
        }else{
            buffer.put((byte)12);
        }
        buffer.put(BleResponseParser.longToBytes(action.getLastSyncTimestamp()));
        buffer.flip();
        byte[] data = new byte[17];
        buffer.get(data);
        ByteFrame frame = new ByteFrame(data);
        sendFrame(action, frame);
    }

    /**
     * Only protocol 12 and later get a frame. Below that the frame stays null, so the call only
     * connects and replies 4083. The 35 bytes carry change mode, change ID, modify time, author
     * mode, start and end times, the weekday byte, day start and end, and the valid count. 26
     * (0x1a) is in the listener's list.
     */
    @Override
    public void modifyLockKey(ModifyKeyAction action, FunCallback callback) {
        this.callback = callback;
        commandCode = 26;
        this.responseCount = 0;
        ByteFrame frame = null;
        if (action.getBleProtocolVer() >= 12) {
            ByteBuffer buffer = ByteBuffer.allocate(35);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x0);
            buffer.put((byte)commandCode);
            buffer.put((byte)action.getStatus());
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)13);
            buffer.put((byte)action.getChangeMode());
            buffer.put(BleResponseParser.shortToBytes(action.getChangeID()));
            buffer.put(BleResponseParser.longToBytes(action.getModifyTimestamp()));
            buffer.put((byte)action.getAuthorMode());
            buffer.put(BleResponseParser.longToBytes(action.getValidStartTime()));
            buffer.put(BleResponseParser.longToBytes(action.getValidEndTime()));
            buffer.put((byte)action.getWeeks());
            buffer.put(BleResponseParser.shortToBytes(action.getDayStartTimes()));
            buffer.put(BleResponseParser.shortToBytes(action.getDayEndTimes()));
            buffer.put((byte)action.getVaildNumber());
            buffer.flip();
            byte[] data = new byte[35];
            buffer.get(data);
            frame = new ByteFrame(data);
        }
        sendFrame(action, frame);
    }

    /**
     * From protocol 12 the frame is 16 bytes: the release type and two zero bytes after the
     * header. Below 12 it is 15 bytes, with the same three bytes after a shorter header. 6 is in
     * the listener's list.
     */
    @Override
    public void turnOffAlarm(TurnOffAlramAction action, FunCallback callback) {
        this.callback = callback;
        commandCode = 6;
        this.responseCount = 0;
        ByteFrame frame;
        if (action.getBleProtocolVer()>=12){
            ByteBuffer buffer = ByteBuffer.allocate(16);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x0);
            buffer.put((byte)commandCode);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)12);
            buffer.put((byte)action.getReleaseType());
            for (int index = 0; index < 2; index++) {
                buffer.put((byte)0x0);
            }
            buffer.flip();
            byte[] data = new byte[16];
            buffer.get(data);
            frame = new ByteFrame(data);
        }else {
            ByteBuffer buffer = ByteBuffer.allocate(15);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x1);
            buffer.put((byte)commandCode);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)action.getReleaseType());
            for (int index = 0; index < 2; index++) {
                buffer.put((byte)0x0);
            }
            buffer.flip();
            byte[] data = new byte[15];
            buffer.get(data);
            frame = new ByteFrame(data);
        }
        sendFrame(action, frame);
    }

    /**
     * From protocol 12 the frame is 20 bytes and ends in the current Unix seconds and
     * timeZoneBytes. Below 12 it is 22 bytes, with currentDateTimeBytes and four zeros. The time
     * is taken when the frame is built, before any scan or connection wait.
     */
    @Override
    public void syncLockTime(BlinkyAction action, FunCallback callback) {
        this.callback = callback;
        commandCode = 7;
        this.responseCount = 0;
        ByteFrame frame;
        if (action.getBleProtocolVer()>=12){
            ByteBuffer buffer = ByteBuffer.allocate(20);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x0);
            buffer.put((byte)commandCode);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)12);
            buffer.put(BleResponseParser.longToBytes(System.currentTimeMillis() / 1000L));
            buffer.put(BleResponseParser.timeZoneBytes());
            buffer.flip();
            byte[] data = new byte[20];
            buffer.get(data);
            frame = new ByteFrame(data);
        }else{
            ByteBuffer buffer = ByteBuffer.allocate(22);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x1);
            buffer.put((byte)commandCode);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put(BleResponseParser.currentDateTimeBytes());
            for (int index = 0; index < 4; index++) {
                buffer.put((byte)0x0);
            }
            buffer.flip();
            byte[] data = new byte[22];
            buffer.get(data);
            frame = new ByteFrame(data);
        }
        sendFrame(action, frame);
    }

    /**
     * The start number and read count are written as 2-byte values. From protocol 12 the header's
     * last byte is 31 for log version 2 and 12 otherwise. Below 12 a 15-byte frame with a shorter
     * header is used. 9 is not in the listener's list.
     */
    @Override
    public void syncLockRecord(SyncLockRecordAction action, FunCallback<LockRecordDataResult> callback) {
        this.callback = callback;
        commandCode = 9;
        this.responseCount = 0;
        ByteFrame frame;
        if (action.getBleProtocolVer()>=12){
            ByteBuffer buffer = ByteBuffer.allocate(17);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x0);
            buffer.put((byte)commandCode);
            buffer.put((byte)0x1);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            if (action.getLogVersion() == 2) {
                buffer.put((byte)31);
            } else {
                buffer.put((byte)12);
            }
            buffer.put(BleResponseParser.shortToBytes(action.getStartNum()));
            buffer.put(BleResponseParser.shortToBytes(action.getReadCnt()));
            buffer.flip();
            byte[] data = new byte[17];
            buffer.get(data);
            frame = new ByteFrame(data);
        }else {
            ByteBuffer buffer = ByteBuffer.allocate(15);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x1);
            buffer.put((byte)commandCode);
            buffer.put((byte)0x1);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put(BleResponseParser.shortToBytes(action.getStartNum()));
            buffer.put(BleResponseParser.shortToBytes(action.getReadCnt()));
            buffer.flip();
            byte[] data = new byte[15];
            buffer.get(data);
            frame = new ByteFrame(data);
        }
        sendFrame(action, frame);
    }

    /**
     * 17 bytes from protocol 12 and 16 below. Both end in four zero bytes after the header. 13 is
     * in the listener's list.
     */
    @Override
    public void getSysParam(BlinkyAction action, FunCallback<SysParamResult> callback) {
        this.callback = callback;
        commandCode = 13;
        this.responseCount = 0;
        ByteFrame frame;
        if (action.getBleProtocolVer()>=12){
            ByteBuffer buffer = ByteBuffer.allocate(17);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x0);
            buffer.put((byte)commandCode);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)12);
            for (int index = 0; index < 4; index++) {
                buffer.put((byte)0x0);
            }
            buffer.flip();
            byte[] data = new byte[17];
            buffer.get(data);
            frame = new ByteFrame(data);
        }else{
            ByteBuffer buffer = ByteBuffer.allocate(16);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x1);
            buffer.put((byte)commandCode);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            for (int index = 0; index < 4; index++) {
                buffer.put((byte)0x0);
            }
            buffer.flip();
            byte[] data = new byte[16];
            buffer.get(data);
            frame = new ByteFrame(data);
        }
        sendFrame(action, frame);
    }

    /**
     * From protocol 12 the frame is 31 bytes: status in the header, the new password in 12 fixed
     * bytes, the key ID and the current Unix seconds. Below 12 it is 40 bytes, with old and new
     * passwords in 12 bytes each, the key ID and two zeros.
     */
    @Override
    public void changeLockKeyPwd(ChangeKeyPwdAction action, FunCallback callback) {
        this.callback = callback;
        commandCode = 5;
        this.responseCount = 0;
        ByteFrame frame;
        if (action.getBleProtocolVer()>=12){
            ByteBuffer buffer = ByteBuffer.allocate(31);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x0);
            buffer.put((byte)commandCode);
            buffer.put((byte)action.getStatus());
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)12);
            buffer.put(BleResponseParser.stringToFixedBytes(action.getNewPassword(),12));
            buffer.put(BleResponseParser.shortToBytes(action.getLockKeyId()));
            buffer.put(BleResponseParser.longToBytes(System.currentTimeMillis() / 1000L));
            buffer.flip();
            byte[] data = new byte[31];
            buffer.get(data);
            frame = new ByteFrame(data);
        }else {
            ByteBuffer buffer = ByteBuffer.allocate(40);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x1);
            buffer.put((byte)commandCode);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put(BleResponseParser.stringToFixedBytes(action.getOldPassword(),12));
            buffer.put(BleResponseParser.stringToFixedBytes(action.getNewPassword(),12));
            buffer.put(BleResponseParser.shortToBytes(action.getLockKeyId()));
            for (int index = 0; index < 2; index++) {
                buffer.put((byte)0x0);
            }
            buffer.flip();
            byte[] data = new byte[40];
            buffer.get(data);
            frame = new ByteFrame(data);
        }
        sendFrame(action, frame);
    }

    /**
     * The frame is 42 bytes plus the address's platform-charset bytes. The flag goes to 8. The
     * server IP (4 bytes) is at 13, the port (2) at 17 and the mode at 19. Gateway IP, subnet mask
     * and default gateway are at 20, 24 and 28, the two DNS values at 32 and 36, and the address
     * length (2) at 40 with the address from 42. A 10-byte address gives 52 bytes.
     */
    @Override
    public void bleInstallGWIp(BleInstallGwAction action, FunCallback<BitReader> funCallback) {
        this.callback = funCallback;
        commandCode = 0x37;
        responseCount = 0;
        ByteFrame cmdData = new ByteFrame(new byte[action.getDeviceAddress().getBytes().length + 42]);
        cmdData.setField(SequenceCounter.next(), 17, 4);
        cmdData.setField(0, 17, 5);
        cmdData.setField(commandCode, 17, 6);
        cmdData.setField(0, 17, 7);
        cmdData.setField(action.getFlag(), 17, 8);
        cmdData.setField(0, 18, 9);
        cmdData.setField(30, 18, 11);

        cmdData.setField(action.getServerIP(),20,13);
        cmdData.setField(action.getPortNumber(),18,17);
        cmdData.setField(action.getNetConnectMode(),17,19);

        cmdData.setField(action.getGatewayIP(),20,20);
        cmdData.setField(action.getSubnetMask(),20,24);
        cmdData.setField(action.getDefaultGateway(),20,28);

        cmdData.setField(action.getPreferredDNS(),20,32);
        cmdData.setField(action.getAlternateDNS(),20,36);

        cmdData.setField(action.getDeviceAddress().getBytes().length,18,40);
        cmdData.setField(action.getDeviceAddress().getBytes(),42);
        sendFrame(action, cmdData);
    }

    /**
     * Sector at 13, password type at 14, the hex-decoded password from 15 to 20 and card data from
     * 21. The password should decode to 6 bytes to stay clear of the data. A 16-byte card block
     * gives a 37-byte frame. 0x32 is not in the listener's list.
     */
    @Override
    public void nfcCardWrite(NfcCardWriteAction action, FunCallback callback) {
        this.callback = callback;
        commandCode = 0x32;
        responseCount = 0;
        // Card data is given as hex and written decoded, so it is sized by its decoded bytes.
        int dataLen = BleResponseParser.hexStringToBytes(action.getCardData()).length;
        ByteFrame cmdData = new ByteFrame(new byte[dataLen + 21]);
        cmdData.setField(SequenceCounter.next(), 17, 4);
        cmdData.setField(0, 17, 5);
        cmdData.setField(commandCode, 17, 6);
        cmdData.setField(0, 18, 7);
        cmdData.setField(0, 18, 9);
        cmdData.setField(28, 18, 11);
        cmdData.setField(action.getCardSector(),17,13);
        cmdData.setField(action.getPasswordType(),17,14);
        cmdData.setField(BleResponseParser.hexStringToBytes(action.getPassword()),15);
        cmdData.setField(BleResponseParser.hexStringToBytes(action.getCardData()),21);
        sendFrame(action, cmdData);
    }

    /**
     * Header-only 13 bytes with 28 at offset 11, the same value the other card read and write
     * frames use. 0x31 is not in the listener's list.
     */
    @Override
    public void nfcCardReadNum(BlinkyAction action, FunCallback<NfcCardReadNumResult> callback) {
        this.callback = callback;
        commandCode = 0x31;
        responseCount = 0;
        ByteFrame cmdData = new ByteFrame(new byte[13]);
        cmdData.setField(SequenceCounter.next(), 17, 4);
        cmdData.setField(0, 17, 5);
        cmdData.setField(commandCode, 17, 6);
        cmdData.setField(0, 18, 7);
        cmdData.setField(0, 18, 9);
        cmdData.setField(28, 18, 11);
        sendFrame(action, cmdData);
    }

    /**
     * 21 bytes: sector, password type and a 6-byte password slot from 15. This is the nfcCardWrite
     * layout without data. 0x33 is not in the listener's list.
     */
    @Override
    public void nfcCardRead(NfcCardReadAction action, FunCallback<NfcCardReadResult> callback) {
        this.callback = callback;
        commandCode = 0x33;
        responseCount = 0;
        ByteFrame cmdData = new ByteFrame(new byte[21]);
        cmdData.setField(SequenceCounter.next(), 17, 4);
        cmdData.setField(0, 17, 5);
        cmdData.setField(commandCode, 17, 6);
        cmdData.setField(0, 18, 7);
        cmdData.setField(0, 18, 9);
        cmdData.setField(28, 18, 11);
        cmdData.setField(action.getCardSector(),17,13);
        cmdData.setField(action.getPasswordType(),17,14);
        cmdData.setField(BleResponseParser.hexStringToBytes(action.getPassword()),15);
        sendFrame(action, cmdData);
    }

    /**
     * Offsets 5 and 7 to 10 stay zero. Protocol 0x21 (33) and up gets 2 more bytes and 0x21 at 11;
     * older versions get 0x1c. Mode is at 13, change address (2) at 14, SNR length at 16 with the
     * SNR from 17, data length (2) at 25 and data from 27. For 0x21 and up, 2-byte sectors follow
     * the data. With 16 data bytes the frame is 45 bytes and sectors sit at 43 to 44, or 43 bytes
     * on older versions.
     */
    @Override
    public void nfcCardSet(NfcCardSetAction action, FunCallback<NfcCardSetResult> callback) {
        this.callback = callback;
        commandCode = 0x30;
        responseCount = 0;
        int dataLen = TextUtils.isEmpty(action.getSimulationData()) ? 0:action.getSimulationData().length()/2;
        int cardSnrLen = TextUtils.isEmpty(action.getCardSnr()) ? 0:action.getCardSnr().length()/2;
        ByteFrame cmdData;
        if (action.getBleProtocolVer()>=0x21){
            cmdData = new ByteFrame(new byte[dataLen + 29]);
        }else {
            cmdData = new ByteFrame(new byte[dataLen + 27]);
        }
        cmdData.setField(SequenceCounter.next(), 17, 4);
        cmdData.setField(commandCode, 17, 6);
        if (action.getBleProtocolVer()>=0x21) {
            cmdData.setField(0x21, 18, 11);
        }else {
            cmdData.setField(0x1c, 18, 11);
        }
        cmdData.setField(action.getSimulationMode(),17,13);
        cmdData.setField(action.getChangeAddress(), 18, 14);
        if (!TextUtils.isEmpty(action.getCardSnr())) {
            cmdData.setField(cardSnrLen, 17, 16);
            cmdData.setField(BleResponseParser.hexStringToBytes(action.getCardSnr()), 17);
        }
        // Without simulation data, the length field stays zero and no sectors are written, even on
        // 0x21 and up.
        if (!TextUtils.isEmpty(action.getSimulationData())){
            cmdData.setField(dataLen,18,25);
            cmdData.setField(BleResponseParser.hexStringToBytes(action.getSimulationData()),27);
            if (action.getBleProtocolVer()>=0x21){
                cmdData.setField(action.getSectors(),18,dataLen + 27);
            }
        }
        sendFrame(action, cmdData);
    }

    /**
     * Header-only 13 bytes, with 0x80 as the second byte after the command code and a last byte of
     * 15 from protocol 15 or 12 before it. 0xcf is not in the listener's list.
     */
    @Override
    public void abortCurrentCmd(BlinkyAction basicAction, FunCallback callback) {
        this.callback = callback;
        commandCode = 0xcf;
        responseCount = 0;
        ByteBuffer buffer = ByteBuffer.allocate(13);
        buffer.put(BleResponseParser.longToBytes(0L));
        buffer.put((byte)SequenceCounter.next());
        buffer.put((byte)0x0);
        buffer.put((byte)commandCode);
        buffer.put((byte)0x0);
        buffer.put((byte)0x80);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        if (basicAction.getBleProtocolVer()>=15){
            buffer.put((byte)15);
        }else {
            buffer.put((byte)12);
        }
        buffer.flip();
        byte[] data = new byte[13];
        buffer.get(data);
        ByteFrame frame = new ByteFrame(data);
        sendFrame(basicAction,frame);
    }

    /**
     * Sends one packet of face key data. The flag byte gets 0x8 on the packet with currentIndex 0
     * and 0x10 for authMode 2. The body is total length (2), packet number currentIndex + 1,
     * totalNum, two zeros and the group ID; packet 0 then adds the 18-byte validity block,
     * followed by the data. param and action must be non-null. For example, the first packet with
     * authMode 2 and 100 data bytes gives flags 0x18 and 139 bytes.
     */
    @Override
    public void addFaceKeyData(BLEAddBigDataKeyAction action, BLEKeyValidTimeParam param, FunCallback callback) {
        this.callback = callback;
        commandCode = 0x45;
        responseCount = 0;
        int seq = SequenceCounter.next();
        int keyBits = 0;
        if (param!=null && action!=null){
            if (action.currentIndex==0) {
                keyBits += 0x8;
            }
        }
        if (param.authMode == 2){
            keyBits += 0x10;
        }
        // the first packet also carries the 18-byte validity block
        int keyLen = 21;
        if (action.currentIndex==0){
            keyLen += 18;
        }
        int byteCount = keyLen;
        if (action.data!=null){
            byteCount += action.data.length;
        }
        ByteBuffer buffer = ByteBuffer.allocate(byteCount);
        buffer.put(BleResponseParser.longToBytes(0L));
        buffer.put((byte)seq);
        buffer.put((byte)0x0);
        buffer.put((byte)commandCode);
        buffer.put((byte)0x0);
        buffer.put((byte)keyBits);
        buffer.put(BleResponseParser.shortToBytes(0));
        buffer.put((byte)0x0);
        buffer.put((byte)0x22);

        buffer.put(BleResponseParser.shortToBytes(action.totalBytesLength));
        buffer.put((byte)(action.currentIndex+1));
        buffer.put((byte)action.totalNum);
        buffer.put(BleResponseParser.shortToBytes(0));
        buffer.put(BleResponseParser.shortToBytes(action.keyGroupId));
        if (action.currentIndex==0){
            long timeStamp = param.modifyTimestamp;
            if (timeStamp==0){
                timeStamp = System.currentTimeMillis()/1000;
            }
            buffer.put(BleResponseParser.longToBytes(timeStamp));
            buffer.put(BleResponseParser.longToBytes(param.validStartTime));
            buffer.put(BleResponseParser.longToBytes(param.validEndTime));
            buffer.put((byte)param.weeks);
            buffer.put(BleResponseParser.shortToBytes(param.dayStartTimes));
            buffer.put(BleResponseParser.shortToBytes(param.dayEndTimes));
            buffer.put((byte)param.validNumber);
        }
        if (action.data!=null){
            buffer.put(action.data);
        }

        buffer.flip();
        byte[] data = new byte[byteCount];
        buffer.get(data);

        ByteFrame frame = new ByteFrame(data);
        sendFrame(action,frame);
    }

    /**
     * Same packet scheme as the face version, with command 0x25 and a last header byte of 0x10.
     * Here the total length is split around the packet number: high byte, currentIndex + 1, low
     * byte, then totalNum. For example, totalBytesLength 0x0123 on the second packet gives 0x01,
     * 2, 0x23.
     */
    @Override
    public void addFingerprintKeyData(BLEAddBigDataKeyAction action, BLEKeyValidTimeParam param, FunCallback callback) {
        this.callback = callback;
        commandCode = 0x25;
        responseCount = 0;
        int seq = SequenceCounter.next();
        int keyBits = 0;
        if (param!=null && action!=null){
            if (action.currentIndex==0) {
                keyBits += 0x8;
            }
        }
        if (param.authMode == 2){
            keyBits += 0x10;
        }
        // the first packet also carries the 18-byte validity block
        int keyLen = 21;
        if (action.currentIndex==0){
            keyLen += 18;
        }
        int byteCount = keyLen;
        if (action.data!=null){
            byteCount += action.data.length;
        }
        ByteBuffer buffer = ByteBuffer.allocate(byteCount);
        buffer.put(BleResponseParser.longToBytes(0L));
        buffer.put((byte)seq);
        buffer.put((byte)0x0);
        buffer.put((byte)commandCode);
        buffer.put((byte)0x0);
        buffer.put((byte)keyBits);
        buffer.put(BleResponseParser.shortToBytes(0));
        buffer.put((byte)0x0);
        buffer.put((byte)(0x10));

        buffer.put((byte)((action.totalBytesLength >> 8) & 0xff));
        buffer.put((byte)(action.currentIndex+1));
        buffer.put((byte)((action.totalBytesLength) & 0xff));
        buffer.put((byte)action.totalNum);
        buffer.put(BleResponseParser.shortToBytes(0));
        buffer.put(BleResponseParser.shortToBytes(action.keyGroupId));
        if (action.currentIndex==0){
            long timeStamp = param.modifyTimestamp;
            if (timeStamp==0){
                timeStamp = System.currentTimeMillis()/1000;
            }
            buffer.put(BleResponseParser.longToBytes(timeStamp));
            buffer.put(BleResponseParser.longToBytes(param.validStartTime));
            buffer.put(BleResponseParser.longToBytes(param.validEndTime));
            buffer.put((byte)param.weeks);
            buffer.put(BleResponseParser.shortToBytes(param.dayStartTimes));
            buffer.put(BleResponseParser.shortToBytes(param.dayEndTimes));
            buffer.put((byte)param.validNumber);
        }
        if (action.data!=null){
            buffer.put(action.data);
        }

        buffer.flip();
        byte[] data = new byte[byteCount];
        buffer.get(data);

        ByteFrame frame = new ByteFrame(data);
        sendFrame(action,frame);
    }

    /**
     * Carries no flags and no validity block, whatever currentIndex is. The size is 21 plus the
     * data, with the same body fields as the face variant that takes param.
     */
    @Override
    public void addFaceKeyData(BLEAddBigDataKeyAction action, FunCallback callback) {
        this.callback = callback;
        commandCode = 0x45;
        responseCount = 0;
        int seq = SequenceCounter.next();
        int byteCount = 21;
        if (action.data!=null){
            byteCount = 21 + action.data.length;
        }
        ByteBuffer buffer = ByteBuffer.allocate(byteCount);
        buffer.put(BleResponseParser.longToBytes(0L));
        buffer.put((byte)seq);
        buffer.put((byte)0x0);
        buffer.put((byte)commandCode);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put(BleResponseParser.shortToBytes(0));
        buffer.put((byte)0x0);
        buffer.put((byte)0x22);
        buffer.put(BleResponseParser.shortToBytes(action.totalBytesLength));
        buffer.put((byte)(action.currentIndex+1));
        buffer.put((byte)action.totalNum);
        buffer.put(BleResponseParser.shortToBytes(0));
        buffer.put(BleResponseParser.shortToBytes(action.keyGroupId));
        if (action.data!=null){
            buffer.put(action.data);
        }
        buffer.flip();
        byte[] data = new byte[byteCount];
        buffer.get(data);

        ByteFrame frame = new ByteFrame(data);
        sendFrame(action,frame);
    }

    /**
     * Unlike the variant with param, packet number and totalNum are 2-byte values and no total
     * length is sent. For example, currentIndex 0, totalNum 3 and 200 data bytes give 221 bytes
     * marked as packet 1 of 3.
     */
    @Override
    public void addFingerprintKeyData(BLEAddBigDataKeyAction action, FunCallback callback) {
        this.callback = callback;
        commandCode = 0x25;
        responseCount = 0;
        int seq = SequenceCounter.next();
        int byteCount = 21;
        if (action.data!=null){
            byteCount = 21 + action.data.length;
        }
        ByteBuffer buffer = ByteBuffer.allocate(byteCount);
        buffer.put(BleResponseParser.longToBytes(0L));
        buffer.put((byte)seq);
        buffer.put((byte)0x0);
        buffer.put((byte)commandCode);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put(BleResponseParser.shortToBytes(0));
        buffer.put((byte)0x0);
        buffer.put((byte)0x10);
        buffer.put(BleResponseParser.shortToBytes(action.currentIndex+1));
        buffer.put(BleResponseParser.shortToBytes(action.totalNum));
        buffer.put(BleResponseParser.shortToBytes(0));
        buffer.put(BleResponseParser.shortToBytes(action.keyGroupId));
        if (action.data!=null){
            buffer.put(action.data);
        }
        buffer.flip();
        byte[] data = new byte[byteCount];
        buffer.get(data);

        ByteFrame frame = new ByteFrame(data);
        sendFrame(action,frame);
    }

    /**
     * 19 bytes: building and floor bytes at 13 and 14 and the system time as a 4-byte field at 15.
     * 0x2c is in the listener's list.
     */
    @Override
    public void liftGoNumber(LiftGoNumberAction action, FunCallback callback) {
        this.callback = callback;
        commandCode = 0x2c;
        responseCount = 0;
        ByteFrame cmdData = new ByteFrame(new byte[19]);
        cmdData.setField(SequenceCounter.next(), 17, 4);
        cmdData.setField(0, 17, 5);
        cmdData.setField(commandCode, 17, 6);
        cmdData.setField(0, 18, 7);
        cmdData.setField(0, 18, 9);
        cmdData.setField(25, 18, 11);
        cmdData.setField(action.getBuildingID(),17,13);
        cmdData.setField(action.getFloorID(),17,14);
        cmdData.setField(action.getSystemTime(),20,15);
        sendFrame(action, cmdData);
    }

    /**
     * Pairs with a lock without going through sendFrame, so its Bluetooth and location checks are
     * skipped. It connects through prepareConnection with addDeviceCallback, which sends the auth
     * action itself, and it leaves pendingFrame unchanged. A device missing from the action is
     * looked up by MAC. If neither gives a device, it fails with code 4.
     */
    @Override
    public void addDevice(BlinkyAuthAction action, int deviceType, FunCallback callback) {
        this.callback = callback;
        this.commandCode = BleConnection.CMD_PAIR;
        this.responseCount = 0;
        if (action.getHxjBluetoothDevice()==null){
            if (action.getMac()!=null){
                BluetoothDevice device = findDeviceByMac(action.getMac());
                if (device != null) {
                    action.setHxjBluetoothDevice(new HxjBluetoothDevice(device));
                }
            }
        }
        if (action.getHxjBluetoothDevice()!=null && action.getHxjBluetoothDevice().getDevice()!=null) {
            authAction = action;
            pairDeviceType = deviceType;
            prepareConnection(addDeviceCallback);
        }else {
            if (this.callback!=null){
                notifyFailure(new HxbleError(4, "Error, lock Mac is null", null));
            }
        }
    }

    /**
     * From protocol 12 the frame is 13 bytes and ends in 12. Below 12 it is 11 bytes, with 1 after
     * the sequence. 0xc7 is in the listener's list.
     */
    @Override
    public void delDevice(BlinkyAction action, FunCallback callback) {
        this.callback = callback;
        commandCode = 0xc7;
        this.responseCount = 0;
        ByteFrame frame;
        if (action.getBleProtocolVer()>=12){
            ByteBuffer buffer = ByteBuffer.allocate(13);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x0);
            buffer.put((byte)commandCode);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)12);
            buffer.flip();
            byte[] data = new byte[13];
            buffer.get(data);
            frame = new ByteFrame(data);
        }else{
            ByteBuffer buffer = ByteBuffer.allocate(11);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x1);
            buffer.put((byte)commandCode);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.flip();
            byte[] data = new byte[11];
            buffer.get(data);
            frame = new ByteFrame(data);
        }
        sendFrame(action, frame);
    }

    /**
     * Same two layouts as delDevice, with command 8, which is in the listener's list.
     */
    @Override
    public void getRecordNum(BlinkyAction action, FunCallback<Integer> callback) {
        this.callback = callback;
        commandCode = 8;
        this.responseCount = 0;
        ByteFrame frame;
        if (action.getBleProtocolVer()>=12){
            ByteBuffer buffer = ByteBuffer.allocate(13);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x0);
            buffer.put((byte)commandCode);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)12);
            buffer.flip();
            byte[] data = new byte[13];
            buffer.get(data);
            frame = new ByteFrame(data);
        }else{
            ByteBuffer buffer = ByteBuffer.allocate(11);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x1);
            buffer.put((byte)commandCode);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.flip();
            byte[] data = new byte[11];
            buffer.get(data);
            frame = new ByteFrame(data);
        }
        sendFrame(action, frame);
    }

    /**
     * 35 bytes: a header ending in 0x13, the zone number, five 0xFF bytes and the AES key decoded
     * from hex into 16 fixed bytes. 0x26 is not in the listener's list.
     */
    @Override
    public void dataSetZoneValue(SetZoneValueAction action, FunCallback callback) {
        this.callback = callback;
        this.commandCode = 0x26;
        this.responseCount = 0;
        int dataLen = BleResponseParser.stringToGbkBytes(action.getAesKey()).length;
        ByteBuffer buffer = ByteBuffer.allocate(35);
        buffer.put(BleResponseParser.longToBytes(0L));
        buffer.put((byte)SequenceCounter.next());
        buffer.put((byte)0x0);
        buffer.put((byte)commandCode);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0x13);
        buffer.put((byte)action.getZoneSetNum());
        buffer.put((byte)0xFF);
        buffer.put((byte)0xFF);
        buffer.put((byte)0xFF);
        buffer.put((byte)0xFF);
        buffer.put((byte)0xFF);
        buffer.put(BleResponseParser.hexStringToFixedBytes(action.getAesKey(),16));
        buffer.flip();
        byte[] data = new byte[35];
        buffer.get(data);
        ByteFrame frame = new ByteFrame(data);
        sendFrame(action,frame);
    }

    /**
     * Header-only 13 bytes with 27 at offset 11, the same value setExpirationTime uses. 47 (0x2f)
     * is in the listener's list.
     */
    @Override
    public void getExpirationTime(BlinkyAction action, FunCallback<ExpirationTimeResult> callback) {
        this.callback = callback;
        commandCode = 47;
        this.responseCount = 0;
        ByteFrame frame = new ByteFrame(new byte[13]);
        frame.setField(SequenceCounter.next(), 17, 4);
        frame.setField(0, 17, 5);
        frame.setField(commandCode, 17, 6);
        frame.setField(0, 18, 7);
        frame.setField(0, 18, 9);
        frame.setField(27, 18, 11);
        sendFrame(action, frame);
    }

    /**
     * Same 17- and 16-byte layouts as getSysParam, with command 12 (0x0c), which is in the
     * listener's list.
     */
    @Override
    public void getDna(BlinkyAction action, FunCallback<DnaInfo> callback) {
        this.callback = callback;
        commandCode = 12;
        this.responseCount = 0;
        ByteFrame frame;
        if (action.getBleProtocolVer()>=12){
            ByteBuffer buffer = ByteBuffer.allocate(17);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x0);
            buffer.put((byte)commandCode);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)12);
            for (int index = 0; index < 4; index++) {
                buffer.put((byte)0x0);
            }
            buffer.flip();
            byte[] data = new byte[17];
            buffer.get(data);
            frame = new ByteFrame(data);
        }else{
            ByteBuffer buffer = ByteBuffer.allocate(16);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x1);
            buffer.put((byte)commandCode);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            for (int index = 0; index < 4; index++) {
                buffer.put((byte)0x0);
            }
            buffer.flip();
            byte[] data = new byte[16];
            buffer.get(data);
            frame = new ByteFrame(data);
        }
        sendFrame(action, frame);
    }

    /**
     * In both layouts the byte after the command code is 1 on success and 0 otherwise. From
     * protocol 12 the frame is 20 bytes and ends in the Unix seconds and timeZoneBytes. Below 12
     * it is 17 bytes and ends in currentDateTimeBytes.
     */
    @Override
    public void pairSuccessInd(BlinkyAction action, boolean success, FunCallback callback) {
        this.callback = callback;
        commandCode = 0xf3;
        this.responseCount = 0;
        ByteFrame frame;
        if (action.getBleProtocolVer()>=12){
            ByteBuffer buffer = ByteBuffer.allocate(20);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x0);
            buffer.put((byte)commandCode);
            if (success) {
                buffer.put((byte)0x1);
            } else {
                buffer.put((byte)0x0);
            }
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)12);
            buffer.put(BleResponseParser.longToBytes(System.currentTimeMillis() / 1000L));
            buffer.put(BleResponseParser.timeZoneBytes());
            buffer.flip();
            byte[] data = new byte[20];
            buffer.get(data);
            frame = new ByteFrame(data);
        }else{
            ByteBuffer buffer = ByteBuffer.allocate(17);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x1);
            buffer.put((byte)commandCode);
            if (success) {
                buffer.put((byte)0x1);
            } else {
                buffer.put((byte)0x0);
            }
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put(BleResponseParser.currentDateTimeBytes());
            buffer.flip();
            byte[] data = new byte[17];
            buffer.get(data);
            frame = new ByteFrame(data);
        }
        sendFrame(action, frame);
    }

    /**
     * cmdType 2 selects command 0x1c, sending nine motor and bolt settings in 22 bytes. Any other
     * value selects 0x11 for the lock settings: 26 bytes from protocol 12, or 39 bytes below it,
     * where the admin password comes first. Both codes are in the listener's list.
     */
    @Override
    public void setSysParam(SetSysParamAction action, FunCallback callback) {
        if (action.getCmdType()==2){
            this.callback = callback;
            this.commandCode = 0x1c;
            this.responseCount = 0;
            ByteBuffer buffer = ByteBuffer.allocate(22);
            buffer.put(BleResponseParser.longToBytes(0L));
            buffer.put((byte)SequenceCounter.next());
            buffer.put((byte)0x0);
            buffer.put((byte)commandCode);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0x0);
            buffer.put((byte)0xe);
            buffer.put((byte)action.getSetFlag());
            buffer.put((byte)action.getUnLockDirection());
            buffer.put((byte)action.getTongueLockTime());
            buffer.put((byte)action.getSquareTongueBlockingCurrentLevel());
            buffer.put((byte)action.getSquareTongueExcerciseTime());
            buffer.put((byte)action.getSquareTongueHold());
            buffer.put((byte)action.getSetKeyTriggerTime());
            buffer.put((byte)action.getTongueUlockTime());
            buffer.put((byte)action.getLockWaitTime());
            buffer.flip();
            byte[] data = new byte[22];
            buffer.get(data);
            ByteFrame frame = new ByteFrame(data);
            sendFrame(action,frame);
        }else {
            this.callback = callback;
            this.commandCode = 0x11;
            this.responseCount = 0;
            ByteFrame frame;
            if (action.getBleProtocolVer() >= 12) {
                // flag bits: 1 = replace set present, 2 = anti-copy function present
                int flags = 1;
                int replaceSet = action.getReplaceSet();
                // Both 0 and -1 count as absent. For example, replaceSet 3 with antiCopy 0 gives
                // 1, replaceSet -1 with antiCopy 1 gives 2, and both present gives 3.
                if (replaceSet == 0 || replaceSet == -1) {
                    flags = 0;
                }
                int antiCopyFunction = action.getAntiCopyFunction();
                if (antiCopyFunction != 0 && antiCopyFunction != -1) {
                    flags += 2;
                }
                ByteBuffer buffer = ByteBuffer.allocate(26);
                buffer.put(BleResponseParser.longToBytes(0L));
                buffer.put((byte)SequenceCounter.next());
                buffer.put((byte)0x0);
                buffer.put((byte)commandCode);
                buffer.put((byte)0x0);
                buffer.put((byte)flags);
                buffer.put((byte)0x0);
                buffer.put((byte)0x0);
                buffer.put((byte)0x0);
                buffer.put((byte)12);
                buffer.put((byte)action.getLockOpen());
                buffer.put((byte)action.getNormallyOpen());
                buffer.put((byte)action.getIsSound());
                buffer.put((byte)action.getSysVolume());
                buffer.put((byte)action.getIsTamperWarn());
                buffer.put((byte)action.getIsLockCoreWarn());
                buffer.put((byte)action.getIsLock());
                buffer.put((byte)action.getIsLockCap());
                buffer.put((byte)action.getSystemLanguage());
                BleResponseParser.putByteClamped(buffer,action.getReplaceSet());
                BleResponseParser.putByteClamped(buffer,action.getAntiCopyFunction());
                BleResponseParser.putByteClamped(buffer,action.getKeyTrialErrorAlarmEn());
                BleResponseParser.putByteClamped(buffer,action.getNoneCloseVoiceAlarmEn());
                buffer.flip();
                byte[] data = new byte[26];
                buffer.get(data);
                frame = new ByteFrame(data);
            } else {
                ByteBuffer buffer = ByteBuffer.allocate(39);
                buffer.put(BleResponseParser.longToBytes(0L));
                buffer.put((byte)SequenceCounter.next());
                buffer.put((byte)0x1);
                buffer.put((byte)commandCode);
                buffer.put((byte)0x4);
                buffer.put((byte)0x0);
                buffer.put((byte)0x0);
                buffer.put((byte)0x0);
                buffer.put((byte)0x0);
                buffer.put(BleResponseParser.stringToFixedBytes(action.getAdminPassword(), 12));
                buffer.put((byte)action.getLockOpen());
                buffer.put((byte)action.getNormallyOpen());
                buffer.put((byte)action.getIsSound());
                buffer.put((byte)action.getSysVolume());
                buffer.put((byte)action.getIsTamperWarn());
                buffer.put((byte)action.getIsLockCoreWarn());
                buffer.put((byte)action.getIsLock());
                buffer.put((byte)action.getIsLockCap());
                // Seven zero bytes pad the older frame to its 39 bytes.
                for (int index = 0; index < 7; index++) {
                    buffer.put((byte)0x0);
                }
                buffer.flip();
                byte[] data = new byte[39];
                buffer.get(data);
                frame = new ByteFrame(data);
            }
            sendFrame(action, frame);
        }
    }

    /**
     * Always writes five floor bytes after the header, 18 bytes in all. A missing list, a short
     * list or a null entry gives 0, entries past the fifth are dropped, and each code keeps only
     * its low 8 bits.
     */
    @Override
    public void setElevatorCommonFloorCodeArr(SetElevatorCommonFloorAction action, FunCallback callback) {
        this.callback = callback;
        this.commandCode = 0x4a;
        this.responseCount = 0;

        int seq = SequenceCounter.next();
        ByteBuffer buffer = ByteBuffer.allocate(18);
        buffer.put(BleResponseParser.longToBytes(0L));
        buffer.put((byte)seq);
        buffer.put((byte)0x00);
        buffer.put((byte)commandCode);
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);
        buffer.put(BleResponseParser.shortToBytes(0));
        buffer.put((byte)0x00);
        buffer.put((byte)34);
        for (int index = 0; index < 5; index++) {
            Integer floor = null;
            if (action.getFloorCodeList()!=null && index < action.getFloorCodeList().size()) {
                floor = action.getFloorCodeList().get(index);
            }
            if (floor != null) {
                buffer.put((byte)floor.intValue());
            } else {
                buffer.put((byte)0x00);
            }
        }
        buffer.flip();
        byte[] data = new byte[18];
        buffer.get(data);
        ByteFrame frame = new ByteFrame(data);
        sendFrame(action,frame);
    }

    /**
     * 13 header bytes, the relay number and one byte per floor code. A null or empty list gives 14
     * bytes, and three codes give 17.
     */
    @Override
    public void setElevatorFloorMapping(SetElevatorFloorMappingAction action, FunCallback callback) {
        this.callback = callback;
        this.commandCode = 0x49;
        this.responseCount = 0;

        int seq = SequenceCounter.next();
        int frameLen = 13;
        if (action.getFloorCodeList() != null && action.getFloorCodeList().size()>0){
            frameLen += 1 + action.getFloorCodeList().size();
        }else {
            frameLen+=1;
        }
        ByteBuffer buffer = ByteBuffer.allocate(frameLen);
        buffer.put(BleResponseParser.longToBytes(0L));
        buffer.put((byte)seq);
        buffer.put((byte)0x00);
        buffer.put((byte)commandCode);
        buffer.put((byte)0x00);
        buffer.put((byte)0x00);
        buffer.put(BleResponseParser.shortToBytes(0));
        buffer.put((byte)0x00);
        buffer.put((byte)34);

        buffer.put((byte)action.getRelayNum());
        if (action.getFloorCodeList() != null && action.getFloorCodeList().size()>0){
            for (Integer code:action.getFloorCodeList()){
                buffer.put((byte)code.intValue());
            }
        }
        buffer.flip();
        byte[] data = new byte[frameLen];
        buffer.get(data);
        ByteFrame frame = new ByteFrame(data);
        sendFrame(action,frame);
    }

    /**
     * 18 bytes: the remaining time as a 4-byte field at 13 and the prompt days at 17. 46 (0x2e) is
     * in the listener's list.
     */
    @Override
    public void setExpirationTime(SetExpirationTimeAction action, FunCallback callback) {
        this.callback = callback;
        commandCode = 46;
        this.responseCount = 0;
        ByteFrame frame = new ByteFrame(new byte[18]);
        frame.setField(SequenceCounter.next(), 17, 4);
        frame.setField(0, 17, 5);
        frame.setField(commandCode, 17, 6);
        frame.setField(0, 18, 7);
        frame.setField(0, 18, 9);
        frame.setField(27, 18, 11);
        frame.setField(action.getRemainingTime(),20,13);
        frame.setField(action.getPromptDays(),17,17);
        sendFrame(action, frame);
    }

    /**
     * 14 bytes, with the heartbeat time as one byte at 13. 41 is not in the listener's list.
     */
    @Override
    public void setHeartbeat(HeartbeatAction action, FunCallback callback) {
        this.callback = callback;
        commandCode = 41;
        this.responseCount = 0;
        ByteFrame frame = new ByteFrame(new byte[14]);
        frame.setField(SequenceCounter.next(), 17, 4);
        frame.setField(0, 17, 5);
        frame.setField(commandCode, 17, 6);
        frame.setField(0, 18, 7);
        frame.setField(0, 18, 9);
        frame.setField(22, 18, 11);
        frame.setField(action.getHeartbeatTime(), 17, 13);
        sendFrame(action, frame);
    }

    /**
     * Header-only 13 bytes ending in 0xe, the same last byte as setSysParam's 0x1c frame. 0x1b is
     * in the listener's list.
     */
    @Override
    public void getMotorSysParam(BlinkyAction action, FunCallback<MotorSysParamResult> callback) {
        this.callback = callback;
        commandCode = 0x1b;
        this.responseCount = 0;
        ByteBuffer buffer = ByteBuffer.allocate(13);
        buffer.put(BleResponseParser.longToBytes(0L));
        buffer.put((byte)SequenceCounter.next());
        buffer.put((byte)0x00);
        buffer.put((byte)commandCode);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0xe);
        buffer.flip();
        byte[] data = new byte[13];
        buffer.get(data);
        ByteFrame frame = new ByteFrame(data);
        sendFrame(action,frame);
    }

    /**
     * The UTF-8 bytes of data follow the 13-byte header ending in 0x14, with no length field, so
     * five ASCII characters give an 18-byte frame. 0xcc is not in the listener's list.
     */
    @Override
    public void rfModuleReg(BlinkyAction basicAction, String data, FunCallback<RfSignRegResult> callback) {
        this.callback = callback;
        this.commandCode = 0xcc;
        this.responseCount = 0;
        byte[] payload;
        try {
            payload = data.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            payload = data.getBytes();
        }
        int payloadLen = payload!=null ? payload.length:0;
        int bytesLen = 13 + payloadLen;
        ByteBuffer buffer = ByteBuffer.allocate(bytesLen);
        buffer.put(BleResponseParser.longToBytes(0L));
        buffer.put((byte)SequenceCounter.next());
        buffer.put((byte)0x00);
        buffer.put((byte)commandCode);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0x14);
        if (payload!=null){
            buffer.put(payload);
        }
        buffer.flip();
        byte[] frameBytes = new byte[bytesLen];
        buffer.get(frameBytes);
        ByteFrame frame = new ByteFrame(frameBytes);
        sendFrame(basicAction,frame);
    }

    /**
     * A length byte and the bytes from stringToGbkBytes follow the header ending in 0xc, so the
     * frame is 14 plus that length. The length is cast to one byte, so 300 bytes are recorded as
     * 44 while all 300 are still sent.
     */
    @Override
    public void rfModulePairing(BlinkyAction action, String rfPairData, FunCallback callback) {
        this.callback = callback;
        this.commandCode = 0xc0;
        this.responseCount = 0;
        int dataLen = BleResponseParser.stringToGbkBytes(rfPairData).length;
        int bytesLen = 14 + dataLen;
        ByteBuffer buffer = ByteBuffer.allocate(bytesLen);
        buffer.put(BleResponseParser.longToBytes(0L));
        buffer.put((byte)SequenceCounter.next());
        buffer.put((byte)0x00);
        buffer.put((byte)commandCode);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0x0);
        buffer.put((byte)0xc);
        buffer.put((byte)dataLen);
        buffer.put(BleResponseParser.stringToGbkBytes(rfPairData));
        buffer.flip();
        byte[] data = new byte[bytesLen];
        buffer.get(data);
        ByteFrame frame = new ByteFrame(data);
        sendFrame(action,frame);
    }

}
