/*
 * Carries a WiFi module registration event: an int status and two MAC strings. getMap adds the
 * status to a copy of the base EventResponse map every time. The MAC entries are added only when
 * those strings are non-null.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

import com.example.hxjblinklibrary.blinkble.entity.EventResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Event report of the lock's WiFi/RF module registration, with the module MAC.
 */
public class KeyEventRegWifi extends EventResponse<String> {

    private int wifiStatues;//配网状态
    private String wifiMac;//模块MAC(去掉末尾的0)
    private String originalWifiMac;//模块原始MAC

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("wifiStatues", wifiStatues);
        // A null MAC leaves the key out of the map rather than storing null. Map readers must
        // treat a missing "wifiMac" as not reported.
        if (wifiMac != null) {
            map.put("wifiMac", wifiMac);
        }
        // Checked separately from wifiMac, so the map can hold either MAC, both, or neither.
        if (originalWifiMac != null) {
            map.put("originalWifiMac", originalWifiMac);
        }
        return map;
    }

    public String getOriginalWifiMac() {
        return originalWifiMac;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public int getWifiStatues() {
        return wifiStatues;
    }

    public void setOriginalWifiMac(String originalWifiMac) {
        this.originalWifiMac = originalWifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public void setWifiStatues(int wifiStatues) {
        this.wifiStatues = wifiStatues;
    }
}
