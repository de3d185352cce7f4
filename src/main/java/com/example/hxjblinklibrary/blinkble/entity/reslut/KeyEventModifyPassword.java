/*
 * Carries a password-change event for a lock key as three ints. getMap adds them, under their
 * field names, to a copy of the base EventResponse map.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

import com.example.hxjblinklibrary.blinkble.entity.EventResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Event report of a key's password changed on the lock.
 */
public class KeyEventModifyPassword extends EventResponse<String> {

    private int operKeyGroupId;//操作者钥匙组id
    private int modifyLockKeyId;//修改的钥匙编号
    private int modifyLockKeyType;//修改的钥匙类型

    @Override
    public Map<String, Object> getMap() {
        // Copies the parent map so these puts never change it. Each int is boxed to Integer, and a
        // never-set field is reported as 0.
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
}
