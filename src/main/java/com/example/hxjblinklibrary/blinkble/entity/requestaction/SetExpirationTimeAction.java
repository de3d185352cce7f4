/*
 * Carries the expiration settings that are written to the lock.
 */
package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Sets the lock's expiration time (command 46).
 */
public class SetExpirationTimeAction extends BlinkyAction {

    /**
     * A long here, while ExpirationTimeResult reports the same quantity as an int.
     */
    private long remainingTime;//剩余时间
    private int promptDays;//提前提醒天数

    public long getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public int getPromptDays() {
        return promptDays;
    }

    public void setPromptDays(int promptDays) {
        this.promptDays = promptDays;
    }
}
