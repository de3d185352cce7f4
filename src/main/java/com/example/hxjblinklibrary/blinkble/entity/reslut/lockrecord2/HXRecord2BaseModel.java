/*
 * Holds the fields shared by version 2 records (time, type, power and event flag) and gives
 * subclasses the starting map and string that they extend. Each subclass here copies getMap's
 * result and appends its own entries, and ends its toString with this one's output.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2;

import java.util.HashMap;
import java.util.Map;

/**
 * Operation record of log version 2 (protocol 31 and later); record types without their own model
 * keep only these shared fields.
 */
public class HXRecord2BaseModel {

    /**
     * Kept as a long, unlike the other fields, so the map stores it as a Long. Its unit is
     * whatever the setter receives; nothing converts it here.
     */
    private long recordTime;//记录时间
    private int recordType;//记录类型
    private int power;//电量
    private int eventFlag;//事件标志

    public int getEventFlag() {
        return eventFlag;
    }

    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("recordTime", recordTime);
        map.put("recordType", recordType);
        map.put("power", power);
        map.put("eventFlag", eventFlag);
        return map;
    }

    public int getPower() {
        return power;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setEventFlag(int eventFlag) {
        this.eventFlag = eventFlag;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    @Override
    public String toString() {
        return "recordTime = " + recordTime +
                ", recordType = " + recordType +
                ", power = " + power +
                ", eventFlag = " + eventFlag;
    }
}
