/*
 * Holder for one enable/disable-key request. Its five ints default to 0 and are read back through
 * the getters when the request is built. The target lock comes from the inherited baseAuthAction.
 */
package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Enables or disables keys on the lock (command 16).
 */
public class EnableLockKeyAction extends BlinkyAction {

    private int operationMod;//操作方式
    private int keyType;//钥匙类型
    private int keyId;//钥匙编号
    /**
     * This value is set separately from BlinkyAuthAction.keyGroupId; nothing in this class copies
     * one into the other.
     */
    private int appUserId;//APP用户id(钥匙组id)
    private int keyIdEn;//是否启用

    public int getOperationMod() {
        return operationMod;
    }

    public void setOperationMod(int operationMod) {
        this.operationMod = operationMod;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public int getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(int appUserId) {
        this.appUserId = appUserId;
    }

    public int getKeyIdEn() {
        return keyIdEn;
    }

    public void setKeyIdEn(int keyIdEn) {
        this.keyIdEn = keyIdEn;
    }
}
