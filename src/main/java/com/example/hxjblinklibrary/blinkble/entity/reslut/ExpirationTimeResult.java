package com.example.hxjblinklibrary.blinkble.entity.reslut;

/**
 * The lock's expiration setting: remaining time and how many days ahead it warns.
 */
public class ExpirationTimeResult {

    /**
     * An int here, while SetExpirationTimeAction sends remaining time as a long.
     */
    private int remainingTime;//剩余时间
    private int promptDays;//到期提醒天数

    public int getPromptDays() {
        return promptDays;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setPromptDays(int promptDays) {
        this.promptDays = promptDays;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }
}
