package com.example.hxjblinklibrary.blinkble.entity.reslut;

import java.util.HashMap;
import java.util.Map;

/**
 * The header every event report of the lock starts with, read by PushEventParser.
 */
public class BasePushEvent {

    private int battery;//电量
    private int eventFlag;//事件标志
    private int eventType;//事件类型
    private long eventTimestamp;//事件时间

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getEventFlag() {
        return eventFlag;
    }

    public void setEventFlag(int eventFlag) {
        this.eventFlag = eventFlag;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public long getEventTimestamp() {
        return eventTimestamp;
    }

    public void setEventTimestamp(long eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }

    /**
     * The fields as the map handed to JS; subclasses add theirs to a copy of this one.
     */
    public Map<String, Object> getMap() {
        // A new map is built on every call, so callers and subclasses can add keys to it without
        // affecting later calls.
        Map<String, Object> map = new HashMap<>();
        map.put("battery", battery);
        map.put("eventFlag", eventFlag);
        map.put("eventType", eventType);
        // After boxing this value is a Long, while the other three are Integers; readers of the
        // map must expect both types.
        map.put("eventTimestamp", eventTimestamp);
        return map;
    }
}
