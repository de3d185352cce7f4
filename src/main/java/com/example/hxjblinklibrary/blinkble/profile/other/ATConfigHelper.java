/*
 * Reads a cellular module's IMSI, IMEI and signal quality through the BLE device's AT passthrough,
 * then leaves AT mode and reports the three values to an ATCallBack. startSetting enters AT mode
 * with type 1 and starts a chain of asynchronous steps: AT+CIMI, then AT+CGSN=1, then AT+CSQ. Each
 * step reuses one ATConfigAction, overwriting its type and token, and each is started from the
 * previous step's success callback. A reply may arrive in fragments, which are joined in the
 * shared param buffer until the last one arrives, and the shared count field allows each command
 * ten attempts at a usable reply. Errors go through returnErr, which also sends the exit command.
 */
package com.example.hxjblinklibrary.blinkble.profile.other;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.example.hxjblinklibrary.blinkble.entity.Response;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.ATConfigAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAuthAction;
import com.example.hxjblinklibrary.blinkble.entity.reslut.AtConfigResult;
import com.example.hxjblinklibrary.blinkble.profile.client.FunCallback;
import com.example.hxjblinklibrary.blinkble.profile.data.common.StatusCode;

import om.example.hxjblinklibrary.command.BleApi;
import om.example.hxjblinklibrary.parse.BleResponseParser;

/**
 * T only constrains the constructor argument; the client is stored as a plain BleApi. All run
 * state lives in fields, so two runs started on one instance would share param, count and the
 * results.
 */
public class ATConfigHelper<T extends BleApi> {
    /**
     * Replaced by every startSetting call. Each success and error report goes through it after a
     * null check, so it may be null.
     */
    public ATCallBack mAtCallBack;
    private static final String TAG = "ATConfigHelper";
    private BleApi mHxjBleClient;
    private Context mContext;
    /**
     * Results of the run: imsi comes from AT+CIMI, imei from AT+CGSN=1, and rssi is the first
     * number of the +CSQ reply.
     */
    private int rssi;
    private String imsi;
    private String imei;
    /**
     * Hex text joined across the fragments of the current reply; it is cleared before each
     * command, the exit included, is sent.
     */
    private String param;
    /**
     * Counter of unusable replies, shared by the three query steps. It is reset when a step
     * succeeds and when the single restart begins.
     */
    private int count;
    /**
     * Set to false by returnErrRetry and never set back, so a helper restarts at most once in its
     * lifetime.
     */
    private boolean isFirst = true;
    /**
     * Created by startSetting and reused by every later command of the run, including the exit.
     */
    private ATConfigAction atConfigAction ;
    /**
     * Kept so that the delayed restart can call startSetting again with the same auth action.
     */
    private BlinkyAuthAction mAuthAction ;
    public interface ATCallBack {
        void onAtGetSuccess(int rssi, String imsi, String imei);

        void onError(String msg);
    }

    public ATConfigHelper(Context context, T mHxjBleClient) {
        this.mContext = context;
        this.mHxjBleClient = mHxjBleClient;
    }


