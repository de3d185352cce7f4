/*
 * Extends the version 2 base record, which adds a power level and an event flag, with full details
 * of an added key. These are the operator's key group and the new key's group, number, type and
 * length, plus the key value itself as a string. getMap leaves the key out when it is null, while
 * toString prints it as null, so the two outputs can differ in shape.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2;

import java.util.HashMap;
import java.util.Map;

/**
 * Version 2 record of a key added.
 */
public class HXRecord2AddKeyModel extends HXRecord2BaseModel {

    private int operKeyGroupId;//操作者钥匙组id
    private int addedKeyGroupId;//新钥匙的钥匙组id
    private int lockKeyId;//新钥匙编号
    private int keyType;//钥匙类型
    /**
     * Stored as given and never checked against key; nothing here derives it from key's length.
     */
    private int keyLen;//钥匙长度
    private String key;//密码或卡号

    public int getAddedKeyGroupId() {
        return addedKeyGroupId;
    }

    public String getKey() {
        return key;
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
        map.put("addedKeyGroupId", addedKeyGroupId);
        map.put("lockKeyId", lockKeyId);
        map.put("keyType", keyType);
        map.put("keyLen", keyLen);
        // Skips the entry when key is null. A record without key data therefore gives ten entries
        // instead of eleven: four from the base and five here, plus key when present.
        if (key != null) {
            map.put("key", key);
        }
        return map;
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public void setAddedKeyGroupId(int addedKeyGroupId) {
        this.addedKeyGroupId = addedKeyGroupId;
    }

    public void setKey(String key) {
        this.key = key;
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
        return "HXRecord2AddKeyModel = {" +
                "operKeyGroupId = " + operKeyGroupId +
                ", addedKeyGroupId = " + addedKeyGroupId +
                ", lockKeyId = " + lockKeyId +
                ", keyType = " + keyType +
                ", keyLen = " + keyLen +
                ", key = " + key +
                ", " + super.toString() + "}";
    }
}
