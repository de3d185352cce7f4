/*
 * Collects a cellular module's IMSI, IMEI, ICCID and the serving-cell RSSI, RSRP and SINR through
 * the BLE device's AT passthrough. start enters AT mode, and each step sends one AT command and
 * starts the next from its reply callback: AT+CIMI, AT+CGSN, AT+ICCID, then AT+QENG="servingcell".
 * After the last one, AT mode is exited and the six values are reported. The shared isStart flag
 * is set by start and cleared by either outcome; every query and reply handler returns early while
 * it is false, so no step runs after a run has ended. ICCID and QENG replies may come in
 * fragments, which are joined in mutableResponseStr.
 */
package com.example.hxjblinklibrary.blinkble.profile.other;

import android.content.Context;
import android.os.Handler;

import com.example.hxjblinklibrary.R;
import com.example.hxjblinklibrary.blinkble.entity.Response;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.ATConfigAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAuthAction;
import com.example.hxjblinklibrary.blinkble.entity.reslut.AtConfigResult;
import com.example.hxjblinklibrary.blinkble.profile.client.FunCallback;
import com.example.hxjblinklibrary.blinkble.profile.data.common.HxbleError;
import com.example.hxjblinklibrary.blinkble.profile.data.common.StatusCode;

import om.example.hxjblinklibrary.command.BleApi;
import om.example.hxjblinklibrary.parse.BleResponseParser;

/**
 * T only constrains the constructor argument; the client is stored as a plain BleApi.
 */
public class Cat1ATConfigHelper<T extends BleApi> {
    public static final String TAG = "Cat1ATConfigHelper";

    private Cat1ATCallBack callBack;
    private Context mContext;
    private boolean isStart = false;
    private BlinkyAuthAction baseAuthAction;
    private BleApi bleClient;
    /**
     * Created lazily by resetMutableResponseStr and then reused. It holds the hex text of the
     * current multi-fragment reply.
     */
    private StringBuilder mutableResponseStr;
    /**
     * Counts AT+CIMI replies in the current run. The limit starts at 10 in start and is raised to
     * 20 once the ninth reply is unusable.
     */
    private int curTryGetFirstContentCount;
    private int maxTryGetFirstContentCount;

    // 获取结果
    private String IMSI;
    /**
     * RSSI, RSRP and SINR are cleared by start; IMSI, IMEI and ICCID are overwritten as each step
     * succeeds.
     */
    private String IMEI;
    private String ICCID;
    private String RSSI;
    private String RSRP;
    private String SINR;

    public interface Cat1ATCallBack {

        void onAtGetSuccess(String ICCID, String IMEI, String IMSI, String RSSI, String RSRP,String SINR);

        void onError(String msg);
    }

    public Cat1ATConfigHelper(Context context, T bleClient) {
        this.mContext = context;
        this.bleClient = bleClient;
    }

