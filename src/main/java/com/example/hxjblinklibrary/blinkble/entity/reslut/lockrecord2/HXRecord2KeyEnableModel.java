/*
 * Extends the version 2 base record with an int enable flag and a target selected by operMode: a
 * key number, key types or a key group. The three target fields coexist and are always emitted, so
 * operMode must be read to know which holds the real target. Fields and map keys match the version
 * 1 key-enable record, with power and eventFlag added by the base.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2;

import java.util.HashMap;
import java.util.Map;

/**
 * Version 2 record of keys enabled or disabled.
 */
public class HXRecord2KeyEnableModel extends HXRecord2BaseModel {

    private int operKeyGroupId;//操作者钥匙组id
    private int operMode;//操作方式
    private int modifyLockKeyId;//钥匙编号
    private int modifyKeyTypes;//钥匙类型
    private int modifyKeyGroupId;//钥匙组id
    private int enable;//是否启用

    public int getEnable() {
        return enable;
    }

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("operKeyGroupId", operKeyGroupId);
        map.put("operMode", operMode);
        map.put("modifyLockKeyId", modifyLockKeyId);
        map.put("modifyKeyTypes", modifyKeyTypes);
        map.put("modifyKeyGroupId", modifyKeyGroupId);
        map.put("enable", enable);
        return map;
    }

    public int getModifyKeyGroupId() {
        return modifyKeyGroupId;
    }

    public int getModifyKeyTypes() {
        return modifyKeyTypes;
    }

    public int getModifyLockKeyId() {
        return modifyLockKeyId;
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public int getOperMode() {
        return operMode;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setModifyKeyGroupId(int modifyKeyGroupId) {
        this.modifyKeyGroupId = modifyKeyGroupId;
    }

    public void setModifyKeyTypes(int modifyKeyTypes) {
        this.modifyKeyTypes = modifyKeyTypes;
    }

    public void setModifyLockKeyId(int modifyLockKeyId) {
        this.modifyLockKeyId = modifyLockKeyId;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }

    public void setOperMode(int operMode) {
        this.operMode = operMode;
    }

    @Override
    public String toString() {
        return "HXRecord2KeyEnableModel = {" +
                "operKeyGroupId = " + operKeyGroupId +
                ", operMode = " + operMode +
                ", modifyLockKeyId = " + modifyLockKeyId +
                ", modifyKeyTypes = " + modifyKeyTypes +
                ", modifyKeyGroupId = " + modifyKeyGroupId +
                ", enable = " + enable +
                ", " + super.toString() + "}";
    }
}
