/*
 * Holds an issuer URL reply, a resource total length and its URL, readable through the unchecked
 * accessors or directly, since both fields are public.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

/**
 * NFC 获取发行商URL 地址 返回结果
 */
public class NfcIssuerUrlResult {
    public long totalLength;//资源文件总长度
    public String uRL;//资源文件的URL地址

    public long getTotalLength() {
        return totalLength;
    }

    public String getuRL() {
        return uRL;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public void setuRL(String uRL) {
        this.uRL = uRL;
    }
}
