/*
 * Bundles the card-unlock settings for one request. The two time fields are longs and the count is
 * an int, and none of them is range-checked here.
 */
package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Turns card unlocking on at the lock (command 0x1D).
 */
public class OpenCardAction extends BlinkyAction {

    /**
     * Reads 0 until its setter is called.
     */
    private long openTimeOut;//开卡超时时间
    private long allowCardOpenTime;//允许刷卡开门时间
    private int allowOpenTimes;//允许开门次数

    public long getOpenTimeOut() {
        return openTimeOut;
    }

    public void setOpenTimeOut(long openTimeOut) {
        this.openTimeOut = openTimeOut;
    }

    public long getAllowCardOpenTime() {
        return allowCardOpenTime;
    }

    public void setAllowCardOpenTime(long allowCardOpenTime) {
        this.allowCardOpenTime = allowCardOpenTime;
    }

    public int getAllowOpenTimes() {
        return allowOpenTimes;
    }

    public void setAllowOpenTimes(int allowOpenTimes) {
        this.allowOpenTimes = allowOpenTimes;
    }
}
