/*
 * Plain parameter bag for the hotel lock system settings. It does not extend BlinkyAction and so
 * carries no auth info of its own. It reaches the lock only when wrapped by
 * BleSetHotelLockSystemAction.setParam. The same shape is filled when the settings are read back,
 * and getMap() turns it into key/value pairs.
 */
package com.example.hxjblinklibrary.blinkble.entity.requestaction;

import java.util.HashMap;
import java.util.Map;

/**
 * Hotel lock system parameters: written to the lock with command 0x20 (BleSetHotelLockSystemAction)
 * and returned when they are read with command 0x22.
 */
public class BleHotelLockSystemParam {

    /**
     * All 16 settings are plain ints that default to 0, so a freshly created instance maps every
     * unset setting as 0.
     */
    private int normallyOpenMode;//锁开关模式
    private int volumeEnable;//音量
    private int tongueChoose;//舌头选择
    private int backLockChoose;//回锁选择
    private int motorDirection;//电机方向
    private int passwordEnable;//密码开关
    private int tongueDetection;//舌头检测
    private int replaceSet;//更换置位
    private int motorDriveTime;//电机驱动时间
    private int lockOpenTime;//开锁打开时间
    private int cardDetectiongSensitivity;//卡检测灵敏度
    private int passwordSensitivity;//密码灵敏度
    private int bleConnectInterval;//蓝牙连接间隔
    private int setKeyFunction;//设置键功能
    private int lowpowerMotorDriverTimeAdd;//所欠电压下驱动时间加长
    private int expirationAlarmTime;//过期提醒天数

    public int getNormallyOpenMode() {
        return normallyOpenMode;
    }

    /**
     * None of the setters checks a range; any int is kept and later put into the map unchanged.
     */
    public void setNormallyOpenMode(int normallyOpenMode) {
        this.normallyOpenMode = normallyOpenMode;
    }

    public int getVolumeEnable() {
        return volumeEnable;
    }

    public void setVolumeEnable(int volumeEnable) {
        this.volumeEnable = volumeEnable;
    }

    public int getTongueChoose() {
        return tongueChoose;
    }

    public void setTongueChoose(int tongueChoose) {
        this.tongueChoose = tongueChoose;
    }

    public int getBackLockChoose() {
        return backLockChoose;
    }

    public void setBackLockChoose(int backLockChoose) {
        this.backLockChoose = backLockChoose;
    }

    public int getMotorDirection() {
        return motorDirection;
    }

    public void setMotorDirection(int motorDirection) {
        this.motorDirection = motorDirection;
    }

    public int getPasswordEnable() {
        return passwordEnable;
    }

    public void setPasswordEnable(int passwordEnable) {
        this.passwordEnable = passwordEnable;
    }

    public int getTongueDetection() {
        return tongueDetection;
    }

    public void setTongueDetection(int tongueDetection) {
        this.tongueDetection = tongueDetection;
    }

    public int getReplaceSet() {
        return replaceSet;
    }

    public void setReplaceSet(int replaceSet) {
        this.replaceSet = replaceSet;
    }

    public int getMotorDriveTime() {
        return motorDriveTime;
    }

    public void setMotorDriveTime(int motorDriveTime) {
        this.motorDriveTime = motorDriveTime;
    }

    public int getLockOpenTime() {
        return lockOpenTime;
    }

    public void setLockOpenTime(int lockOpenTime) {
        this.lockOpenTime = lockOpenTime;
    }

    public int getCardDetectiongSensitivity() {
        return cardDetectiongSensitivity;
    }

    public void setCardDetectiongSensitivity(int cardDetectiongSensitivity) {
        this.cardDetectiongSensitivity = cardDetectiongSensitivity;
    }

    public int getPasswordSensitivity() {
        return passwordSensitivity;
    }

    public void setPasswordSensitivity(int passwordSensitivity) {
        this.passwordSensitivity = passwordSensitivity;
    }

    public int getBleConnectInterval() {
        return bleConnectInterval;
    }

    public void setBleConnectInterval(int bleConnectInterval) {
        this.bleConnectInterval = bleConnectInterval;
    }

    public int getSetKeyFunction() {
        return setKeyFunction;
    }

    public void setSetKeyFunction(int setKeyFunction) {
        this.setKeyFunction = setKeyFunction;
    }

    public int getLowpowerMotorDriverTimeAdd() {
        return lowpowerMotorDriverTimeAdd;
    }

    public void setLowpowerMotorDriverTimeAdd(int lowpowerMotorDriverTimeAdd) {
        this.lowpowerMotorDriverTimeAdd = lowpowerMotorDriverTimeAdd;
    }

    public int getExpirationAlarmTime() {
        return expirationAlarmTime;
    }

    public void setExpirationAlarmTime(int expirationAlarmTime) {
        this.expirationAlarmTime = expirationAlarmTime;
    }

    /**
     * All fields keyed by their names, which are also the JSON keys used by the plugin.
     */
    public Map<String, Object> getMap() {
        // A new HashMap is built on each call, so a caller may change the result without affecting
        // this object. Each int field is boxed to an Integer as it is put.
        Map<String, Object> map = new HashMap<>();
        // Every one of the 16 fields gets exactly one put. A field added to the class stays out of
        // the map until a matching put is added here.
        map.put("normallyOpenMode", normallyOpenMode);
        map.put("volumeEnable", volumeEnable);
        map.put("tongueChoose", tongueChoose);
        map.put("backLockChoose", backLockChoose);
        map.put("motorDirection", motorDirection);
        map.put("passwordEnable", passwordEnable);
        map.put("tongueDetection", tongueDetection);
        map.put("replaceSet", replaceSet);
        map.put("motorDriveTime", motorDriveTime);
        map.put("lockOpenTime", lockOpenTime);
        // The key keeps the field's spelling exactly, so anything reading this map must ask for
        // "cardDetectiongSensitivity" as written.
        map.put("cardDetectiongSensitivity", cardDetectiongSensitivity);
        map.put("passwordSensitivity", passwordSensitivity);
        map.put("bleConnectInterval", bleConnectInterval);
        map.put("setKeyFunction", setKeyFunction);
        map.put("lowpowerMotorDriverTimeAdd", lowpowerMotorDriverTimeAdd);
        map.put("expirationAlarmTime", expirationAlarmTime);
        return map;
    }
}
