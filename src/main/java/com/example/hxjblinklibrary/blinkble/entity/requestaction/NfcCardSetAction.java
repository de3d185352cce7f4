/*
 * Holds the settings for one NFC card simulation request, filled through setters before the action
 * is sent. The object does no encoding and no checks: String fields stay null and int fields stay
 * 0 until their setters are called.
 */
package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Sets up NFC card simulation on the lock (command 0x30).
 */
public class NfcCardSetAction extends BlinkyAction {

    private int simulationMode;//模拟模式
    private int changeAddress;//修改地址
    /**
     * Kept as text, not bytes, so its length in characters is twice its byte count, for example 8
     * characters for a 4-byte serial.
     */
    private String cardSnr;//卡序列号(十六进制)
    private String simulationData;//模拟数据(十六进制)
    /**
     * A plain count with no range check here, so any int is accepted.
     */
    private int sectors;//扇区

    public int getSimulationMode() {
        return simulationMode;
    }

    public void setSimulationMode(int simulationMode) {
        this.simulationMode = simulationMode;
    }

    public int getChangeAddress() {
        return changeAddress;
    }

    public void setChangeAddress(int changeAddress) {
        this.changeAddress = changeAddress;
    }

    public String getCardSnr() {
        return cardSnr;
    }

    public void setCardSnr(String cardSnr) {
        this.cardSnr = cardSnr;
    }

    public String getSimulationData() {
        return simulationData;
    }

    public void setSimulationData(String simulationData) {
        this.simulationData = simulationData;
    }

    public int getSectors() {
        return sectors;
    }

    public void setSectors(int sectors) {
        this.sectors = sectors;
    }
}
