package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Puts a key on the lock's blacklist for a time period (command 0x2B): a password, or for key type
 * 4 a card number in hex.
 */
public class BleSetBlacklistKeyAction extends BlinkyAction {

    private int keyType;//钥匙类型,4为卡
    /**
     * Holds a card number in hex when keyType is 4, and a password for other types, per the class
     * comment.
     */
    private String passwordCard;//密码或卡号
    /**
     * Both bounds are longs stored as given. Together they mark the period of the blacklisting.
     */
    private long validStartTime;//开始时间
    private long validEndTime;//结束时间
    private int randomMask;//随机掩码

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public String getPasswordCard() {
        return passwordCard;
    }

    public void setPasswordCard(String passwordCard) {
        this.passwordCard = passwordCard;
    }

    public long getValidStartTime() {
        return validStartTime;
    }

    public void setValidStartTime(long validStartTime) {
        this.validStartTime = validStartTime;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public int getRandomMask() {
        return randomMask;
    }

    public void setRandomMask(int randomMask) {
        this.randomMask = randomMask;
    }
}
