package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Turns card unlocking off on the lock (command 0x1E).
 */
public class CloseCardAction extends BlinkyAction {

    /**
     * Held as a long and stored as given, without a range check.
     */
    private long allowCardOpenTime;//允许刷卡开门时间

    public long getAllowCardOpenTime() {
        return allowCardOpenTime;
    }

    public void setAllowCardOpenTime(long allowCardOpenTime) {
        this.allowCardOpenTime = allowCardOpenTime;
    }
}
