/*
 * Extends the version 1 base record with the number of the key that closed the lock, and nothing
 * else.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

/**
 * Version 1 record of the lock being closed.
 */
public class HXRecordCloseLockModel extends HXRecordBaseModel {

    private int operLockKeyId;//关锁钥匙编号

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("operLockKeyId", operLockKeyId);
        return map;
    }

    public int getOperLockKeyId() {
        return operLockKeyId;
    }

    public void setOperLockKeyId(int operLockKeyId) {
        this.operLockKeyId = operLockKeyId;
    }

    @Override
    public String toString() {
        return "HXRecordCloseLockModel = {" +
                "operLockKeyId = " + operLockKeyId +
                ", " + super.toString() + "}";
    }
}
