package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Sets the cabinet lock's work mode (command 0x2A).
 */
public class CabinetLockWorkModeAction extends BlinkyAction {

    /**
     * Stored as given. The setter checks no range of mode values.
     */
    private int cabinetLockWorkMode;//柜锁工作模式

    public int getCabinetLockWorkMode() {
        return cabinetLockWorkMode;
    }

    public void setCabinetLockWorkMode(int cabinetLockWorkMode) {
        this.cabinetLockWorkMode = cabinetLockWorkMode;
    }
}
