package com.example.hxjblinklibrary.blinkble.entity.reslut;

/**
 * Result of adding a key (command 23): the id the lock gave the key and the authorisation
 * progress.
 */
public class AddLockKeyResult {

    private int lockKeyId;//锁端返回的钥匙编号
    /**
     * Both counts are stored as reported; this class does not compare them, so the caller judges
     * progress from the two numbers.
     */
    private int authorTimes;//已授权次数
    private int authorNum;//需授权总次数

    public int getAuthorNum() {
        return authorNum;
    }

    public int getAuthorTimes() {
        return authorTimes;
    }

    public int getLockKeyId() {
        return lockKeyId;
    }

    public void setAuthorNum(int authorNum) {
        this.authorNum = authorNum;
    }

    public void setAuthorTimes(int authorTimes) {
        this.authorTimes = authorTimes;
    }

    public void setLockKeyId(int lockKeyId) {
        this.lockKeyId = lockKeyId;
    }
}
