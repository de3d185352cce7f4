package com.example.hxjblinklibrary.blinkble.entity.reslut;

/**
 * Card type and serial number of the NFC card read by the lock.
 */
public class NfcCardReadNumResult {

    private int cardType;//卡片类型
    /**
     * cardSnrLength is stored apart from cardSnr. Nothing here checks that it matches the hex
     * string's length.
     */
    private int cardSnrLength;//卡号长度
    private String cardSnr;//卡号(十六进制)

    public String getCardSnr() {
        return cardSnr;
    }

    public int getCardSnrLength() {
        return cardSnrLength;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardSnr(String cardSnr) {
        this.cardSnr = cardSnr;
    }

    public void setCardSnrLength(int cardSnrLength) {
        this.cardSnrLength = cardSnrLength;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }
}
