/*
 * Holds the lock's motor settings as eight plain ints. These cover unlock direction, lock and
 * unlock times, the square tongue's current level, movement time and hold, the set-key trigger
 * time, and the wait before locking. It has no logic, so values arrive and leave exactly as set.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

/**
 * The lock's motor parameters.
 */
public class MotorSysParamResult {

    /**
     * This class does not fix units or ranges for any field. Each field keeps whatever int its
     * setter receives and reads 0 until set.
     */
    private int unLockDirection;//开锁方向
    private int tongueLockTime;//锁舌上锁时间
    private int squareTongueBlockingCurrentLevel;//方舌堵转电流等级
    private int squareTongueExcerciseTime;//方舌运动时间
    private int squareTongueHold;//方舌保持
    private int setKeyTriggerTime;//设置键触发时间
    private int tongueUlockTime;//锁舌开锁时间
    private int lockWaitTime;//上锁等待时间

    /**
     * The getters return the stored ints unchanged, with no conversion of time values.
     */
    public int getLockWaitTime() {
        return lockWaitTime;
    }

    public int getSetKeyTriggerTime() {
        return setKeyTriggerTime;
    }

    public int getSquareTongueBlockingCurrentLevel() {
        return squareTongueBlockingCurrentLevel;
    }

    public int getSquareTongueExcerciseTime() {
        return squareTongueExcerciseTime;
    }

    public int getSquareTongueHold() {
        return squareTongueHold;
    }

    public int getTongueLockTime() {
        return tongueLockTime;
    }

    public int getTongueUlockTime() {
        return tongueUlockTime;
    }

    public int getUnLockDirection() {
        return unLockDirection;
    }

    /**
     * The setters accept any int, including negatives. Any range rules for the motor must be
     * enforced by the code that fills or sends these values.
     */
    public void setLockWaitTime(int lockWaitTime) {
        this.lockWaitTime = lockWaitTime;
    }

    public void setSetKeyTriggerTime(int setKeyTriggerTime) {
        this.setKeyTriggerTime = setKeyTriggerTime;
    }

    public void setSquareTongueBlockingCurrentLevel(int squareTongueBlockingCurrentLevel) {
        this.squareTongueBlockingCurrentLevel = squareTongueBlockingCurrentLevel;
    }

    public void setSquareTongueExcerciseTime(int squareTongueExcerciseTime) {
        this.squareTongueExcerciseTime = squareTongueExcerciseTime;
    }

    public void setSquareTongueHold(int squareTongueHold) {
        this.squareTongueHold = squareTongueHold;
    }

    public void setTongueLockTime(int tongueLockTime) {
        this.tongueLockTime = tongueLockTime;
    }

    public void setTongueUlockTime(int tongueUlockTime) {
        this.tongueUlockTime = tongueUlockTime;
    }

    /**
     * unLockDirection is stored as an int, so its meaning depends on the values the lock uses, not
     * on anything in this class.
     */
    public void setUnLockDirection(int unLockDirection) {
        this.unLockDirection = unLockDirection;
    }
}
