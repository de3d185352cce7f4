/*
 * Extends the version 1 base record with the operator's key group and the number of the single
 * deleted key. Both are exposed through accessors, getMap and toString.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

/**
 * Version 1 record of a single key deleted.
 */
public class HXRecordDeleteKeyModel extends HXRecordBaseModel {

    private int operKeyGroupId;//操作者钥匙组id
    private int delLockKeyId;//删除的钥匙编号

    public int getDelLockKeyId() {
        return delLockKeyId;
    }

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("operKeyGroupId", operKeyGroupId);
        map.put("delLockKeyId", delLockKeyId);
        return map;
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public void setDelLockKeyId(int delLockKeyId) {
        this.delLockKeyId = delLockKeyId;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }

    @Override
    public String toString() {
        return "HXRecordDeleteKeyModel = {" +
                "operKeyGroupId = " + operKeyGroupId +
                ", delLockKeyId = " + delLockKeyId +
                ", " + super.toString() + "}";
    }
}