    /**
     * Sends type 2 on a new action without setting a timeout, and ignores both the reply and any
     * failure.
     */
    private void exitATMode() {
        ATConfigAction task = new ATConfigAction();
        task.setBaseAuthAction(baseAuthAction);
        task.setAtType(2);
        bleClient.setATConfig(task, new FunCallback<AtConfigResult>() {
            @Override
            public void onResponse(Response<AtConfigResult> response) {
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    // 判断是否有效值
    private boolean isValidParam(String param, String keyStr) {
        // Decodes the hex as GBK. The OK check is made on upper-cased text, but keyStr is matched
        // in its original case. With keyStr null only OK is required, which is how queryIMSI calls
        // it.
        byte[] data = BleResponseParser.hexStringToBytes(param);
        String thisParam = BleResponseParser.bytesToGbkString(data);
        boolean isValidContent = false;
        String msgContent = thisParam.toUpperCase();
        if (keyStr == null) {
            isValidContent = msgContent.contains("OK");
        } else {
            isValidContent = msgContent.contains("OK") && thisParam.contains(keyStr);
        }
        return isValidContent;
    }

    /**
     * Ends the run by clearing isStart, optionally exits AT mode, and reports "message[code]";
     * isExitATMode is false only when entering AT mode failed. A null or empty message is replaced
     * by the disconnect string only for code 65285; any other code keeps it, so a null message
     * formats as "null[code]". Example: code 0 and message "ERROR" give "ERROR[0]".
     */
    private void onResponseError(int errorCode, String errorMsg, boolean isExitATMode) {
        isStart = false;
        if (isExitATMode) {
            exitATMode();
        }
        if (errorMsg == null || errorMsg.length() == 0) {
            if (errorCode == 65285) {
                errorMsg = mContext.getString(R.string.phone_ble_disconnect);
            }
        }
        if (callBack != null) {
            errorMsg = String.format("%s[%d]", errorMsg, errorCode);
            callBack.onError(errorMsg);
        }
    }

    /**
     * The exit is sent without waiting for its reply, and the six values are reported as they
     * stand; any that the QENG reply did not fill stay null.
     */
    private void onResponseSuccess() {
        isStart = false;
        exitATMode();
        if (callBack != null) {
            callBack.onAtGetSuccess(ICCID, IMEI, IMSI, RSSI, RSRP,SINR);
        }
    }

    // 解析 RSSI RSRP
// AT+QENG="servingcell"
    private void parsingQENGResponseStr() {
        byte[] data = BleResponseParser.hexStringToBytes(mutableResponseStr.toString());
        String responseStr = BleResponseParser.bytesToGbkString(data);
        String[] parts = responseStr.split(":");
        // Goes on only if the decoded reply has exactly one colon; otherwise RSRP, RSSI and SINR
        // keep their values, which are null after start.
        if (parts.length == 2) {
            String content = parts[1];
            String cellularParams = content.replace(" ", "").replace("\"", "");
            String[] fields = cellularParams.split(",");
            // After removing spaces and quotes, fields 13, 15 and 16 (zero-based) are taken as
            // RSRP, RSSI and SINR. Shorter replies leave the missing ones null.
            if (fields.length >=14) {
                RSRP = fields[13];
            }
            if (fields.length >=16) {
                RSSI = fields[15];
            }
            if (fields.length >=17) {
                SINR = fields[16];
            }
        }
    }

    /**
     * Returns null when the decoded text has fewer than two CRLF-separated lines. Otherwise it
     * returns the second line, with model removed when given, then quotes and spaces removed.
     * Example: "AT+ICCID\r\n+ICCID: 123\r\n\r\nOK" with model "+ICCID:" gives "123".
     */
    private String parsingString(String param, String model) {
        String requestReturnStr = null;
        byte[] data = BleResponseParser.hexStringToBytes(param);
        String responseStr = BleResponseParser.bytesToGbkString(data);
        String[] datas = responseStr.split("\r\n");
        if (datas.length > 1) {
            requestReturnStr = datas[1];
            if (model != null) {
                requestReturnStr = requestReturnStr.replace(model, "");
            }
            requestReturnStr = requestReturnStr.replace("\"", "").replace(" ", "");
        }

        return requestReturnStr;
    }

    // 获取 ICCID
// 发送命令：AT+ICCID
// 发送返回：+ICCID: XXXXXXXXXXXXXXXXXXX
    private void queryICCID() {
        // A step scheduled before the run ended does nothing.
        if (!isStart) return;
        ATConfigAction task = new ATConfigAction();
        task.setAtType(3);
        task.setBaseAuthAction(baseAuthAction);
        task.setAtToken("AT+ICCID\r\n");
        // Cleared before sending, so fragments of the previous command are not parsed together
        // with this reply.
        resetMutableResponseStr();
        bleClient.setATConfig(task, new FunCallback<AtConfigResult>() {
            @Override
            public void onResponse(Response<AtConfigResult> response) {
                // Replies that arrive after the run has ended are dropped.
                if (!isStart) return;
                if (!response.isSuccessful()) {
                    onResponseError(response.code(), StatusCode.parse(response.code(), mContext), true);
                    return;
                }
                mutableResponseStr.append(response.body().getParam());
                // 接收完毕后解析
                if (response.body().getNumParam() == response.body().getTotalParam()) {
                    ICCID = parsingString(mutableResponseStr.toString(), "+ICCID:");
                    queryRSRP_RSSI_SINR();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // The Throwable is cast to HxbleError to read the error code for the report.
                HxbleError bleError = (HxbleError)t;
                onResponseError(bleError.getmErrorCode(), t.getMessage(), true);
            }
        });
    }

    // 获取 IMEI
// 发送命令：AT+CGSN
// 发送返回：XXXXXXXXXXXXXXX
    private void queryIMEI() {
        // Unlike ICCID and QENG, the reply is read from a single response without joining
        // fragments, and the second line is taken without removing a prefix.
        if (!isStart) return;

        ATConfigAction task = new ATConfigAction();
        task.setAtType(3);
        task.setBaseAuthAction(baseAuthAction);
        task.setAtToken("AT+CGSN\r\n");
        bleClient.setATConfig(task, new FunCallback<AtConfigResult>() {
            @Override
            public void onResponse(Response<AtConfigResult> response) {
                if (!isStart) return;
                if (!response.isSuccessful()) {
                    onResponseError(response.code(), StatusCode.parse(response.code(), mContext), true);
                    return;
                }
                String imei = parsingString(response.body().getParam(), null);
                // A reply containing RDY is reported as error 35, with the status text for 35
                // placed before the reply text.
                if (imei != null && imei.contains("RDY")) {
                    String errorDescribe = StatusCode.parse(35, mContext);
                    imei = errorDescribe + " " + imei;
                    onResponseError(35, imei, true);
                    return;
                }
                IMEI = imei;
                queryICCID();
            }

            @Override
            public void onFailure(Throwable t) {
                HxbleError bleError = (HxbleError)t;
                onResponseError(bleError.getmErrorCode(), t.getMessage(), true);
            }
        });
    }

    // 获取 IMSI
// 发送命令：AT+CIMI
// 发送返回：XXXXXXXXXXXXXXX
    private void queryIMSI() {
        // First query after entering AT mode. A reply is accepted when it has at least two lines
        // and contains OK, and code 35 is not treated as a failure, so its body is inspected.
        // Unusable replies are resent: replies 1 to 8 at once, the ninth after 5000 ms with the
        // limit raised to 20, replies 10 to 19 at once, and the twentieth ends the run.
        if (!isStart) return;
        ATConfigAction task = new ATConfigAction();
        task.setAtType(3);
        task.setBaseAuthAction(baseAuthAction);
        task.setAtToken("AT+CIMI\r\n");
        bleClient.setATConfig(task, new FunCallback<AtConfigResult>() {
            @Override
            public void onResponse(Response<AtConfigResult> response) {
                if (!isStart) return;
                curTryGetFirstContentCount++;
                if (!response.isSuccessful() && response.code() != 35) {
                    onResponseError(response.code(), StatusCode.parse(response.code(), mContext), true);
                    return;
                }
                String imsi = parsingString(response.body().getParam(), null);
                if (imsi == null || !isValidParam(response.body().getParam(), null)) {
                    if (curTryGetFirstContentCount < maxTryGetFirstContentCount) {
                        if (curTryGetFirstContentCount == 9) {
                            // 延时后再尝试获取
                            maxTryGetFirstContentCount = 20;
                            // new Handler() uses the Looper of the thread running this callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    queryIMSI();
                                }
                            }, 5000);
                        } else {
                            queryIMSI();
                        }
                    } else {
                        int errorCode = response.code();
                        String errorMsg = StatusCode.parse(response.code(), mContext);
                        // If the module's own text holds ERROR or CEREG:, that text is reported
                        // with code 0 instead of the status text.
                        if (imsi != null && (imsi.contains("ERROR") || imsi.contains("CEREG:"))) {
                            errorCode = 0;
                            errorMsg = imsi;
                        }
                        onResponseError(errorCode, errorMsg, true);
                    }
                } else {
                    IMSI = imsi;
                    queryIMEI();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                HxbleError bleError = (HxbleError)t;
                onResponseError(bleError.getmErrorCode(), t.getMessage(), true);
            }
        });
    }

    // 获取 RSSI RSRP
// AT+QENG="servingcell"
    private void queryRSRP_RSSI_SINR() {
        // Last query. On the final fragment the serving-cell values are parsed and the run
        // succeeds.
        if (!isStart) return;
        ATConfigAction task = new ATConfigAction();
        task.setAtType(3);
        task.setBaseAuthAction(baseAuthAction);
        task.setAtToken("AT+QENG=\"servingcell\"\r\n");
        resetMutableResponseStr();
        bleClient.setATConfig(task, new FunCallback<AtConfigResult>() {
            @Override
            public void onResponse(Response<AtConfigResult> response) {
                if (!isStart) return;
                if (!response.isSuccessful()) {
                    // A failing reply still parses any buffered fragments into the fields, but the
                    // error report carries only the message.
                    if (mutableResponseStr.length() > 0) {
                        parsingQENGResponseStr();
                    }
                    onResponseError(response.code(), StatusCode.parse(response.code(), mContext), true);
                    return;
                }
                mutableResponseStr.append(response.body().getParam());
                // 接收完毕后解析
                if (response.body().getNumParam() == response.body().getTotalParam()) {
                    parsingQENGResponseStr();
                    onResponseSuccess();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                HxbleError bleError = (HxbleError)t;
                onResponseError(bleError.getmErrorCode(), t.getMessage(), true);
            }
        });
    }

    /**
     * Keeps one builder for the helper's lifetime and empties it in place.
     */
    private void resetMutableResponseStr() {
        if (mutableResponseStr == null) {
            mutableResponseStr = new StringBuilder();
        } else {
            mutableResponseStr.delete(0, mutableResponseStr.length());
        }
    }

    /**
     * Enters AT mode with type 1 and timeout 255, then starts the IMSI query. An error here ends
     * the run without sending the exit command.
     */
    private void startGetRegisterInfo() {
        ATConfigAction task = new ATConfigAction();
        task.setBaseAuthAction(baseAuthAction);
        task.setAtType(1);
        task.setAtModeTimeOut(255);
        bleClient.setATConfig(task, new FunCallback<AtConfigResult>() {
            @Override
            public void onResponse(Response<AtConfigResult> response) {
                if (response.isSuccessful()) {
                    queryIMSI();
                } else {
                    onResponseError(response.code(), StatusCode.parse(response.code(), mContext), false);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                HxbleError bleError = (HxbleError)t;
                onResponseError(bleError.getmErrorCode(), t.getMessage(), false);
            }
        });
    }

    /**
     * Resets the retry limits and the signal values for a new run, so a partially parsed QENG
     * reply leaves the missing values null rather than those of an earlier run.
     */
    public void start(BlinkyAuthAction baseAuthAction, Cat1ATCallBack callBack) {
        this.baseAuthAction = baseAuthAction;
        this.callBack = callBack;
        // Must be set before startGetRegisterInfo, because every query returns at once while it is
        // false.
        isStart = true;
        curTryGetFirstContentCount = 0;
        maxTryGetFirstContentCount = 10;
        RSSI = null;
        RSRP = null;
        SINR = null;

        startGetRegisterInfo();
    }
}
