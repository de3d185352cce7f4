/*
 * Carries the options for an unlock request.
 */
package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Asks the lock to unlock (command 1).
 */
public class OpenLockAction extends BlinkyAction {

    private int bussinessFlags;//业务标志
    /**
     * An int field starts at 0, so if its setter is never called the value falls under the note's
     * 0-to-6 rule.
     */
    private int txStatueCode;//状态码,为0时按6发送
    /**
     * Reads 0 until it is set.
     */
    private long aPPKeyStartTime;//APP钥匙生效时间,协议21及以上

    public int getBussinessFlags() {
        return bussinessFlags;
    }

    public void setBussinessFlags(int bussinessFlags) {
        this.bussinessFlags = bussinessFlags;
    }

    public int getTxStatueCode() {
        return txStatueCode;
    }

    public void setTxStatueCode(int txStatueCode) {
        this.txStatueCode = txStatueCode;
    }

    public long getaPPKeyStartTime() {
        return aPPKeyStartTime;
    }

    public void setaPPKeyStartTime(long aPPKeyStartTime) {
        this.aPPKeyStartTime = aPPKeyStartTime;
    }
}
