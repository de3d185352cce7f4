/*
 * Extends the version 1 base record with the operator's key group and the number and type of the
 * key whose password changed; it carries no password value itself. Getters, setters, getMap and
 * toString expose these three fields along with the base time and type.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

/**
 * Version 1 record of a key's password changed.
 */
public class HXRecordModifyKeyModel extends HXRecordBaseModel {

    private int operKeyGroupId;//操作者钥匙组id
    private int modifyLockKeyId;//修改的钥匙编号
    private int modifyLockKeyType;//修改的钥匙类型

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("operKeyGroupId", operKeyGroupId);
        map.put("modifyLockKeyId", modifyLockKeyId);
        map.put("modifyLockKeyType", modifyLockKeyType);
        return map;
    }

    public int getModifyLockKeyId() {
        return modifyLockKeyId;
    }

    public int getModifyLockKeyType() {
        return modifyLockKeyType;
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public void setModifyLockKeyId(int modifyLockKeyId) {
        this.modifyLockKeyId = modifyLockKeyId;
    }

    public void setModifyLockKeyType(int modifyLockKeyType) {
        this.modifyLockKeyType = modifyLockKeyType;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }

    @Override
    public String toString() {
        return "HXRecordModifyKeyModel = {" +
                "operKeyGroupId = " + operKeyGroupId +
                ", modifyLockKeyId = " + modifyLockKeyId +
                ", modifyLockKeyType = " + modifyLockKeyType +
                ", " + super.toString() + "}";
    }
}
