package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Writes the hotel lock system parameters to the lock (command 0x20).
 */
public class BleSetHotelLockSystemAction extends BlinkyAction {

    /**
     * Null until setParam is called. The same type comes back when command 0x22 reads the
     * settings.
     */
    private BleHotelLockSystemParam param;//酒店锁系统参数

    public BleHotelLockSystemParam getParam() {
        return param;
    }

    public void setParam(BleHotelLockSystemParam param) {
        this.param = param;
    }
}
