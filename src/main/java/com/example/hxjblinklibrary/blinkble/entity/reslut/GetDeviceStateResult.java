package com.example.hxjblinklibrary.blinkble.entity.reslut;

/**
 * Device state returned by the check-device-state command.
 */
public class GetDeviceStateResult {

    /**
     * Set only in the constructor; there is no setter.
     */
    private int status;//设备状态

    public GetDeviceStateResult(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
