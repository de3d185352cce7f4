package com.talnevik.bleuniplugin.event;

import com.alibaba.fastjson.JSONObject;

/**
 * Carries a parsed event report of a lock, with its lockMac, to the device-push listener.
 */
public class HXBLEDevicePushEvent {

    /**
     * Only holds the object; it stays null until setJsonObject is called.
     */
    private JSONObject jsonObject;

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
