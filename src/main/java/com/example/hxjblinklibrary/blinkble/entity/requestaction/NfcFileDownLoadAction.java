package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Asks the lock to download part of an NFC resource file from a URL (command 0x35).
 */
public class NfcFileDownLoadAction extends BlinkyAction {

    private String uRL;//资源文件的URL地址(十六进制)
    /**
     * Stored by reference, not copied, so changing the caller's array after the set also changes
     * this action.
     */
    private byte[] startIndex;//起始位置
    private int count;//读取长度

    public String getuRL() {
        return uRL;
    }

    public void setuRL(String uRL) {
        this.uRL = uRL;
    }

    public byte[] getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(byte[] startIndex) {
        this.startIndex = startIndex;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
