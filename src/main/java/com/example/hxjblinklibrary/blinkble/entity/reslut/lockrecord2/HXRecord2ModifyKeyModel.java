/*
 * Holds the operator's key group id and the changed key's number, type and new value as plain
 * fields filled through setters. getMap adds them to a copy of the base map, and toString puts
 * them ahead of the base text.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2;

import java.util.HashMap;
import java.util.Map;

/**
 * Version 2 record of a key's password changed.
 */
public class HXRecord2ModifyKeyModel extends HXRecord2BaseModel {

    private int operKeyGroupId;//操作者钥匙组id
    private int modifyLockKeyId;//修改的钥匙编号
    private int modifyLockKeyType;//修改的钥匙类型
    private String key;//新密码

    public String getKey() {
        return key;
    }

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("operKeyGroupId", operKeyGroupId);
        map.put("modifyLockKeyId", modifyLockKeyId);
        map.put("modifyLockKeyType", modifyLockKeyType);
        // A null key is left out of the map, so readers see no "key" entry rather than a null one.
        // The int fields are always present, as 0 when their setter was never called.
        if (key != null) {
            map.put("key", key);
        }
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

    public void setKey(String key) {
        this.key = key;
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
        // Unlike getMap, this prints key even when it is null, as the text null.
        return "HXRecord2ModifyKeyModel = {" +
                "operKeyGroupId = " + operKeyGroupId +
                ", modifyLockKeyId = " + modifyLockKeyId +
                ", modifyLockKeyType = " + modifyLockKeyType +
                ", key = " + key +
                ", " + super.toString() + "}";
    }
}
