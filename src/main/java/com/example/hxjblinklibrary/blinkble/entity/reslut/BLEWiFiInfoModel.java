package com.example.hxjblinklibrary.blinkble.entity.reslut;

/**
 * One WiFi network found by the lock during a WiFi scan.
 */
public class BLEWiFiInfoModel {

    /**
     * A signed byte, so the value runs from -128 to 127, and widening it to an int keeps the sign.
     */
    private byte rssi;//信号强度
    private int encInt;//加密方式
    private int channel;//信道
    private String ssid;//WiFi名称

    public int getChannel() {
        return channel;
    }

    public int getEncInt() {
        return encInt;
    }

    public byte getRssi() {
        return rssi;
    }

    public String getSsid() {
        return ssid;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setEncInt(int encInt) {
        this.encInt = encInt;
    }

    public void setRssi(byte rssi) {
        this.rssi = rssi;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
