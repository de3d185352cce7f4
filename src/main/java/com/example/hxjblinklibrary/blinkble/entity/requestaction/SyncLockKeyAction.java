package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Asks the lock for its key list (command 25).
 */
public class SyncLockKeyAction extends BlinkyAction {

    /**
     * Set only through the constructor and with no setter, so the value cannot change after
     * creation.
     */
    private int lastSyncTimestamp;//上次同步时间戳

    public SyncLockKeyAction(int lastSyncTimestamp) {
        this.lastSyncTimestamp = lastSyncTimestamp;
    }

    public int getLastSyncTimestamp() {
        return lastSyncTimestamp;
    }
}
