package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Asks the lock for the NFC issuer's resource file URL (command 0x34).
 */
public class NfcIssuerUrlAction extends BlinkyAction {

    private int type;//类型
    /**
     * The count is set apart from the identifier and never computed from it, so callers must keep
     * the two consistent.
     */
    private int identifierLength;//标识符字节数
    private String identifier;//标识符(十六进制)

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIdentifierLength() {
        return identifierLength;
    }

    public void setIdentifierLength(int identifierLength) {
        this.identifierLength = identifierLength;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
