/*
 * Holds the operator's key group id and the full new validity of one key as raw ints, each set
 * separately: change mode, key number and group, auth mode, start and end time, weekly days, daily
 * start and end, and vaildNumber. getMap exports all eleven fields under their field names next to
 * the base entries, and toString lists them in the same order before the base text. No field is
 * checked or converted, so each holds whatever its setter got.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2;

import java.util.HashMap;
import java.util.Map;

/**
 * Version 2 record of a key's valid time changed.
 */
public class HXRecord2ModifyKeyTimeModel extends HXRecord2BaseModel {

    private int operKeyGroupId;//操作者钥匙组id
    private int changeMode;//修改方式
    private int lockKeyId;//钥匙编号
    private int keyGroupId;//钥匙组id
    private int authMode;//授权模式
    /**
     * validStartTime and validEndTime are plain ints whose unit or format this class does not fix;
     * they pass unchanged into the map and the text.
     */
    private int validStartTime;//有效开始时间
    private int validEndTime;//有效结束时间
    private int weeks;//周期(星期)
    private int dayStartTimes;//每日开始时间
    private int dayEndTimes;//每日结束时间
    private int vaildNumber;//有效次数

    public int getAuthMode() {
        return authMode;
    }

    public int getChangeMode() {
        return changeMode;
    }

    public int getDayEndTimes() {
        return dayEndTimes;
    }

    public int getDayStartTimes() {
        return dayStartTimes;
    }

    public int getKeyGroupId() {
        return keyGroupId;
    }

    public int getLockKeyId() {
        return lockKeyId;
    }

    @Override
    public Map<String, Object> getMap() {
        // Starts from a copy of the base map, so the base model's own map is not changed; a key
        // here that matches a base key replaces its value.
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("operKeyGroupId", operKeyGroupId);
        map.put("changeMode", changeMode);
        map.put("lockKeyId", lockKeyId);
        map.put("keyGroupId", keyGroupId);
        map.put("authMode", authMode);
        map.put("validStartTime", validStartTime);
        map.put("validEndTime", validEndTime);
        map.put("weeks", weeks);
        map.put("dayStartTimes", dayStartTimes);
        map.put("dayEndTimes", dayEndTimes);
        // Map keys are the field names as spelled, vaildNumber included, so renaming a field here
        // changes what every map reader must look up.
        map.put("vaildNumber", vaildNumber);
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

    public void setAuthMode(int authMode) {
        this.authMode = authMode;
    }

    public void setChangeMode(int changeMode) {
        this.changeMode = changeMode;
    }

    public void setDayEndTimes(int dayEndTimes) {
        this.dayEndTimes = dayEndTimes;
    }

    public void setDayStartTimes(int dayStartTimes) {
        this.dayStartTimes = dayStartTimes;
    }

    public void setKeyGroupId(int keyGroupId) {
        this.keyGroupId = keyGroupId;
    }

    public void setLockKeyId(int lockKeyId) {
        this.lockKeyId = lockKeyId;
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

    @Override
    public String toString() {
        return "HXRecord2ModifyKeyTimeModel = {" +
                "operKeyGroupId = " + operKeyGroupId +
                ", changeMode = " + changeMode +
                ", lockKeyId = " + lockKeyId +
                ", keyGroupId = " + keyGroupId +
                ", authMode = " + authMode +
                ", validStartTime = " + validStartTime +
                ", validEndTime = " + validEndTime +
                ", weeks = " + weeks +
                ", dayStartTimes = " + dayStartTimes +
                ", dayEndTimes = " + dayEndTimes +
                ", vaildNumber = " + vaildNumber +
                ", " + super.toString() + "}";
    }
}
