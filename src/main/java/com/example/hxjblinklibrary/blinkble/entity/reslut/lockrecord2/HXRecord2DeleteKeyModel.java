/*
 * Extends the version 2 base record with the operator's key group, a delete mode and every
 * possible target: key type, key number and key group. It also holds the deleted key's length and
 * value. All targets are stored side by side and emitted together, so deleteMode decides which of
 * them a reader should use.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2;

import java.util.HashMap;
import java.util.Map;

/**
 * Version 2 record of keys deleted.
 */
public class HXRecord2DeleteKeyModel extends HXRecord2BaseModel {

    private int operKeyGroupId;//操作者钥匙组id
    private int deleteMode;//删除方式
    private int keyType;//钥匙类型
    private int lockKeyId;//钥匙编号
    private int keyGroupId;//钥匙组id
    /**
     * Set independently of key; nothing here checks that it matches key's length.
     */
    private int keyLen;//钥匙长度
    private String key;//密码或卡号

    public int getDeleteMode() {
        return deleteMode;
    }

    public String getKey() {
        return key;
    }

    public int getKeyGroupId() {
        return keyGroupId;
    }

    public int getKeyLen() {
        return keyLen;
    }

    public int getKeyType() {
        return keyType;
    }

    public int getLockKeyId() {
        return lockKeyId;
    }

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("operKeyGroupId", operKeyGroupId);
        map.put("deleteMode", deleteMode);
        map.put("keyType", keyType);
        map.put("lockKeyId", lockKeyId);
        map.put("keyGroupId", keyGroupId);
        map.put("keyLen", keyLen);
        if (key != null) {
            map.put("key", key);
        }
        return map;
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public void setDeleteMode(int deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyGroupId(int keyGroupId) {
        this.keyGroupId = keyGroupId;
    }

    public void setKeyLen(int keyLen) {
        this.keyLen = keyLen;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public void setLockKeyId(int lockKeyId) {
        this.lockKeyId = lockKeyId;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }

    @Override
    public String toString() {
        return "HXRecord2DeleteKeyModel = {" +
                "operKeyGroupId = " + operKeyGroupId +
                ", deleteMode = " + deleteMode +
                ", keyType = " + keyType +
                ", lockKeyId = " + lockKeyId +
                ", keyGroupId = " + keyGroupId +
                ", keyLen = " + keyLen +
                ", key = " + key +
                ", " + super.toString() + "}";
    }
}
