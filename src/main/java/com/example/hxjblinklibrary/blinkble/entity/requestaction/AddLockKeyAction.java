/*
 * Mutable holder for one add-key request, read through its getters when the command is built.
 * Every field starts at 0 or null, so a field never set reads back as zero. The target lock comes
 * from the inherited baseAuthAction, which must be set before getBleProtocolVer() is called, since
 * that method dereferences it.
 */
package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Asks the lock to add a key (command 23): the key type, number and group, the password or card
 * number, and the validity period.
 */
public class AddLockKeyAction extends BlinkyAction {

    /**
     * status and flag have no meaning fixed in this class; they are plain ints that default to 0.
     */
    private int status;
    private int flag;
    private int addedKeyType;//添加的钥匙类型
    private int addedKeyID;//钥匙编号
    private int addedKeyGroupId;//钥匙组id
    private int keyDataType;//钥匙数据类型,1为十六进制卡号
    private String password;//密码或卡号
    /**
     * The three times are longs, so a value across the full unsigned 32-bit range keeps its sign.
     * That is the same range EventResponse.result() produces by masking a timestamp with
     * 0xFFFFFFFFL.
     */
    private long modifyTimestamp;//修改时间戳
    private long validStartTime;//有效期开始时间
    private long validEndTime;//有效期结束时间
    private int week;//周期模式下的星期
    private int dayStartTimes;//每日开始时间
    private int dayEndTimes;//每日结束时间
    private int vaildNumber;//有效次数
    private int authorMode;//授权模式
    private int vaildMode;//有效期模式
    private int localRemoteMode;//本地/远程模式

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getAddedKeyType() {
        return addedKeyType;
    }

    public void setAddedKeyType(int addedKeyType) {
        this.addedKeyType = addedKeyType;
    }

    public int getAddedKeyID() {
        return addedKeyID;
    }

    public void setAddedKeyID(int addedKeyID) {
        this.addedKeyID = addedKeyID;
    }

    public int getAddedKeyGroupId() {
        return addedKeyGroupId;
    }

    public void setAddedKeyGroupId(int addedKeyGroupId) {
        this.addedKeyGroupId = addedKeyGroupId;
    }

    public int getKeyDataType() {
        return keyDataType;
    }

    public void setKeyDataType(int keyDataType) {
        this.keyDataType = keyDataType;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The value is stored exactly as given, with no length or format check; keyDataType is the
     * field that says how it is to be read.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public long getModifyTimestamp() {
        return modifyTimestamp;
    }

    public void setModifyTimestamp(long modifyTimestamp) {
        this.modifyTimestamp = modifyTimestamp;
    }

    public long getValidStartTime() {
        return validStartTime;
    }

    public void setValidStartTime(long validStartTime) {
        this.validStartTime = validStartTime;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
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

    public void setAuthorMode(int authorMode) {
        this.authorMode = authorMode;
    }

    public void setVaildMode(int vaildMode) {
        this.vaildMode = vaildMode;
    }

    public void setLocalRemoteMode(int localRemoteMode) {
        this.localRemoteMode = localRemoteMode;
    }
}
