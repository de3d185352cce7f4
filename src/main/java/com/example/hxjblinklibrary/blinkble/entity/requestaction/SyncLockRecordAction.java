package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Asks the lock for a page of its operation records (command 9).
 */
public class SyncLockRecordAction extends BlinkyAction {

    /**
     * All three values are fixed at construction with no setters; nothing checks that the start or
     * the count is positive.
     */
    private int startNum;//起始记录序号
    private int readCnt;//读取条数
    private int logVersion;//日志版本,2为新版

    public SyncLockRecordAction(int startNum, int readCnt, int logVersion) {
        this.startNum = startNum;
        this.readCnt = readCnt;
        this.logVersion = logVersion;
    }

    public int getStartNum() {
        return startNum;
    }

    public int getReadCnt() {
        return readCnt;
    }

    public int getLogVersion() {
        return logVersion;
    }
}
