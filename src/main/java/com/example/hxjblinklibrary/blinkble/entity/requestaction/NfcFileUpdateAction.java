/*
 * Describes one packet of an NFC file that is sent to the lock in several packets. A caller builds
 * one object per packet: identifier and type name the file, totalLength stays the same for every
 * packet, and startIndex and data change from packet to packet. For example, a 1000-byte file sent
 * in 200-byte packets needs five objects, with startIndex offsets 0, 200, 400, 600 and 800.
 */
package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Sends one packet of an NFC file to the lock (command 0x36).
 */
public class NfcFileUpdateAction extends BlinkyAction {

    /**
     * Has no field note. It is an int that reads 0 until it is set.
     */
    private int flag;
    private int type;//文件类型
    /**
     * Nothing ties this to identifier. The caller must keep them in step, for example 6 for a
     * 12-character hex identifier.
     */
    private int identifierLength;//标识符字节数
    private String identifier;//标识符(十六进制)
    /**
     * Raw bytes that the caller encodes itself. The setter keeps the array reference, so changing
     * the array later also changes this action.
     */
    private byte[] totalLength;//文件总长度
    private byte[] startIndex;//本包起始位置
    private String data;//本包数据

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIdentifierLength() {
        return identifierLength;
    }

    public void setIdentifierLength(int identifierLength) {
        this.identifierLength = identifierLength;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public byte[] getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(byte[] totalLength) {
        this.totalLength = totalLength;
    }

    public byte[] getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(byte[] startIndex) {
        this.startIndex = startIndex;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
