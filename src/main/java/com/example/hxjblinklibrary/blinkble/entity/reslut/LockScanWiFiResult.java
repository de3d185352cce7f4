/*
 * Collects one batch of WiFi networks found by the lock's scan, with the scan's total, the index
 * of the batch's first network, and a more-data flag. Networks are appended one by one through
 * addWiFiObj.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

import java.util.ArrayList;
import java.util.List;

/**
 * One batch of WiFi networks found by the lock's WiFi scan.
 */
public class LockScanWiFiResult {

    private boolean moreData;//是否还有更多数据
    private int totalNum;//WiFi总数
    private int firstWiFiIndex;//本批第一个WiFi的序号
    /**
     * Starts as an empty list, so getWiFiList never returns null. There is no setter to replace
     * it.
     */
    private List<BLEWiFiInfoModel> wiFiList = new ArrayList<>();//扫描到的WiFi

    /**
     * Appends in call order without a null or duplicate check. The getter returns this same live
     * list.
     */
    public void addWiFiObj(BLEWiFiInfoModel wiFi) {
        wiFiList.add(wiFi);
    }

    public int getFirstWiFiIndex() {
        return firstWiFiIndex;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public List<BLEWiFiInfoModel> getWiFiList() {
        return wiFiList;
    }

    public boolean isMoreData() {
        return moreData;
    }

    public void setFirstWiFiIndex(int firstWiFiIndex) {
        this.firstWiFiIndex = firstWiFiIndex;
    }

    public void setMoreData(boolean moreData) {
        this.moreData = moreData;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
