/*
 * Holder for the gateway network settings of one lock, read through its getters when the request
 * is built. All numeric fields default to 0 and deviceAddress to null until their setters run. The
 * target lock comes from the inherited baseAuthAction.
 */
package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Sends the gateway network settings to the lock (command 0x37): server IP and port, connect mode,
 * the device's IP, subnet mask, default gateway, DNS servers and the device address.
 */
public class BleInstallGwAction extends BlinkyAction {

    private int flag;
    private long serverIP;//服务器IP
    private int portNumber;//服务器端口
    private int netConnectMode;//联网方式
    private long gatewayIP;//网关IP
    private long subnetMask;//子网掩码
    private long defaultGateway;//默认网关
    private long preferredDNS;//首选DNS
    private long alternateDNS;//备用DNS
    /**
     * This stays null unless set; no default address is filled in here.
     */
    private String deviceAddress;//设备地址

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getServerIP() {
        return serverIP;
    }

    public void setServerIP(long serverIP) {
        this.serverIP = serverIP;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    public int getNetConnectMode() {
        return netConnectMode;
    }

    public void setNetConnectMode(int netConnectMode) {
        this.netConnectMode = netConnectMode;
    }

    public long getGatewayIP() {
        return gatewayIP;
    }

    public void setGatewayIP(long gatewayIP) {
        this.gatewayIP = gatewayIP;
    }

    public long getSubnetMask() {
        return subnetMask;
    }

    public void setSubnetMask(long subnetMask) {
        this.subnetMask = subnetMask;
    }

    public long getDefaultGateway() {
        return defaultGateway;
    }

    public void setDefaultGateway(long defaultGateway) {
        this.defaultGateway = defaultGateway;
    }

    public long getPreferredDNS() {
        return preferredDNS;
    }

    public void setPreferredDNS(long preferredDNS) {
        this.preferredDNS = preferredDNS;
    }

    public long getAlternateDNS() {
        return alternateDNS;
    }

    public void setAlternateDNS(long alternateDNS) {
        this.alternateDNS = alternateDNS;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }
}
