/*
 * Holds the lock's system parameters as 22 int status values, three longs (two function words and
 * a timestamp) and two strings, all private and set one at a time through setters. No field is
 * derived from another, so each one must be set on its own, and any left unset stays 0 or null.
 * toString gathers 25 of the 27 fields into one log line.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

/**
 * 读取锁系统参数
 */
public class SysParamResult {
    private int lockOpen;//锁开关状态
    /**
     * normallyOpen and normallyOpenFlag further down are separate ints, and setting one leaves the
     * other untouched, so code that reads both must set both.
     */
    private int normallyOpen;//是否常开模式
    private int isSound;//系统声音是否启用
    private int sysVolume;//系统音量
    private int isTamperWarn;//安防功能是否开启
    private int isLockCoreWarn;
    /**
     * isLock and isLockFlag are likewise independent, and nothing here keeps them consistent with
     * each other.
     */
    private int isLock;//是否常闭
    private int isLockCap;//是否启动反锁
    private int initStatus;//初始化状态
    /**
     * sysTime and sysTimestamp are stored independently; no code here derives one from the other,
     * and toString prints only sysTime.
     */
    private String sysTime;//当前系统日期时间
    /**
     * The toString label for this field is TimezoneOffset with a capital T, so log parsing must
     * match that spelling rather than the field name.
     */
    private int timezoneOffset;//当前所在时区相对于格林威治时间偏移量
    private int electricNum;//存储电量
    private int noPowerOpenNo;//门禁断电开门编号
    private int noOpenKey;//指示标志
    private int normallyOpenFlag;//常开功能启用标志
    private int isLockFlag;//内门自带反锁
    private int bigBoltFlag;//设备是否是大锁舌
    private int boltFlag;
    private int isNoOpenFlag;//防尾随
    private int isCover;//防撬
    private int isClose;//防止误锁
    private int coreFlag;//锁芯类型
    private int systemLanguage;//系统默认使用语言

    /**
     * As a long it can carry values beyond the int range; this class keeps it whole and tests no
     * bits, so decoding any flags is left to whoever reads it.
     */
    private long lockSystemFunction;//锁系统功能设置
    private long lockNetSystemFunction2;//锁网络系统功能设置


    /**
     * deviceStatusStr and sysTimestamp are the two fields toString leaves out, so they never show
     * in its log line and must be read through their getters.
     */
    private String deviceStatusStr;//命令返回的设备状态
    private long sysTimestamp;//系统时间戳

    /**
     * Every getter returns the stored value as is, and an unset field reads as 0, 0L or null, so a
     * 0 here cannot be told apart from a value that was never set.
     */
    public int getBigBoltFlag() {
        return bigBoltFlag;
    }

    public int getBoltFlag() {
        return boltFlag;
    }

    public int getCoreFlag() {
        return coreFlag;
    }

    public String getDeviceStatusStr() {
        return deviceStatusStr;
    }

    public int getElectricNum() {
        return electricNum;
    }

    public int getInitStatus() {
        return initStatus;
    }

    public int getIsClose() {
        return isClose;
    }

    public int getIsCover() {
        return isCover;
    }

    public int getIsLock() {
        return isLock;
    }

    public int getIsLockCap() {
        return isLockCap;
    }

    public int getIsLockCoreWarn() {
        return isLockCoreWarn;
    }

    public int getIsLockFlag() {
        return isLockFlag;
    }

    public int getIsNoOpenFlag() {
        return isNoOpenFlag;
    }

    public int getIsSound() {
        return isSound;
    }

    public int getIsTamperWarn() {
        return isTamperWarn;
    }

    public long getLockNetSystemFunction2() {
        return lockNetSystemFunction2;
    }

    public int getLockOpen() {
        return lockOpen;
    }

    public long getLockSystemFunction() {
        return lockSystemFunction;
    }

    public int getNoOpenKey() {
        return noOpenKey;
    }

    public int getNoPowerOpenNo() {
        return noPowerOpenNo;
    }

    public int getNormallyOpen() {
        return normallyOpen;
    }

    public int getNormallyOpenFlag() {
        return normallyOpenFlag;
    }

    public String getSysTime() {
        return sysTime;
    }

    public long getSysTimestamp() {
        return sysTimestamp;
    }

    public int getSysVolume() {
        return sysVolume;
    }

    public int getSystemLanguage() {
        return systemLanguage;
    }

