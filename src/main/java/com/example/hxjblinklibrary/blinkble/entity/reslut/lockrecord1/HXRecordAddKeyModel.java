/*
 * Extends the version 1 base record with the operator's key group, the new key's number and its
 * type. getMap and toString flatten these into a map or a readable string: each adds its own
 * fields first and then defers to the base class for time and type.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

/**
 * Version 1 record of a key added.
 */
public class HXRecordAddKeyModel extends HXRecordBaseModel {

    private int operKeyGroupId;//操作者钥匙组id
    private int addLockKeyId;//新钥匙编号
    private int keyType;//钥匙类型

    public int getAddLockKeyId() {
        return addLockKeyId;
    }

    public int getKeyType() {
        return keyType;
    }

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("operKeyGroupId", operKeyGroupId);
        map.put("addLockKeyId", addLockKeyId);
        map.put("keyType", keyType);
        return map;
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public void setAddLockKeyId(int addLockKeyId) {
        this.addLockKeyId = addLockKeyId;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }

    @Override
    public String toString() {
        return "HXRecordAddKeyModel = {" +
                "operKeyGroupId = " + operKeyGroupId +
                ", addLockKeyId = " + addLockKeyId +
                ", keyType = " + keyType +
                ", " + super.toString() + "}";
    }
}
