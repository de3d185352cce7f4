/*
 * Reports a key that was added on the lock, as an event with the new key's identity, validity
 * window and schedule. Setters fill the fields one by one, and getMap turns the whole event into a
 * String-keyed map for JS, on top of whatever the EventResponse parent puts in its own map. Every
 * field is written into that map under its own name, so renaming a field without changing its key
 * string breaks the match between the two.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

import com.example.hxjblinklibrary.blinkble.entity.EventResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Event report of a key added on the lock.
 */
public class KeyEventAddKey extends EventResponse<String> {

    private int operKeyGroupId;//操作者钥匙组id
    private int authorMode;//授权模式
    /**
     * An int, so it holds at most a 32-bit signed value, the same as validEndTime.
     */
    private int validStartTime;//有效开始时间
    private int validEndTime;//有效结束时间
    /**
     * A single int, with no decoding of individual days here.
     */
    private int weeks;//周期(星期)
    private int dayStartTimes;//每日开始时间
    private int dayEndTimes;//每日结束时间
    private int addKeyGroupId;//新钥匙的钥匙组id
    private int addLockKeyId;//新钥匙的锁端编号
    private int keyType;//钥匙类型
    /**
     * The only reference field, so it is the only one that can be absent. getMap handles that case
     * separately.
     */
    private String key;//密码或卡号
    /**
     * The key string keeps this spelling, "vaildNumber", so JS readers must use it as written.
     */
    private int vaildNumber;//有效次数

    public int getAddKeyGroupId() {
        return addKeyGroupId;
    }

    public int getAddLockKeyId() {
        return addLockKeyId;
    }

    public int getAuthorMode() {
        return authorMode;
    }

    public int getDayEndTimes() {
        return dayEndTimes;
    }

    public int getDayStartTimes() {
        return dayStartTimes;
    }

    public String getKey() {
        return key;
    }

    public int getKeyType() {
        return keyType;
    }

    /**
     * Builds a fresh map on each call, so changing the returned map does not affect the event or
     * later calls.
     */
    @Override
    public Map<String, Object> getMap() {
        // Copies the parent's entries into a new HashMap instead of writing into the map the
        // parent returned. A field name that matches a parent key would overwrite the parent's
        // value in this copy.
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("operKeyGroupId", operKeyGroupId);
        map.put("authorMode", authorMode);
        map.put("validStartTime", validStartTime);
        map.put("validEndTime", validEndTime);
        map.put("weeks", weeks);
        map.put("dayStartTimes", dayStartTimes);
        map.put("dayEndTimes", dayEndTimes);
        map.put("addKeyGroupId", addKeyGroupId);
        map.put("addLockKeyId", addLockKeyId);
        map.put("keyType", keyType);
        // When key is null the "key" entry is left out, not stored as null, so JS sees a missing
        // key.
        if (key != null) {
            map.put("key", key);
        }
        // Added after the key check, so it is present whether or not key was set.
        map.put("vaildNumber", vaildNumber);
        // With key set, the map holds the parent's entries plus 12 more; without key, it holds 11
        // more.
        return map;
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public int getVaildNumber() {
        return vaildNumber;
    }

    public int getValidEndTime() {
        return validEndTime;
    }

    public int getValidStartTime() {
        return validStartTime;
    }

    public int getWeeks() {
        return weeks;
    }

    public void setAddKeyGroupId(int addKeyGroupId) {
        this.addKeyGroupId = addKeyGroupId;
    }

    public void setAddLockKeyId(int addLockKeyId) {
        this.addLockKeyId = addLockKeyId;
    }

    public void setAuthorMode(int authorMode) {
        this.authorMode = authorMode;
    }

    public void setDayEndTimes(int dayEndTimes) {
        this.dayEndTimes = dayEndTimes;
    }

    public void setDayStartTimes(int dayStartTimes) {
        this.dayStartTimes = dayStartTimes;
    }

    /**
     * Passing null here removes "key" from the next getMap result.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }

    public void setVaildNumber(int vaildNumber) {
        this.vaildNumber = vaildNumber;
    }

    public void setValidEndTime(int validEndTime) {
        this.validEndTime = validEndTime;
    }

    public void setValidStartTime(int validStartTime) {
        this.validStartTime = validStartTime;
    }

    public void setWeeks(int weeks) {
        this.weeks = weeks;
    }
}
