package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * One packet of a large key sent to the lock: face data (command 0x45) or fingerprint data (command
 * 0x25). The first packet, currentIndex 0, also carries the validity period from
 * BLEKeyValidTimeParam.
 */
public class BLEAddBigDataKeyAction extends BlinkyAction {

    public int totalBytesLength;//数据总字节数
    /**
     * Runs from 0 to totalNum - 1. Index 0 is the one packet that also carries the validity
     * period.
     */
    public int currentIndex;//当前包序号,从0开始
    public int totalNum;//总包数
    public int keyGroupId;//钥匙组id
    public byte[] data;//本包数据
}