    public int getTimezoneOffset() {
        return timezoneOffset;
    }

    /**
     * Setters copy the argument with no range or null check, and a String setter given null leaves
     * toString printing null for that field.
     */
    public void setBigBoltFlag(int bigBoltFlag) {
        this.bigBoltFlag = bigBoltFlag;
    }

    public void setBoltFlag(int boltFlag) {
        this.boltFlag = boltFlag;
    }

    public void setCoreFlag(int coreFlag) {
        this.coreFlag = coreFlag;
    }

    public void setDeviceStatusStr(String deviceStatusStr) {
        this.deviceStatusStr = deviceStatusStr;
    }

    public void setElectricNum(int electricNum) {
        this.electricNum = electricNum;
    }

    public void setInitStatus(int initStatus) {
        this.initStatus = initStatus;
    }

    public void setIsClose(int isClose) {
        this.isClose = isClose;
    }

    public void setIsCover(int isCover) {
        this.isCover = isCover;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public void setIsLockCap(int isLockCap) {
        this.isLockCap = isLockCap;
    }

    public void setIsLockCoreWarn(int isLockCoreWarn) {
        this.isLockCoreWarn = isLockCoreWarn;
    }

    public void setIsLockFlag(int isLockFlag) {
        this.isLockFlag = isLockFlag;
    }

    public void setIsNoOpenFlag(int isNoOpenFlag) {
        this.isNoOpenFlag = isNoOpenFlag;
    }

    public void setIsSound(int isSound) {
        this.isSound = isSound;
    }

    public void setIsTamperWarn(int isTamperWarn) {
        this.isTamperWarn = isTamperWarn;
    }

    public void setLockNetSystemFunction2(long lockNetSystemFunction2) {
        this.lockNetSystemFunction2 = lockNetSystemFunction2;
    }

    public void setLockOpen(int lockOpen) {
        this.lockOpen = lockOpen;
    }

    public void setLockSystemFunction(long lockSystemFunction) {
        this.lockSystemFunction = lockSystemFunction;
    }

    public void setNoOpenKey(int noOpenKey) {
        this.noOpenKey = noOpenKey;
    }

    public void setNoPowerOpenNo(int noPowerOpenNo) {
        this.noPowerOpenNo = noPowerOpenNo;
    }

    public void setNormallyOpen(int normallyOpen) {
        this.normallyOpen = normallyOpen;
    }

    public void setNormallyOpenFlag(int normallyOpenFlag) {
        this.normallyOpenFlag = normallyOpenFlag;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public void setSysTimestamp(long sysTimestamp) {
        this.sysTimestamp = sysTimestamp;
    }

    public void setSysVolume(int sysVolume) {
        this.sysVolume = sysVolume;
    }

    public void setSystemLanguage(int systemLanguage) {
        this.systemLanguage = systemLanguage;
    }

    public void setTimezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    @Override
    public String toString() {
        // Fields print in declaration order from lockOpen to lockNetSystemFunction2, with sysTime
        // inside single quotes, so a null sysTime appears as sysTime='null'.
        return "SysParamResult{" +
                "lockOpen=" + lockOpen +
                ", normallyOpen=" + normallyOpen +
                ", isSound=" + isSound +
                ", sysVolume=" + sysVolume +
                ", isTamperWarn=" + isTamperWarn +
                ", isLockCoreWarn=" + isLockCoreWarn +
                ", isLock=" + isLock +
                ", isLockCap=" + isLockCap +
                ", initStatus=" + initStatus +
                ", sysTime='" + sysTime + '\'' +
                ", TimezoneOffset=" + timezoneOffset +
                ", electricNum=" + electricNum +
                ", noPowerOpenNo=" + noPowerOpenNo +
                ", noOpenKey=" + noOpenKey +
                ", normallyOpenFlag=" + normallyOpenFlag +
                ", isLockFlag=" + isLockFlag +
                ", bigBoltFlag=" + bigBoltFlag +
                ", boltFlag=" + boltFlag +
                ", isNoOpenFlag=" + isNoOpenFlag +
                ", isCover=" + isCover +
                ", isClose=" + isClose +
                ", coreFlag=" + coreFlag +
                ", systemLanguage=" + systemLanguage +
                ", lockSystemFunction=" + lockSystemFunction +
                ", lockNetSystemFunction2=" + lockNetSystemFunction2 +
                '}';
    }
}
