/*
 * Carries one NFC file download reply as public data, end index and total length fields, each with
 * a plain getter and setter that neither checks nor converts the value.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

/**
 * NFC文件下载返回结果
 */
public class NfcFileDownLoadResult {
    public String data;//下载的数据
    public long endIndex;//结束索引号
    public long totalLength;//下载数据总长度

    public String getData() {
        return data;
    }

    public long getEndIndex() {
        return endIndex;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setEndIndex(long endIndex) {
        this.endIndex = endIndex;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }
}
