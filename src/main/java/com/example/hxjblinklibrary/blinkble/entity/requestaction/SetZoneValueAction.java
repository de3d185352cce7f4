package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Sets a zone's AES key on the lock (command 0x26).
 */
public class SetZoneValueAction extends BlinkyAction {

    private int zoneSetNum;//区域编号
    /**
     * Kept as hex text; its length is not checked here against an AES key size.
     */
    private String aesKey;//区域AES密钥(十六进制)

    public int getZoneSetNum() {
        return zoneSetNum;
    }

    public void setZoneSetNum(int zoneSetNum) {
        this.zoneSetNum = zoneSetNum;
    }

    public String getAesKey() {
        return aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }
}
