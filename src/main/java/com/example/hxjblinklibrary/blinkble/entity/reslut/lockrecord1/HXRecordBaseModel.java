package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

/**
 * Operation record of log version 1 (protocol 12 to 30); record types without their own model keep
 * only time and type.
 */
public class HXRecordBaseModel {

    /**
     * recordTime is a long, so getMap boxes it as Long while recordType is an Integer.
     */
    private long recordTime;//记录时间
    private int recordType;//记录类型

    public Map<String, Object> getMap() {
        // Subclasses copy this map and add their own keys after it, so a subclass key with either
        // name here would replace it.
        Map<String, Object> map = new HashMap<>();
        map.put("recordTime", recordTime);
        map.put("recordType", recordType);
        return map;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    @Override
    public String toString() {
        // No braces here; subclasses wrap this text in their own.
        return "recordTime = " + recordTime +
                ", recordType = " + recordType;
    }
}
