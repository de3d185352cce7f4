/*
 * Collects every lock setting for one parameter write in a single mutable object. Per the class
 * note, cmdType picks the command: 2 selects the motor-parameter command, and any other value
 * selects the system-parameter command. The object itself does not decide which fields each
 * command uses. Nothing in the class checks ranges or cross-field rules. Every int field starts at
 * 0 and adminPassword starts as null, so a caller should set each field the chosen command needs
 * before sending.
 */
package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Sets the lock's system parameters (command 0x11) or, for cmdType 2, its motor parameters (command
 * 0x1C).
 */
public class SetSysParamAction extends BlinkyAction {

    /**
     * If this is never set it stays 0, which is not 2, so the system-parameter command applies.
     */
    private int cmdType;//2为电机参数
    /**
     * Has no range check here. Its meaning is not decoded in this class.
     */
    private int setFlag;//设置标志
    private int unLockDirection;//开锁方向
    private int tongueLockTime;//锁舌上锁时间
    private int squareTongueBlockingCurrentLevel;//方舌堵转电流等级
    private int squareTongueExcerciseTime;//方舌运动时间
    private int squareTongueHold;//方舌保持
    private int setKeyTriggerTime;//设置键触发时间
    private int tongueUlockTime;//锁舌开锁时间
    private int lockWaitTime;//回锁等待时间
    /**
     * Its note limits it to protocol versions below 12. DnaInfo.protocolVer holds the lock's
     * version to compare against. The field is null until set.
     */
    private String adminPassword;//管理员密码,协议12以下
    private int lockOpen;//开门方式
    private int normallyOpen;//是否常开模式
    /**
     * This and the other enable flags are ints, not booleans, so on or off is carried as a number.
     */
    private int isSound;//系统声音是否启用
    /**
     * Nothing here compares this to the maximum that DnaInfo.maximumVolume reports.
     */
    private int sysVolume;//系统音量
    private int isTamperWarn;//防撬报警是否启用
    private int isLockCoreWarn;//锁芯报警是否启用
    private int isLock;//反锁是否启用
    private int isLockCap;//锁盖报警是否启用
    /**
     * Nothing here checks this value against the languages listed in
     * DnaInfo.supportSystemLanguage.
     */
    private int systemLanguage;//系统语言
    /**
     * A fresh object leaves this at 0. Under its note, that means "not set" unless the setter
     * assigns a value.
     */
    private int replaceSet;//更换置位,0或-1表示不设置
    /**
     * Follows the same default-0 "not set" rule as replaceSet.
     */
    private int antiCopyFunction;//防复制功能,0或-1表示不设置
    /**
     * An int flag like isSound. It is 0 until its setter is called.
     */
    private int keyTrialErrorAlarmEn;//钥匙试错报警是否启用
    /**
     * Also an int flag that defaults to 0.
     */
    private int noneCloseVoiceAlarmEn;//门未关语音报警是否启用

    /**
     * Returns the value that picks the command: 2 means motor parameters.
     */
    public int getCmdType() {
        return cmdType;
    }

    /**
     * Call this with 2 to switch the object to the motor-parameter command.
     */
    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public int getSetFlag() {
        return setFlag;
    }

    public void setSetFlag(int setFlag) {
        this.setFlag = setFlag;
    }

    public int getUnLockDirection() {
        return unLockDirection;
    }

    public void setUnLockDirection(int unLockDirection) {
        this.unLockDirection = unLockDirection;
    }

    public int getTongueLockTime() {
        return tongueLockTime;
    }

    public void setTongueLockTime(int tongueLockTime) {
        this.tongueLockTime = tongueLockTime;
    }

    public int getSquareTongueBlockingCurrentLevel() {
        return squareTongueBlockingCurrentLevel;
    }

    public void setSquareTongueBlockingCurrentLevel(int squareTongueBlockingCurrentLevel) {
        this.squareTongueBlockingCurrentLevel = squareTongueBlockingCurrentLevel;
    }

    public int getSquareTongueExcerciseTime() {
        return squareTongueExcerciseTime;
    }

    public void setSquareTongueExcerciseTime(int squareTongueExcerciseTime) {
        this.squareTongueExcerciseTime = squareTongueExcerciseTime;
    }

    public int getSquareTongueHold() {
        return squareTongueHold;
    }

    public void setSquareTongueHold(int squareTongueHold) {
        this.squareTongueHold = squareTongueHold;
    }

    public int getSetKeyTriggerTime() {
        return setKeyTriggerTime;
    }

    public void setSetKeyTriggerTime(int setKeyTriggerTime) {
        this.setKeyTriggerTime = setKeyTriggerTime;
    }

    public int getTongueUlockTime() {
        return tongueUlockTime;
    }

    public void setTongueUlockTime(int tongueUlockTime) {
        this.tongueUlockTime = tongueUlockTime;
    }

    public int getLockWaitTime() {
        return lockWaitTime;
    }

    public void setLockWaitTime(int lockWaitTime) {
        this.lockWaitTime = lockWaitTime;
    }

    public String getAdminPassword() {
        return adminPassword;
    }

    /**
     * Stores the reference as given, with no check of length or format.
     */
    public void setAdminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
    }

    public int getLockOpen() {
        return lockOpen;
    }

    public void setLockOpen(int lockOpen) {
        this.lockOpen = lockOpen;
    }

    public int getNormallyOpen() {
        return normallyOpen;
    }

    public void setNormallyOpen(int normallyOpen) {
        this.normallyOpen = normallyOpen;
    }

    public int getIsSound() {
        return isSound;
    }

    public void setIsSound(int isSound) {
        this.isSound = isSound;
    }

    public int getSysVolume() {
        return sysVolume;
    }

    public void setSysVolume(int sysVolume) {
        this.sysVolume = sysVolume;
    }

    public int getIsTamperWarn() {
        return isTamperWarn;
    }

    public void setIsTamperWarn(int isTamperWarn) {
        this.isTamperWarn = isTamperWarn;
    }

    public int getIsLockCoreWarn() {
        return isLockCoreWarn;
    }

    public void setIsLockCoreWarn(int isLockCoreWarn) {
        this.isLockCoreWarn = isLockCoreWarn;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public int getIsLockCap() {
        return isLockCap;
    }

    public void setIsLockCap(int isLockCap) {
        this.isLockCap = isLockCap;
    }

    public int getSystemLanguage() {
        return systemLanguage;
    }

    public void setSystemLanguage(int systemLanguage) {
        this.systemLanguage = systemLanguage;
    }

    public int getReplaceSet() {
        return replaceSet;
    }

    /**
     * Pass 0 or -1 to leave this setting unchanged, as the field note says.
     */
    public void setReplaceSet(int replaceSet) {
        this.replaceSet = replaceSet;
    }

    public int getAntiCopyFunction() {
        return antiCopyFunction;
    }

    /**
     * Follows the same 0-or--1 "not set" rule as setReplaceSet.
     */
    public void setAntiCopyFunction(int antiCopyFunction) {
        this.antiCopyFunction = antiCopyFunction;
    }

    public int getKeyTrialErrorAlarmEn() {
        return keyTrialErrorAlarmEn;
    }

    public void setKeyTrialErrorAlarmEn(int keyTrialErrorAlarmEn) {
        this.keyTrialErrorAlarmEn = keyTrialErrorAlarmEn;
    }

    public int getNoneCloseVoiceAlarmEn() {
        return noneCloseVoiceAlarmEn;
    }

    public void setNoneCloseVoiceAlarmEn(int noneCloseVoiceAlarmEn) {
        this.noneCloseVoiceAlarmEn = noneCloseVoiceAlarmEn;
    }
}
