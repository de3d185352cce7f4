package com.example.hxjblinklibrary.blinkble.entity.reslut;

/**
 * State returned by the lock after setting its inside lock electronics.
 */
public class LockInsideStateResult {

    private int state;//内锁状态

    /**
     * The state is fixed at construction, since there is no setter.
     */
    public LockInsideStateResult(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
