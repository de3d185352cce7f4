package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Passes raw RF data, given in hex, through the lock (command 0xD2).
 */
public class BleTransferRfAction extends BlinkyAction {

    /**
     * Hex text, two characters per byte, so 3 bytes take 6 characters.
     */
    private String simData;//透传的RF数据(十六进制)

    public String getSimData() {
        return simData;
    }

    public void setSimData(String simData) {
        this.simData = simData;
    }
}
