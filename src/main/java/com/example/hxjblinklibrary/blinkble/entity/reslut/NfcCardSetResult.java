/*
 * Holds the lock's reply after NFC card simulation data is set: the data length, the simulation
 * data as a hexadecimal string and the command version. Each is stored and returned unchanged
 * through plain getters and setters.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

/**
 * Reply to setting NFC card simulation data.
 */
public class NfcCardSetResult {

    private int dataLength;//数据长度
    private String simulationData;//模拟数据(十六进制)
    private int cmdVersion;//命令版本

    public int getCmdVersion() {
        return cmdVersion;
    }

    public int getDataLength() {
        return dataLength;
    }

    public String getSimulationData() {
        return simulationData;
    }

    public void setCmdVersion(int cmdVersion) {
        this.cmdVersion = cmdVersion;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public void setSimulationData(String simulationData) {
        this.simulationData = simulationData;
    }
}
