/*
 * Holds one RSSI query reply as eight public boxed fields, seven Integer and one String, which
 * start at 0 and an empty string so a fresh object never returns null. Values arrive through the
 * setters or direct field writes, and toString prints them all on one line for logs.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

/**
 * 查询对时RSSI 通讯结果
 */
public class RfRssiSearchResult {
    /**
     * These Integer fields are boxed, so comparing two of them with == tests identity and can fail
     * for equal values outside the small cached range; compare with equals or unbox first.
     */
    public Integer cmd = 0;
    public Integer statues = 0;
    public Integer flag = 0;
    public Integer aPPUserID = 0;
    public Integer snr = 0;
    public String slaveDID = "";
    public Integer sRSSI = 0;
    public Integer mRSSI = 0;


    public Integer getCmd() {
        return cmd;
    }

    public Integer getFlag() {
        return flag;
    }

    public String getSlaveDID() {
        return slaveDID;
    }

    public Integer getSnr() {
        return snr;
    }

    public Integer getStatues() {
        return statues;
    }

    public Integer getaPPUserID() {
        return aPPUserID;
    }

    public Integer getmRSSI() {
        return mRSSI;
    }

    public Integer getsRSSI() {
        return sRSSI;
    }

    public void setCmd(Integer cmd) {
        this.cmd = cmd;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public void setSlaveDID(String slaveDID) {
        this.slaveDID = slaveDID;
    }

    public void setSnr(Integer snr) {
        this.snr = snr;
    }

    public void setStatues(Integer statues) {
        this.statues = statues;
    }

    public void setaPPUserID(Integer aPPUserID) {
        this.aPPUserID = aPPUserID;
    }

    public void setmRSSI(Integer mRSSI) {
        this.mRSSI = mRSSI;
    }

    public void setsRSSI(Integer sRSSI) {
        this.sRSSI = sRSSI;
    }

    @Override
    public String toString() {
        // slaveDID prints without quotes, so an empty ID shows as slaveDID= and a null one as
        // slaveDID=null.
        return "RfRssiSearchResult{" +
                "cmd=" + cmd +
                ", statues=" + statues +
                ", flag=" + flag +
                ", aPPUserID=" + aPPUserID +
                ", snr=" + snr +
                ", slaveDID=" + slaveDID +
                ", sRSSI=" + sRSSI +
                ", mRSSI=" + mRSSI +
                '}';
    }
}
