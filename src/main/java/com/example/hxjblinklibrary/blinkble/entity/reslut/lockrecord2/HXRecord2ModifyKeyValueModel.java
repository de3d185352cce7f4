/*
 * Holds the operator's key group id and a key's new value with its type, length, use count, number
 * and group id, each set separately. getMap adds them to a copy of the base map, and toString
 * lists them ahead of the base text.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2;

import java.util.HashMap;
import java.util.Map;

/**
 * Version 2 record of a key's value changed.
 */
public class HXRecord2ModifyKeyValueModel extends HXRecord2BaseModel {

    private int operKeyGroupId;//操作者钥匙组id
    private int keyType;//钥匙类型
    /**
     * keyLen is stored as set; it is neither derived from key nor checked against it, so the two
     * can disagree.
     */
    private int keyLen;//钥匙长度
    private String key;//新密码或卡号
    private int vaildNumber;//有效次数
    private int modifyLockKeyId;//钥匙编号
    private int modifyKeyGroupId;//钥匙组id

    public String getKey() {
        return key;
    }

    public int getKeyLen() {
        return keyLen;
    }

    public int getKeyType() {
        return keyType;
    }

    @Override
    public Map<String, Object> getMap() {
        // Works on a copy of the base map, so these puts do not change the base's own map; a
        // same-named base entry is replaced.
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("operKeyGroupId", operKeyGroupId);
        map.put("keyType", keyType);
        map.put("keyLen", keyLen);
        // A null key is left out of the map, while every int field goes in, as 0 when never set.
        if (key != null) {
            map.put("key", key);
        }
        map.put("vaildNumber", vaildNumber);
        map.put("modifyLockKeyId", modifyLockKeyId);
        map.put("modifyKeyGroupId", modifyKeyGroupId);
        return map;
    }

    public int getModifyKeyGroupId() {
        return modifyKeyGroupId;
    }

    public int getModifyLockKeyId() {
        return modifyLockKeyId;
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public int getVaildNumber() {
        return vaildNumber;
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

    public void setModifyKeyGroupId(int modifyKeyGroupId) {
        this.modifyKeyGroupId = modifyKeyGroupId;
    }

    public void setModifyLockKeyId(int modifyLockKeyId) {
        this.modifyLockKeyId = modifyLockKeyId;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }

    public void setVaildNumber(int vaildNumber) {
        this.vaildNumber = vaildNumber;
    }

    @Override
    public String toString() {
        // key prints as null here when unset, unlike getMap, which drops the entry.
        return "HXRecord2ModifyKeyValueModel = {" +
                "operKeyGroupId = " + operKeyGroupId +
                ", keyType = " + keyType +
                ", keyLen = " + keyLen +
                ", key = " + key +
                ", vaildNumber = " + vaildNumber +
                ", modifyLockKeyId = " + modifyLockKeyId +
                ", modifyKeyGroupId = " + modifyKeyGroupId +
                ", " + super.toString() + "}";
    }
}
