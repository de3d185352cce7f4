/*
 * Carries an enable or disable event for lock keys as five int fields. getMap exposes them under
 * their field names, added on top of the base EventResponse map. Fields default to 0 until their
 * setters run.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

import com.example.hxjblinklibrary.blinkble.entity.EventResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Event report of keys enabled or disabled on the lock.
 */
public class KeyEventEnableKey extends EventResponse<String> {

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
        // Works on a copy of the parent map, so the base class's map is left as it was. A null
        // parent map makes the copy constructor throw.
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("operMode", operMode);
        map.put("modifyLockKeyId", modifyLockKeyId);
        map.put("modifyKeyTypes", modifyKeyTypes);
        map.put("modifyKeyGroupId", modifyKeyGroupId);
        // enable goes into the map as the raw Integer, not a Boolean. Consumers must compare it
        // numerically, and a never-set value reads as 0.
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

    public void setOperMode(int operMode) {
        this.operMode = operMode;
    }
}
