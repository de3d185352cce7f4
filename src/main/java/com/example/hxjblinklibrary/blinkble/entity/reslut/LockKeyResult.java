/*
 * Holds one key record from a paged key read, with a flag saying whether more records follow. The
 * record's validity rules (mode, weekly cycle, daily window, use count, start and end), its type,
 * owner, id, delete flag and key text are plain fields. The class does not check them.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

/**
 * One key reported while syncing the lock's keys, with whether more keys follow.
 */
public class LockKeyResult {

    /**
     * Defaults to false, so a record built without setMore looks like the last one and would end a
     * loop that pages on it.
     */
    private boolean more;//是否还有更多钥匙
    private int keyNum;//钥匙数量
    /**
     * Kept as a 32-bit signed int. The class does not fix its unit or epoch; it stores what it is
     * given.
     */
    private int modifyTimestamp;//修改时间戳
    private int vaildMode;//有效期模式
    private int weeks;//周期(星期)
    private int dayStartTimes;//每日开始时间
    private int dayEndTimes;//每日结束时间
    private int keyType;//钥匙类型
    private int appUserID;//授权用户id
    private int keyID;//锁端钥匙编号
    private int vaildNumber;//有效次数
    /**
     * The start and end are not checked against each other or against vaildMode. Any combination
     * the setters receive is kept as is.
     */
    private int vaildStartTime;//有效开始时间
    private int vaildEndTime;//有效结束时间
    private int deleteMode;//删除标志
    /**
     * The only reference field here. It stays null until setKey runs, so callers must handle a
     * null key.
     */
    private String key;//密码或卡号

    public int getAppUserID() {
        return appUserID;
    }

    public int getDayEndTimes() {
        return dayEndTimes;
    }

    public int getDayStartTimes() {
        return dayStartTimes;
    }

    public int getDeleteMode() {
        return deleteMode;
    }

    public String getKey() {
        return key;
    }

    public int getKeyID() {
        return keyID;
    }

    public int getKeyNum() {
        return keyNum;
    }

    public int getKeyType() {
        return keyType;
    }

    public int getModifyTimestamp() {
        return modifyTimestamp;
    }

    public int getVaildEndTime() {
        return vaildEndTime;
    }

    public int getVaildMode() {
        return vaildMode;
    }

    public int getVaildNumber() {
        return vaildNumber;
    }

    public int getVaildStartTime() {
        return vaildStartTime;
    }

    public int getWeeks() {
        return weeks;
    }

    /**
     * The boolean getter uses the is prefix, unlike the int getters, so bean-style tools see the
     * property as "more".
     */
    public boolean isMore() {
        return more;
    }

    public void setAppUserID(int appUserID) {
        this.appUserID = appUserID;
    }

    public void setDayEndTimes(int dayEndTimes) {
        this.dayEndTimes = dayEndTimes;
    }

    public void setDayStartTimes(int dayStartTimes) {
        this.dayStartTimes = dayStartTimes;
    }

    public void setDeleteMode(int deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyID(int keyID) {
        this.keyID = keyID;
    }

    public void setKeyNum(int keyNum) {
        this.keyNum = keyNum;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public void setModifyTimestamp(int modifyTimestamp) {
        this.modifyTimestamp = modifyTimestamp;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public void setVaildEndTime(int vaildEndTime) {
        this.vaildEndTime = vaildEndTime;
    }

    public void setVaildMode(int vaildMode) {
        this.vaildMode = vaildMode;
    }

    public void setVaildNumber(int vaildNumber) {
        this.vaildNumber = vaildNumber;
    }

    public void setVaildStartTime(int vaildStartTime) {
        this.vaildStartTime = vaildStartTime;
    }

    public void setWeeks(int weeks) {
        this.weeks = weeks;
    }
}
