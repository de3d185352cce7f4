/*
 * Holds BLE auth actions in one process-wide map keyed by lock address, which the upgrade module
 * reads before scanning and connecting.
 */
package com.talnevik.bleuniplugin;

import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAuthAction;

import java.util.HashMap;

public class HXLockBaseAuthManager {

    private HashMap<String, BlinkyAuthAction> authMap;

    /**
     * The volatile field and double-checked locking create exactly one instance, even when threads
     * race.
     */
    private volatile static HXLockBaseAuthManager manager;

    public static HXLockBaseAuthManager getInstance() {
        if (manager == null) {
            synchronized (HXLockBaseAuthManager.class) {
                if (manager == null) {
                    manager = new HXLockBaseAuthManager();
                }
            }
        }
        return manager;
    }

    private HXLockBaseAuthManager() {
        if (authMap == null) {
            authMap = new HashMap<>();
        }
    }

    public BlinkyAuthAction getBLEBaseAuth(String mac) {
        // A null or empty MAC returns null, so callers treat it as missing auth.
        if (mac == null || mac.length() == 0) {
            return null;
        }

        // The lookup is case-sensitive, unlike the scan's MAC match.
        return authMap.get(mac);
    }

    public void setBLEBaseAuth(String address, BlinkyAuthAction bleBaseAuth) {
        authMap.put(address, bleBaseAuth);
    }

    public void clearAll() {
        authMap.clear();
    }
}
