/*
 * Carries the details of a key-deletion event as plain int fields. It exposes them through getters
 * and setters, and through getMap, which adds them on top of the base EventResponse map. Every
 * field starts at 0, so any value never set is still reported as 0.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

import com.example.hxjblinklibrary.blinkble.entity.EventResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Event report of a key deleted on the lock.
 */
public class KeyEventDelKey extends EventResponse<String> {

    private int operAPPUserID;//操作者用户id
    private int deleteMode;//删除方式
    private int deleteKeyType;//删除的钥匙类型
    private int deleteKeyID;//删除的钥匙编号
    private int deleteKeyAPPUserID;//删除的钥匙所属用户id

    public int getDeleteKeyAPPUserID() {
        return deleteKeyAPPUserID;
    }

    public int getDeleteKeyID() {
        return deleteKeyID;
    }

    public int getDeleteKeyType() {
        return deleteKeyType;
    }

    public int getDeleteMode() {
        return deleteMode;
    }

    @Override
    public Map<String, Object> getMap() {
        // Copies the parent's map into a new HashMap so the puts below never change the map
        // returned by super.getMap(). The HashMap copy constructor throws NullPointerException if
        // that map is null.
        Map<String, Object> map = new HashMap<>(super.getMap());
        // Keys match the field names exactly and ints are boxed to Integer. A parent entry under
        // the same key is overwritten.
        map.put("operAPPUserID", operAPPUserID);
        map.put("deleteMode", deleteMode);
        map.put("deleteKeyType", deleteKeyType);
        map.put("deleteKeyID", deleteKeyID);
        map.put("deleteKeyAPPUserID", deleteKeyAPPUserID);
        return map;
    }

    public int getOperAPPUserID() {
        return operAPPUserID;
    }

    public void setDeleteKeyAPPUserID(int deleteKeyAPPUserID) {
        this.deleteKeyAPPUserID = deleteKeyAPPUserID;
    }

    public void setDeleteKeyID(int deleteKeyID) {
        this.deleteKeyID = deleteKeyID;
    }

    public void setDeleteKeyType(int deleteKeyType) {
        this.deleteKeyType = deleteKeyType;
    }

    public void setDeleteMode(int deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setOperAPPUserID(int operAPPUserID) {
        this.operAPPUserID = operAPPUserID;
    }
}
