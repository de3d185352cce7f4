/*
 * Mutable carrier for one lockMac string, which reads null until setLockMac assigns it.
 */
package com.talnevik.bleuniplugin.event;

public class HXBLEConnectedEvent {

    private String lockMac;

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }
}
