package com.talnevik.bleuniplugin.event;

import com.alibaba.fastjson.JSONObject;

/**
 * Carries a lock's WiFi registration result (lockMac, wifiStatus and the module MACs) to the set-network listener.
 */
public class HXBLESetDeviceNetworkEvent {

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
