/*
 * Holds the operator's key group id and nine system settings as raw ints: open and normally-open
 * mode, sound switch and volume, three alarm switches, the anti-lock switch and the language.
 * getMap exports all ten fields under their field names next to the base entries, and toString
 * lists them in the same order before the base text. Nothing is validated or converted on the way
 * in or out.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2;

import java.util.HashMap;
import java.util.Map;

/**
 * Version 2 record of system parameters changed.
 */
public class HXRecord2SetSysPramModel extends HXRecord2BaseModel {

    private int operKeyGroupId;//操作者钥匙组id
    private int openMode;//开锁模式
    private int normallyOpenMode;//常开模式
    /**
     * The *Enable fields are ints, not booleans; any value set is kept and exported as given, and
     * this class maps none of them to on or off.
     */
    private int volumeEnable;//声音开关
    /**
     * systemVolume has no range check here, so a caller that needs a range must apply it before
     * setting.
     */
    private int systemVolume;//系统音量
    private int shackleAlarmEnable;//安防报警开关
    private int lockCylinderAlarmEnable;//锁芯报警开关
    private int antiLockEnable;//反锁开关
    private int lockCoverAlarmEnable;//锁盖报警开关
    private int systemLanguage;//系统语言

    public int getAntiLockEnable() {
        return antiLockEnable;
    }

    public int getLockCoverAlarmEnable() {
        return lockCoverAlarmEnable;
    }

    public int getLockCylinderAlarmEnable() {
        return lockCylinderAlarmEnable;
    }

    @Override
    public Map<String, Object> getMap() {
        // Starts from a copy of the base map; a base entry with the same name as a field here is
        // replaced by that field's value.
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("operKeyGroupId", operKeyGroupId);
        map.put("openMode", openMode);
        map.put("normallyOpenMode", normallyOpenMode);
        map.put("volumeEnable", volumeEnable);
        map.put("systemVolume", systemVolume);
        map.put("shackleAlarmEnable", shackleAlarmEnable);
        map.put("lockCylinderAlarmEnable", lockCylinderAlarmEnable);
        map.put("antiLockEnable", antiLockEnable);
        map.put("lockCoverAlarmEnable", lockCoverAlarmEnable);
        // Every field is put unconditionally, so the map always has all ten keys, with 0 for any
        // setter never called.
        map.put("systemLanguage", systemLanguage);
        return map;
    }

    public int getNormallyOpenMode() {
        return normallyOpenMode;
    }

    public int getOpenMode() {
        return openMode;
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public int getShackleAlarmEnable() {
        return shackleAlarmEnable;
    }

    public int getSystemLanguage() {
        return systemLanguage;
    }

    public int getSystemVolume() {
        return systemVolume;
    }

    public int getVolumeEnable() {
        return volumeEnable;
    }

    public void setAntiLockEnable(int antiLockEnable) {
        this.antiLockEnable = antiLockEnable;
    }

    public void setLockCoverAlarmEnable(int lockCoverAlarmEnable) {
        this.lockCoverAlarmEnable = lockCoverAlarmEnable;
    }

    public void setLockCylinderAlarmEnable(int lockCylinderAlarmEnable) {
        this.lockCylinderAlarmEnable = lockCylinderAlarmEnable;
    }

    public void setNormallyOpenMode(int normallyOpenMode) {
        this.normallyOpenMode = normallyOpenMode;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }

    public void setShackleAlarmEnable(int shackleAlarmEnable) {
        this.shackleAlarmEnable = shackleAlarmEnable;
    }

    public void setSystemLanguage(int systemLanguage) {
        this.systemLanguage = systemLanguage;
    }

    public void setSystemVolume(int systemVolume) {
        this.systemVolume = systemVolume;
    }

    public void setVolumeEnable(int volumeEnable) {
        this.volumeEnable = volumeEnable;
    }

    @Override
    public String toString() {
        return "HXRecord2SetSysPramModel = {" +
                "operKeyGroupId = " + operKeyGroupId +
                ", openMode = " + openMode +
                ", normallyOpenMode = " + normallyOpenMode +
                ", volumeEnable = " + volumeEnable +
                ", systemVolume = " + systemVolume +
                ", shackleAlarmEnable = " + shackleAlarmEnable +
                ", lockCylinderAlarmEnable = " + lockCylinderAlarmEnable +
                ", antiLockEnable = " + antiLockEnable +
                ", lockCoverAlarmEnable = " + lockCoverAlarmEnable +
                ", systemLanguage = " + systemLanguage +
                ", " + super.toString() + "}";
    }
}
