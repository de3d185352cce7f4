package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Reads a sector of the NFC card held to the lock (command 0x33).
 */
public class NfcCardReadAction extends BlinkyAction {

    /**
     * Stored as given. The setter checks no sector range.
     */
    private int cardSector;//卡扇区
    private int passwordType;//密钥类型
    /**
     * Hex text, two characters per key byte, so a 6-byte key is 12 characters.
     */
    private String password;//扇区密钥(十六进制)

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
}
