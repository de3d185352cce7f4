package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Validity period of a face or fingerprint key, sent with the first packet of its data.
 */
public class BLEKeyValidTimeParam {

    /**
     * Every field starts at 0. A modifyTimestamp left at 0 is replaced by the current time.
     */
    public int authMode;//授权模式,2为周期模式
    public long modifyTimestamp;//修改时间戳,为0时取当前时间
    public long validStartTime;//有效期开始时间
    public long validEndTime;//有效期结束时间
    public int weeks;//周期模式下的星期
    public int dayStartTimes;//每日开始时间
    public int dayEndTimes;//每日结束时间
    public int validNumber;//有效次数
}
