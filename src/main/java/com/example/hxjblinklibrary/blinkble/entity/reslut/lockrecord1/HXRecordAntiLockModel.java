/*
 * Extends the version 1 base record with the operator's key group and the anti-lock state as an
 * int. Both are exposed through accessors, a flattened map and a debug string.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

/**
 * Version 1 record of the anti-lock being set or cleared.
 */
public class HXRecordAntiLockModel extends HXRecordBaseModel {

    private int operKeyGroupId;//操作者钥匙组id
    private int antiLock;//是否反锁

    public int getAntiLock() {
        return antiLock;
    }

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("operKeyGroupId", operKeyGroupId);
        map.put("antiLock", antiLock);
        return map;
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public void setAntiLock(int antiLock) {
        this.antiLock = antiLock;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }

    @Override
    public String toString() {
        return "HXRecordAntiLockModel = {" +
                "operKeyGroupId = " + operKeyGroupId +
                ", antiLock = " + antiLock +
                ", " + super.toString() + "}";
    }
}
