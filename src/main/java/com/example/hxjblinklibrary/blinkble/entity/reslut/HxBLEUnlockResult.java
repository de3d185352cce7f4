package com.example.hxjblinklibrary.blinkble.entity.reslut;

/**
 * Result of an unlock: battery level and how long the lock stays open.
 */
public class HxBLEUnlockResult {

    public int power;//电量
    /**
     * Public and unchecked; this class does not itself clamp the value to the noted range.
     */
    public int unlockingDuration;//开锁持续时间, 限定在2..8
}
