/*
 * Holds how many keys of each kind the lock stores: fingerprints, passwords, cards and remotes for
 * each of owners, admins and general users, plus temporary passwords. That makes thirteen int
 * counters with no behaviour of their own. The class keeps no total, so a caller wanting the
 * overall key count must add the fields itself.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

/**
 * Number of keys of each kind stored in the lock, per owner, admin and general user.
 */
public class LockKeyMessageResult {

    /**
     * The owner counters run fingerprint, password, card, remote. The admin and general groups
     * below repeat that same order.
     */
    private int ownerFingerprintNum;//主人指纹数
    private int ownerPasswordNum;//主人密码数
    private int ownerCardNum;//主人卡片数
    private int ownerRemoteNum;//主人遥控数
    /**
     * The admin group has the same four counters as the owner group, each starting at 0.
     */
    private int adminFingerprintNum;//管理员指纹数
    private int adminPasswordNum;//管理员密码数
    private int adminCardNum;//管理员卡片数
    private int adminRemoteNum;//管理员遥控数
    /**
     * The general-user group completes the three four-counter groups.
     */
    private int generalFingerprintNum;//普通用户指纹数
    private int generalPasswordNum;//普通用户密码数
    private int generalCardNum;//普通用户卡片数
    private int generalRemoteNum;//普通用户遥控数
    /**
     * The only counter outside the three groups. It has no split by fingerprint, card or remote.
     */
    private int tempPasswordNum;//临时密码数

    /**
     * A getter cannot tell a lock that reported zero from a counter that was never set, because
     * both read 0.
     */
    public int getAdminCardNum() {
        return adminCardNum;
    }

    public int getAdminFingerprintNum() {
        return adminFingerprintNum;
    }

    public int getAdminPasswordNum() {
        return adminPasswordNum;
    }

    public int getAdminRemoteNum() {
        return adminRemoteNum;
    }

    public int getGeneralCardNum() {
        return generalCardNum;
    }

    public int getGeneralFingerprintNum() {
        return generalFingerprintNum;
    }

    public int getGeneralPasswordNum() {
        return generalPasswordNum;
    }

    public int getGeneralRemoteNum() {
        return generalRemoteNum;
    }

    public int getOwnerCardNum() {
        return ownerCardNum;
    }

    public int getOwnerFingerprintNum() {
        return ownerFingerprintNum;
    }

    public int getOwnerPasswordNum() {
        return ownerPasswordNum;
    }

    public int getOwnerRemoteNum() {
        return ownerRemoteNum;
    }

    public int getTempPasswordNum() {
        return tempPasswordNum;
    }

    /**
     * The setters store any int as given, including negative values. Nothing here checks the
     * counters against one another.
     */
    public void setAdminCardNum(int adminCardNum) {
        this.adminCardNum = adminCardNum;
    }

    public void setAdminFingerprintNum(int adminFingerprintNum) {
        this.adminFingerprintNum = adminFingerprintNum;
    }

    public void setAdminPasswordNum(int adminPasswordNum) {
        this.adminPasswordNum = adminPasswordNum;
    }

    public void setAdminRemoteNum(int adminRemoteNum) {
        this.adminRemoteNum = adminRemoteNum;
    }

    public void setGeneralCardNum(int generalCardNum) {
        this.generalCardNum = generalCardNum;
    }

    public void setGeneralFingerprintNum(int generalFingerprintNum) {
        this.generalFingerprintNum = generalFingerprintNum;
    }

    public void setGeneralPasswordNum(int generalPasswordNum) {
        this.generalPasswordNum = generalPasswordNum;
    }

    public void setGeneralRemoteNum(int generalRemoteNum) {
        this.generalRemoteNum = generalRemoteNum;
    }

    public void setOwnerCardNum(int ownerCardNum) {
        this.ownerCardNum = ownerCardNum;
    }

    public void setOwnerFingerprintNum(int ownerFingerprintNum) {
        this.ownerFingerprintNum = ownerFingerprintNum;
    }

    public void setOwnerPasswordNum(int ownerPasswordNum) {
        this.ownerPasswordNum = ownerPasswordNum;
    }

    public void setOwnerRemoteNum(int ownerRemoteNum) {
        this.ownerRemoteNum = ownerRemoteNum;
    }

    public void setTempPasswordNum(int tempPasswordNum) {
        this.tempPasswordNum = tempPasswordNum;
    }
}
