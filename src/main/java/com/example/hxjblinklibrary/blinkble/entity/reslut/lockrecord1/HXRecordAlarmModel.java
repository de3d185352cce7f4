/*
 * Extends the version 1 base record with an alarm type plus two detail fields whose use, per their
 * notes, depends on that type. getMap and toString expose all three along with the base time and
 * type.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

/**
 * Version 1 record of an alarm.
 */
public class HXRecordAlarmModel extends HXRecordBaseModel {

    private int alarmType;//报警类型
    /**
     * No setter checks alarmType, so for other alarm types this keeps whatever was set, or 0 by
     * default.
     */
    private int alarmLockKeyId;//报警钥匙编号(类型4)
    private int faultType;//故障类型(类型7)

    public int getAlarmLockKeyId() {
        return alarmLockKeyId;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public int getFaultType() {
        return faultType;
    }

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("alarmType", alarmType);
        map.put("alarmLockKeyId", alarmLockKeyId);
        map.put("faultType", faultType);
        return map;
    }

    public void setAlarmLockKeyId(int alarmLockKeyId) {
        this.alarmLockKeyId = alarmLockKeyId;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setFaultType(int faultType) {
        this.faultType = faultType;
    }

    @Override
    public String toString() {
        return "HXRecordAlarmModel = {" +
                "alarmType = " + alarmType +
                ", alarmLockKeyId = " + alarmLockKeyId +
                ", faultType = " + faultType +
                ", " + super.toString() + "}";
    }
}
