/*
 * Carries the lock settings reported by a system-parameter change event. The key fields record
 * which key was involved, and the other fields hold the open mode, the normally-open mode, volume,
 * the alarm and anti-lock switches, and the language. Every value is a plain int with no range
 * check. getMap adds all eleven fields under their own names to a copy of the base EventResponse
 * map. Getters and map readers therefore always see the same values.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

import com.example.hxjblinklibrary.blinkble.entity.EventResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Event report of system parameters changed on the lock.
 */
public class KeyEventSetSysParam extends EventResponse<String> {

    /**
     * keyType and keyId are kept next to the settings so a consumer can tell which key the event
     * is tied to. Both read 0 until set.
     */
    private int keyType;//钥匙类型
    private int keyId;//钥匙编号
    private int openMode;//开锁模式
    private int normallyOpenMode;//常开模式
    private int volumeEnable;//声音开关
    private int systemVolume;//系统音量
    /**
     * The switch fields are ints rather than booleans, so the map carries Integer values.
     * Consumers must compare them numerically, not as true or false.
     */
    private int shackleAlarmEnable;//安防报警开关
    private int lockCylinderAlarmEnable;//锁芯报警开关
    private int antilockEnable;//反锁开关
    private int lockCoverAlarmEnable;//锁盖报警开关
    private int systemLanguage;//系统语言

    public int getAntilockEnable() {
        return antilockEnable;
    }

    public int getKeyId() {
        return keyId;
    }

    public int getKeyType() {
        return keyType;
    }

    public int getLockCoverAlarmEnable() {
        return lockCoverAlarmEnable;
    }

    public int getLockCylinderAlarmEnable() {
        return lockCylinderAlarmEnable;
    }

    @Override
    public Map<String, Object> getMap() {
        // Uses a fresh HashMap copied from the parent's map, so the base class's map is never
        // changed. A parent key with the same name as a field below is overwritten.
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("keyType", keyType);
        map.put("keyId", keyId);
        map.put("openMode", openMode);
        map.put("normallyOpenMode", normallyOpenMode);
        map.put("volumeEnable", volumeEnable);
        map.put("systemVolume", systemVolume);
        map.put("shackleAlarmEnable", shackleAlarmEnable);
        map.put("lockCylinderAlarmEnable", lockCylinderAlarmEnable);
        map.put("antilockEnable", antilockEnable);
        map.put("lockCoverAlarmEnable", lockCoverAlarmEnable);
        // systemLanguage is the last of the eleven entries. Any new field needs its own put here,
        // or it will be missing from the map even though its getter works.
        map.put("systemLanguage", systemLanguage);
        return map;
    }

    public int getNormallyOpenMode() {
        return normallyOpenMode;
    }

    public int getOpenMode() {
        return openMode;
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

    public void setAntilockEnable(int antilockEnable) {
        this.antilockEnable = antilockEnable;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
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
}
