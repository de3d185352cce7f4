/*
 * Carries a key's new validity rules from a modify event: the owner, the authorisation mode, an
 * overall start and end, a weekly cycle, a daily window and a use count. All of these are stored
 * as plain ints with no checks. getMap copies the base EventResponse map and adds all eleven
 * fields under their own names. A consumer reading the map therefore sees the same values the
 * getters return.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

import com.example.hxjblinklibrary.blinkble.entity.EventResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Event report of a key's valid time changed on the lock.
 */
public class KeyEventModifyKey extends EventResponse<String> {

    private int operAPPUserID;//操作者用户id
    private int modifyMode;//修改方式
    private int keyID;//钥匙编号
    private int appuserid;//钥匙所属用户id
    private int authMode;//授权模式
    /**
     * The class never checks the start against the end, the daily window, or the use count.
     * Whatever ints the setters receive, including start after end or negative counts, pass
     * straight into getMap.
     */
    private int validStartTime;//有效开始时间
    private int validEndTime;//有效结束时间
    private int weeks;//周期(星期)
    private int dayStartTimes;//每日开始时间
    private int dayEndTimes;//每日结束时间
    private int vaildNumber;//有效次数

    public int getAppuserid() {
        return appuserid;
    }

    public int getAuthMode() {
        return authMode;
    }

    public int getDayEndTimes() {
        return dayEndTimes;
    }

    public int getDayStartTimes() {
        return dayStartTimes;
    }

    public int getKeyID() {
        return keyID;
    }

    @Override
    public Map<String, Object> getMap() {
        // Copying the parent map into a fresh HashMap keeps the base class's map unchanged. It
        // also lets these eleven puts replace any parent entry with a matching key.
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("operAPPUserID", operAPPUserID);
        map.put("modifyMode", modifyMode);
        map.put("keyID", keyID);
        map.put("appuserid", appuserid);
        map.put("authMode", authMode);
        map.put("validStartTime", validStartTime);
        map.put("validEndTime", validEndTime);
        map.put("weeks", weeks);
        map.put("dayStartTimes", dayStartTimes);
        map.put("dayEndTimes", dayEndTimes);
        // The key string is spelled exactly like the field and its getter. Renaming either side
        // without the other leaves map readers and getter users looking at different names.
        map.put("vaildNumber", vaildNumber);
        return map;
    }

    public int getModifyMode() {
        return modifyMode;
    }

    public int getOperAPPUserID() {
        return operAPPUserID;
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

    public void setAppuserid(int appuserid) {
        this.appuserid = appuserid;
    }

    public void setAuthMode(int authMode) {
        this.authMode = authMode;
    }

    public void setDayEndTimes(int dayEndTimes) {
        this.dayEndTimes = dayEndTimes;
    }

    public void setDayStartTimes(int dayStartTimes) {
        this.dayStartTimes = dayStartTimes;
    }

    public void setKeyID(int keyID) {
        this.keyID = keyID;
    }

    public void setModifyMode(int modifyMode) {
        this.modifyMode = modifyMode;
    }

    public void setOperAPPUserID(int operAPPUserID) {
        this.operAPPUserID = operAPPUserID;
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
