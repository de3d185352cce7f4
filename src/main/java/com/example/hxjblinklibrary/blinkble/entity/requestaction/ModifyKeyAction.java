/*
 * Holder for one change-validity request, read through its getters when the command is built.
 * Every field defaults to 0 until its setter runs. The target lock, and the protocol version that
 * getBleProtocolVer() reads from it, come from the inherited baseAuthAction, which must be set
 * before that call.
 */
package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Changes the validity period of a key on the lock (command 26, protocol 12 and up).
 */
public class ModifyKeyAction extends BlinkyAction {

    /**
     * status has no meaning fixed in this class; it is a plain int that defaults to 0.
     */
    private int status;
    private int changeMode;//修改方式
    private int changeID;//修改对象编号
    private long modifyTimestamp;//修改时间戳
    private int authorMode;//授权模式
    /**
     * The start and end times are ints here, while modifyTimestamp is a long and AddLockKeyAction
     * holds its times as longs. A time must therefore fit the signed int range: for example,
     * 2147483647 is the largest value this field can hold.
     */
    private int validStartTime;//有效期开始时间
    private int validEndTime;//有效期结束时间
    private int weeks;//周期模式下的星期
    private int dayStartTimes;//每日开始时间
    private int dayEndTimes;//每日结束时间
    private int vaildNumber;//有效次数

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getChangeMode() {
        return changeMode;
    }

    public void setChangeMode(int changeMode) {
        this.changeMode = changeMode;
    }

    public int getChangeID() {
        return changeID;
    }

    public void setChangeID(int changeID) {
        this.changeID = changeID;
    }

    public long getModifyTimestamp() {
        return modifyTimestamp;
    }

    public void setModifyTimestamp(long modifyTimestamp) {
        this.modifyTimestamp = modifyTimestamp;
    }

    public int getAuthorMode() {
        return authorMode;
    }

    public void setAuthorMode(int authorMode) {
        this.authorMode = authorMode;
    }

    public int getValidStartTime() {
        return validStartTime;
    }

    public void setValidStartTime(int validStartTime) {
        this.validStartTime = validStartTime;
    }

    public int getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(int validEndTime) {
        this.validEndTime = validEndTime;
    }

    public int getWeeks() {
        return weeks;
    }

    public void setWeeks(int weeks) {
        this.weeks = weeks;
    }

    public int getDayStartTimes() {
        return dayStartTimes;
    }

    public void setDayStartTimes(int dayStartTimes) {
        this.dayStartTimes = dayStartTimes;
    }

    public int getDayEndTimes() {
        return dayEndTimes;
    }

    public void setDayEndTimes(int dayEndTimes) {
        this.dayEndTimes = dayEndTimes;
    }

    public int getVaildNumber() {
        return vaildNumber;
    }

    public void setVaildNumber(int vaildNumber) {
        this.vaildNumber = vaildNumber;
    }
}
