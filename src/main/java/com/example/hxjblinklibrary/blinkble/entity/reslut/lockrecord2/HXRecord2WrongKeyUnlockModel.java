/*
 * Holds a record of an unlock attempt with a wrong key, on top of the HXRecord2BaseModel fields:
 * the operator group id, a key status, the key type, the key length and the optional key text.
 * getMap and toString combine these with the output of the base class.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2;

import java.util.HashMap;
import java.util.Map;

public class HXRecord2WrongKeyUnlockModel extends HXRecord2BaseModel {

    private int operKeyGroupId; //本次试图开锁的id
    private int keyStatus;
    private int keyType;//本次试图使用的钥匙类型
    private int keyLen;
    /**
     * May stay null; getMap then leaves out the "key" entry.
     */
    private String key;

    public String getKey() {
        return key;
    }

    public int getKeyLen() {
        return keyLen;
    }

    public int getKeyStatus() {
        return keyStatus;
    }

    public int getKeyType() {
        return keyType;
    }

    @Override
    public Map<String, Object> getMap() {
        // Copies the base map into a new HashMap before adding the subclass entries, so the map
        // the base class returns is left as it was and its entries stay in the result.
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("operKeyGroupId", operKeyGroupId);
        map.put("keyStatus", keyStatus);
        map.put("keyType", keyType);
        map.put("keyLen", keyLen);
        if (key != null) {
            map.put("key", key);
        }
        return map;
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyLen(int keyLen) {
        this.keyLen = keyLen;
    }

    public void setKeyStatus(int keyStatus) {
        this.keyStatus = keyStatus;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }

    @Override
    public String toString() {
        // The base class's toString text goes last, after the five subclass fields.
        return "HXRecord2WrongKeyUnlockModel = {" +
                "operKeyGroupId = " + operKeyGroupId +
                ", keyStatus = " + keyStatus +
                ", keyType = " + keyType +
                ", keyLen = " + keyLen +
                ", key = " + key +
                ", " + super.toString() + "}";
    }
}
