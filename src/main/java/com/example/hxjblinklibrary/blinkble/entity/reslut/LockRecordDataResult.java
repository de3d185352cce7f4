/*
 * Holds one page of operation records read from the lock. It keeps the raw hex text, a more-pages
 * flag, a record count, two lists of decoded records in different formats, and a list of raw
 * LockLogV2 entries. It is a plain holder: all list fields stay null until their setters run.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordBaseModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2BaseModel;

import java.util.ArrayList;

/**
 * One page of operation records read from the lock, raw and decoded.
 */
public class LockRecordDataResult {

    private String logContentStr;//原始日志内容(十六进制)
    private boolean moreData;//是否还有更多日志
    private int logNum;//本页日志条数
    /**
     * The two decoded lists and the raw-entry list are set separately. Any of them can be null,
     * and logNum is never checked against their sizes.
     */
    private ArrayList<HXRecordBaseModel> log1Array;//第一版日志
    private ArrayList<HXRecord2BaseModel> log2Array;//第二版日志
    private ArrayList<LockLogV2> lockLogV2List;//原始日志条目

    /**
     * Returns the stored list itself, so changes made by the caller show up to every other holder
     * of this result.
     */
    public ArrayList<LockLogV2> getLockLogV2List() {
        return lockLogV2List;
    }

    public ArrayList<HXRecordBaseModel> getLog1Array() {
        return log1Array;
    }

    public ArrayList<HXRecord2BaseModel> getLog2Array() {
        return log2Array;
    }

    public String getLogContentStr() {
        return logContentStr;
    }

    public int getLogNum() {
        return logNum;
    }

    public boolean isMoreData() {
        return moreData;
    }

    /**
     * Stores the caller's list reference without copying. Later changes to that list are visible
     * through the getter.
     */
    public void setLockLogV2List(ArrayList<LockLogV2> lockLogV2List) {
        this.lockLogV2List = lockLogV2List;
    }

    public void setLog1Array(ArrayList<HXRecordBaseModel> log1Array) {
        this.log1Array = log1Array;
    }

    public void setLog2Array(ArrayList<HXRecord2BaseModel> log2Array) {
        this.log2Array = log2Array;
    }

    public void setLogContentStr(String logContentStr) {
        this.logContentStr = logContentStr;
    }

    public void setLogNum(int logNum) {
        this.logNum = logNum;
    }

    public void setMoreData(boolean moreData) {
        this.moreData = moreData;
    }
}