    /**
     * Sends AT type 2 with a 60 timeout. The success callback fires only after the device
     * acknowledges this exit and only when isSuccess is true; a failed exit then reports an error.
     */
    private void exitAtConfig(final  ATConfigAction task,final boolean isSuccess) {
        task.setAtType(2);
        task.setAtModeTimeOut(60);
        param = "";
        mHxjBleClient.setATConfig(task, new FunCallback<AtConfigResult>() {
            @Override
            public void onResponse(Response<AtConfigResult> response) {
                // When isSuccess is false, the caller has already been told of the error or a
                // restart is pending, so a failing exit stays silent.
                if (!response.isSuccessful() || response.body() == null ) {
                    if (isSuccess && null != mAtCallBack) {
                        mAtCallBack.onError(StatusCode.parse(response.code(), mContext));
                    }
                  return;
                }
                if(response.body() != null&&isSuccess){
                    registerNb();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (isSuccess && null != mAtCallBack) {
                    mAtCallBack.onError(t.getMessage());
                }
            }
        });
    }
    /**
     * Decodes the hex as GBK text, splits it on CRLF and looks only at the second line (index 1);
     * with fewer than two lines the result is "". If that line contains model, the model text,
     * quotes and spaces are removed; otherwise the result is "". Example: "AT+CSQ\r\n+CSQ:
     * 20,99\r\n\r\nOK" has second line "+CSQ: 20,99" and gives "20,99". An empty model matches
     * every line, so the AT+CIMI step gets the whole second line, cleaned.
     */
    private String getParasedParam(String model, String param) {
        byte[] data = BleResponseParser.hexStringToBytes(param);
        String thisParam = BleResponseParser.bytesToGbkString(data);

        String[] lines = thisParam.split("\r\n");
        for (int i = 0; i < lines.length; i++) {
            if (i == 1) {
                if (lines[i].contains(model)) {
                    return lines[i].replace(model, "").replace("\"", "").replace(" ", "");
                } else {
                    return "";
                }
            }
        }
        return "";
    }
    /**
     * Reports only when both numbers are non-empty; otherwise the caller gets neither success nor
     * error. Signal quality 0 is a valid, weak reading.
     */
    private void registerNb() {
        if(null != mAtCallBack){
            if(!imsi.isEmpty()&&!imei.isEmpty()){
                mAtCallBack.onAtGetSuccess(rssi,imsi,imei);
            }
        }
    }
    /**
     * Final error path. The exit is sent with isSuccess false, so its own outcome is not reported,
     * and the caller gets the message without waiting for the exit's reply.
     */
    private void returnErr( String message){
        exitAtConfig(atConfigAction,false);
        if(null != mAtCallBack){
            mAtCallBack.onError(message);
        }
    }
    /**
     * Allows one full restart per helper: the first failure exits AT mode, waits 8000 ms and calls
     * startSetting again. Any later failure becomes a final error.
     */
    private void returnErrRetry(final String message){
        if(isFirst){
            count = 0;
            isFirst = false;
            exitAtConfig(atConfigAction,false);
            // new Handler() binds to the Looper of the thread running this callback, and the
            // restart runs on that thread 8000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startSetting(mAuthAction,mAtCallBack);
                }
            },8000);
        }else {
            returnErr(message);
        }
    }
    /**
     * Last query. It takes the part of the +CSQ: line before the first comma as rssi, then sends
     * the exit with isSuccess true, and only that exit's acknowledgement leads to registerNb. All
     * three queries use type 3 with an AT token and timeout 255.
     */
    private void startGetCSQNUm(final ATConfigAction task) {
        task.setAtType(3);
        task.setAtModeTimeOut(255);
        task.setAtToken("AT+CSQ\r\n");
        param = "";
        mHxjBleClient.setATConfig(task, new FunCallback<AtConfigResult>() {
            @Override
            public void onResponse(Response<AtConfigResult> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    returnErr(StatusCode.parse(response.code(), mContext));
                    return;
                }
                {
                    // While NumParam is below TotalParam, the fragment is only appended; parsing
                    // waits for the last fragment.
                    if (response.body().getNumParam() < response.body().getTotalParam()) {
                        //未接收完毕 继续接收
                        param += response.body().getParam();
                        return;
                    } else {
                        param += response.body().getParam();
                        // Example: the cleaned line "20,99" splits to "20", so rssi becomes 20. A
                        // second line without +CSQ: gives "" and counts as an unusable reply.
                        String csq =  getParasedParam("+CSQ:",param).split(",")[0];
                        if(!TextUtils.isEmpty(csq)){
                            rssi = Integer.parseInt(csq);
                            exitAtConfig(task , true);
                            count = 0;
                        }else  {
                            // count runs from 1 to 9 with a resend after 20 ms each time; the
                            // tenth unusable reply ends the run with an error built from the
                            // response code.
                            count ++;
                            if (count < 10) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startGetCSQNUm(task);
                                    }
                                },20);
                                return;
                            }
                            returnErr(StatusCode.parse(response.code(), mContext));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                returnErr(t.getMessage());
            }
        });
    }
    /**
     * First query after entering AT mode. It sends AT+CIMI and accepts the cleaned second line
     * only if it starts with 46 or 52, storing it as imsi and moving on to the IMEI query. Code 35
     * is let through so that its body is inspected instead of being treated as a failure.
     */
    private void startGetCardNUm(final ATConfigAction task) {
        task.setAtType(3);
        task.setAtModeTimeOut(255);
        task.setAtToken("AT+CIMI\r\n");
        param = "";
        mHxjBleClient.setATConfig(task, new FunCallback<AtConfigResult>() {
            @Override
            public void onResponse(Response<AtConfigResult> response) {
                if (!response.isSuccessful() && response.code() != 35) {
                    returnErr(StatusCode.parse(response.code(), mContext));
                    return;
                }
                {
                    if (response.body() != null) {
                        if (response.body().getNumParam() < response.body().getTotalParam()) {
                            //未接收完毕 继续接收
                            param += response.body().getParam();
                            return;
                        } else {
                            param += response.body().getParam();
                            String cardUM = getParasedParam("", param);
                            if(cardUM.startsWith("46")||cardUM.startsWith("52")){
                                imsi = cardUM;
                                startGetIMEINUm(task);
                                count = 0;
                            }else  {
                                count ++;
                                if (count < 10) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startGetCardNUm(task);
                                        }
                                    },20);
                                    return;
                                }
                                // After ten rejected replies, the rejected text itself becomes the
                                // message. The first time this happens it triggers the one full
                                // restart instead of an error.
                                returnErrRetry(cardUM);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                returnErr(t.getMessage());
            }
        });
    }
    /**
     * Second query, AT+CGSN=1. The text after +CGSN: becomes imei and the signal query starts; its
     * retries wait 10 ms instead of 20.
     */
    private void startGetIMEINUm(final ATConfigAction task) {
        task.setAtType(3);
        task.setAtModeTimeOut(255);
        task.setAtToken("AT+CGSN=1\r\n");
        param = "";
        mHxjBleClient.setATConfig(task, new FunCallback<AtConfigResult>() {
            @Override
            public void onResponse(Response<AtConfigResult> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    returnErr(StatusCode.parse(response.code(), mContext));
                    return;
                }
                {
                    if (response.body().getNumParam() < response.body().getTotalParam()) {
                        //未接收完毕 继续接收
                        param += response.body().getParam();
                        return;
                    } else {
                        param += response.body().getParam();
                        String imeiNum = getParasedParam("+CGSN:",param);
                        if (!TextUtils.isEmpty(imeiNum)) {
                            imei = imeiNum;
                            startGetCSQNUm(task);
                            count = 0;
                        }else {
                            count ++;
                            if (count < 10) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startGetIMEINUm(task);
                                    }
                                },10);
                                return;
                            }
                            returnErr(StatusCode.parse(response.code(), mContext));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                returnErr(t.getMessage());
            }
        });
    }
    /**
     * Records the callback and auth action, builds a fresh ATConfigAction bound to the auth action
     * and asks for AT mode with timeout 255; on a successful reply the IMSI query starts. The
     * delayed restart also calls this, which replaces the action again.
     */
    public void startSetting(final BlinkyAuthAction task, final ATCallBack atCallBack ) {
        mAtCallBack = atCallBack;
        mAuthAction = task;
        atConfigAction = new ATConfigAction();
        atConfigAction.setBaseAuthAction(task);
        atConfigAction.setAtType(1);
        atConfigAction.setAtModeTimeOut(255);
        mHxjBleClient.setATConfig(atConfigAction, new FunCallback<AtConfigResult>() {
            @Override
            public void onResponse(Response<AtConfigResult> response) {
                if (!response.isSuccessful()) {
                    returnErr(StatusCode.parse(response.code(), mContext));
                    return;
                }
                {
                    startGetCardNUm(atConfigAction);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                returnErr(t.getMessage());
            }
        });
    }
}
