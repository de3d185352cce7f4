/*
 * Holds the single heartbeat time for the request; it defaults to 0 until setHeartbeatTime runs.
 */
package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Sets the lock's heartbeat time (command 41).
 */
public class HeartbeatAction extends BlinkyAction {

    private int heartbeatTime;//心跳时间

    public int getHeartbeatTime() {
        return heartbeatTime;
    }

    public void setHeartbeatTime(int heartbeatTime) {
        this.heartbeatTime = heartbeatTime;
    }
}
