package com.example.hxjblinklibrary.blinkble.entity.reslut;

/**
 * Data read from an NFC card sector.
 */
public class NfcCardReadResult {

    /**
     * Plain holder; cardData stays null until setCardData is called.
     */
    private String cardData;//卡片数据(十六进制)

    public String getCardData() {
        return cardData;
    }

    public void setCardData(String cardData) {
        this.cardData = cardData;
    }
}
