/*
 * Holds the fields of an unlock record on top of the HXRecord2BaseModel fields: an operator group
 * id, key type and key id for a first and a second key, the first key's length and optional text,
 * and a remaining-times count for each key. Setters fill the fields. getMap and toString return
 * them together with what the base class gives, so a reader of either sees base and subclass data
 * in one result.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2;

import java.util.HashMap;
import java.util.Map;

public class HXRecord2UnlockModel extends HXRecord2BaseModel {

    private int operKeyGroupId1; //本次开锁第一个钥匙的用户id
    private int keyType1; //第一个钥匙类型
    private int lockKeyId1; //第一个钥匙id
    private int operKeyGroupId2; //本次开锁第二个钥匙的用户id
    private int keyType2; //第二个钥匙类型
    private int lockKeyId2; //第二个钥匙id
    private int keyLen1;//密码长度
    /**
     * The only field that can be null; when it is null, getMap leaves out the "key1" entry instead
     * of storing a null value.
     */
    private String key1;
    private int key1RemainingTimes;
    private int key2RemainingTimes;

    public String getKey1() {
        return key1;
    }

    public int getKey1RemainingTimes() {
        return key1RemainingTimes;
    }

    public int getKey2RemainingTimes() {
        return key2RemainingTimes;
    }

    public int getKeyLen1() {
        return keyLen1;
    }

    public int getKeyType1() {
        return keyType1;
    }

    public int getKeyType2() {
        return keyType2;
    }

    public int getLockKeyId1() {
        return lockKeyId1;
    }

    public int getLockKeyId2() {
        return lockKeyId2;
    }

    @Override
    public Map<String, Object> getMap() {
        // Starts from a copy of the base map, so the puts below go into a new HashMap and not into
        // the map the base class returned; if the base map already has one of these names, the
        // value here replaces it.
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("operKeyGroupId1", operKeyGroupId1);
        map.put("keyType1", keyType1);
        map.put("lockKeyId1", lockKeyId1);
        map.put("operKeyGroupId2", operKeyGroupId2);
        map.put("keyType2", keyType2);
        map.put("lockKeyId2", lockKeyId2);
        map.put("keyLen1", keyLen1);
        // Every int field is always in the map but this one may be missing, so consumers should
        // test containsKey("key1") and not expect a null value.
        if(key1 != null){
            map.put("key1", key1);
        }
        // The map key keeps its capital K.
        map.put("Key1RemainingTimes", key1RemainingTimes);
        map.put("key2RemainingTimes", key2RemainingTimes);
        return map;
    }

    public int getOperKeyGroupId1() {
        return operKeyGroupId1;
    }

    public int getOperKeyGroupId2() {
        return operKeyGroupId2;
    }

    public void setKey1(String key1) {
        this.key1 = key1;
    }

    public void setKey1RemainingTimes(int key1RemainingTimes) {
        this.key1RemainingTimes = key1RemainingTimes;
    }

    public void setKey2RemainingTimes(int key2RemainingTimes) {
        this.key2RemainingTimes = key2RemainingTimes;
    }

    public void setKeyLen1(int keyLen1) {
        this.keyLen1 = keyLen1;
    }

    public void setKeyType1(int keyType1) {
        this.keyType1 = keyType1;
    }

    public void setKeyType2(int keyType2) {
        this.keyType2 = keyType2;
    }

    public void setLockKeyId1(int lockKeyId1) {
        this.lockKeyId1 = lockKeyId1;
    }

    public void setLockKeyId2(int lockKeyId2) {
        this.lockKeyId2 = lockKeyId2;
    }

    public void setOperKeyGroupId1(int operKeyGroupId1) {
        this.operKeyGroupId1 = operKeyGroupId1;
    }

    public void setOperKeyGroupId2(int operKeyGroupId2) {
        this.operKeyGroupId2 = operKeyGroupId2;
    }

    @Override
    public String toString() {
        // The base class's text comes last inside the braces, and the label Key1RemainingTimes
        // uses the same capital K as the map key.
        return "HXRecord2UnlockModel = {" +
                "operKeyGroupId1 = " + operKeyGroupId1 +
                ", keyType1 = " + keyType1 +
                ", lockKeyId1 = " + lockKeyId1 +
                ", operKeyGroupId2 = " + operKeyGroupId2 +
                ", keyType2 = " + keyType2 +
                ", lockKeyId2 = " + lockKeyId2 +
                ", keyLen1 = " + keyLen1 +
                ", key1 = " + key1 +
                ", Key1RemainingTimes = " + key1RemainingTimes +
                ", key2RemainingTimes = " + key2RemainingTimes +
                ", " + super.toString() + "}";
    }
}
