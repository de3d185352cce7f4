package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Deletes keys from the lock (command 24), selected by delete mode, app user, key type, key number
 * or card number/password.
 */
public class DelLockKeyAction extends BlinkyAction {

    /**
     * Any field not set stays at its default: 0 for the ints and null for cardNumOrPsw.
     */
    private int deleteMode;//删除方式
    private int deleteAPPUserID;//APP用户id(钥匙组id)
    private int deleteKeyType;//钥匙类型
    private int deleteKeyID;//钥匙编号
    private String cardNumOrPsw;//卡号或密码

    public int getDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(int deleteMode) {
        this.deleteMode = deleteMode;
    }

    public int getDeleteAPPUserID() {
        return deleteAPPUserID;
    }

    public void setDeleteAPPUserID(int deleteAPPUserID) {
        this.deleteAPPUserID = deleteAPPUserID;
    }

    public int getDeleteKeyType() {
        return deleteKeyType;
    }

    public void setDeleteKeyType(int deleteKeyType) {
        this.deleteKeyType = deleteKeyType;
    }

    public int getDeleteKeyID() {
        return deleteKeyID;
    }

    public void setDeleteKeyID(int deleteKeyID) {
        this.deleteKeyID = deleteKeyID;
    }

    public String getCardNumOrPsw() {
        return cardNumOrPsw;
    }

    public void setCardNumOrPsw(String cardNumOrPsw) {
        this.cardNumOrPsw = cardNumOrPsw;
    }
}
