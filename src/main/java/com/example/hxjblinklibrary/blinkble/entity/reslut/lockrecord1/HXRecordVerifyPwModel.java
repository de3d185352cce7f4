/*
 * Extends the version 1 base record with the operator's key group, the number of the key checked
 * and a pass result. All three are exposed through accessors, getMap and toString.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

/**
 * Version 1 record of a password verification.
 */
public class HXRecordVerifyPwModel extends HXRecordBaseModel {

    private int operKeyGroupId;//操作者钥匙组id
    private int lockKeyId;//钥匙编号
    /**
     * Held as an int, not a boolean, and copied unchanged into the map; callers decide which value
     * counts as passed.
     */
    private int isPass;//是否通过

    public int getIsPass() {
        return isPass;
    }

    public int getLockKeyId() {
        return lockKeyId;
    }

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("operKeyGroupId", operKeyGroupId);
        map.put("lockKeyId", lockKeyId);
        map.put("isPass", isPass);
        return map;
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public void setIsPass(int isPass) {
        this.isPass = isPass;
    }

    public void setLockKeyId(int lockKeyId) {
        this.lockKeyId = lockKeyId;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }

    @Override
    public String toString() {
        return "HXRecordVerifyPwModel = {" +
                "operKeyGroupId = " + operKeyGroupId +
                ", lockKeyId = " + lockKeyId +
                ", isPass = " + isPass +
                ", " + super.toString() + "}";
    }
}
