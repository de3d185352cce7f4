package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Changes the password of a key on the lock (command 5). The old password is only sent below
 * protocol 12.
 */
public class ChangeKeyPwdAction extends BlinkyAction {

    private int status;
    /**
     * Sent only below protocol 12, per the class comment, so on protocol 12 and up it may stay
     * null.
     */
    private String oldPassword;//原密码
    private String newPassword;//新密码
    private int lockKeyId;//钥匙编号

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public int getLockKeyId() {
        return lockKeyId;
    }

    public void setLockKeyId(int lockKeyId) {
        this.lockKeyId = lockKeyId;
    }
}
