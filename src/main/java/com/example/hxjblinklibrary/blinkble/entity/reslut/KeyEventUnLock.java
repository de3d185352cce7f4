/*
 * Carries an unlock event that records up to two keys, each as a user id, key type, key id and
 * user type. It also holds a raw key of a given length and a keylist_p1 value. getMap adds every
 * int field to a copy of the base EventResponse map, and adds key only when it is non-null. An
 * unused second key slot keeps its default of 0.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

import com.example.hxjblinklibrary.blinkble.entity.EventResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Event report of an unlock, with up to two keys used.
 */
public class KeyEventUnLock extends EventResponse<String> {

    private int appUserId1;//第一个钥匙的用户id
    private int keyType1;//第一个钥匙类型
    private int keyId1;//第一个钥匙编号
    private int keyUserType1;//第一个钥匙的用户类型
    private int appUserId2;//第二个钥匙的用户id
    private int keyType2;//第二个钥匙类型
    private int keyId2;//第二个钥匙编号
    private int keyUserType2;//第二个钥匙的用户类型
    /**
     * keyLen and key are set independently, and the class never checks that keyLen matches key's
     * length.
     */
    private int keyLen;//钥匙长度
    private String key;//钥匙内容(15字节十六进制)
    private int keylist_p1;

    public int getAppUserId1() {
        return appUserId1;
    }

    public int getAppUserId2() {
        return appUserId2;
    }

    public String getKey() {
        return key;
    }

    public int getKeyId1() {
        return keyId1;
    }

    public int getKeyId2() {
        return keyId2;
    }

    public int getKeyLen() {
        return keyLen;
    }

    public int getKeyType1() {
        return keyType1;
    }

    public int getKeyType2() {
        return keyType2;
    }

    public int getKeyUserType1() {
        return keyUserType1;
    }

    public int getKeyUserType2() {
        return keyUserType2;
    }

    public int getKeylist_p1() {
        return keylist_p1;
    }

    @Override
    public Map<String, Object> getMap() {
        // Copying the parent map keeps the base class's map unchanged by the puts below.
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("appUserId1", appUserId1);
        map.put("keyType1", keyType1);
        map.put("keyId1", keyId1);
        map.put("keyUserType1", keyUserType1);
        map.put("appUserId2", appUserId2);
        map.put("keyType2", keyType2);
        map.put("keyId2", keyId2);
        map.put("keyUserType2", keyUserType2);
        map.put("keyLen", keyLen);
        // A null key is left out of the map rather than stored as null, so map readers must check
        // for the key before using it.
        if (key != null) {
            map.put("key", key);
        }
        // keylist_p1 is always put, so it reads 0 in the map when it was never set.
        map.put("keylist_p1", keylist_p1);
        return map;
    }

    public void setAppUserId1(int appUserId1) {
        this.appUserId1 = appUserId1;
    }

    public void setAppUserId2(int appUserId2) {
        this.appUserId2 = appUserId2;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyId1(int keyId1) {
        this.keyId1 = keyId1;
    }

    public void setKeyId2(int keyId2) {
        this.keyId2 = keyId2;
    }

    public void setKeyLen(int keyLen) {
        this.keyLen = keyLen;
    }

    public void setKeyType1(int keyType1) {
        this.keyType1 = keyType1;
    }

    public void setKeyType2(int keyType2) {
        this.keyType2 = keyType2;
    }

    public void setKeyUserType1(int keyUserType1) {
        this.keyUserType1 = keyUserType1;
    }

    public void setKeyUserType2(int keyUserType2) {
        this.keyUserType2 = keyUserType2;
    }

    public void setKeylist_p1(int keylist_p1) {
        this.keylist_p1 = keylist_p1;
    }
}
