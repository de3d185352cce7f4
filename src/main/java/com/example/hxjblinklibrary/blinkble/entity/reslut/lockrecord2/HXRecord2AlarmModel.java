/*
 * Extends the version 2 base record with a fault type and a key number, alongside the base time,
 * type, power and event flag.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2;

import java.util.HashMap;
import java.util.Map;

/**
 * Version 2 record of an alarm or fault.
 */
public class HXRecord2AlarmModel extends HXRecord2BaseModel {

    private int faultType;//故障类型
    private int lockKeyId;//钥匙编号

    public int getFaultType() {
        return faultType;
    }

    public int getLockKeyId() {
        return lockKeyId;
    }

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("faultType", faultType);
        map.put("lockKeyId", lockKeyId);
        return map;
    }

    public void setFaultType(int faultType) {
        this.faultType = faultType;
    }

    public void setLockKeyId(int lockKeyId) {
        this.lockKeyId = lockKeyId;
    }

    @Override
    public String toString() {
        return "HXRecord2AlarmModel = {" +
                "faultType = " + faultType +
                ", lockKeyId = " + lockKeyId +
                ", " + super.toString() + "}";
    }
}
