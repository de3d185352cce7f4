package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Asks the lock to report one of its device states (command 0x3B).
 */
public class BleCheckDeviceStateAction extends BlinkyAction {

    /**
     * One state per request. The setter stores any int as the type code.
     */
    private int type;//查询的状态类型

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
