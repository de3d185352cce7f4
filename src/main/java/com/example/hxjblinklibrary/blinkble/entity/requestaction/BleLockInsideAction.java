package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Sets the lock's inside lock (command 0x3E).
 */
public class BleLockInsideAction extends BlinkyAction {

    /**
     * Any int is stored as given, without a range check.
     */
    private int opMode;//操作模式

    public int getOpMode() {
        return opMode;
    }

    public void setOpMode(int opMode) {
        this.opMode = opMode;
    }
}
