package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Writes data to a sector of the NFC card held to the lock (command 0x32).
 */
public class NfcCardWriteAction extends BlinkyAction {

    private int cardSector;//卡扇区
    private int passwordType;//密钥类型
    /**
     * The sector key and the data are both hex text; nothing here checks their length against the
     * sector or the key type.
     */
    private String password;//扇区密钥(十六进制)
    private String cardData;//写入的数据(十六进制)

    public int getCardSector() {
        return cardSector;
    }

    public void setCardSector(int cardSector) {
        this.cardSector = cardSector;
    }

    public int getPasswordType() {
        return passwordType;
    }

    public void setPasswordType(int passwordType) {
        this.passwordType = passwordType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCardData() {
        return cardData;
    }

    public void setCardData(String cardData) {
        this.cardData = cardData;
    }
}
