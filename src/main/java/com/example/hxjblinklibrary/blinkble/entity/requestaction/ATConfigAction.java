package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Sends an AT command to the lock's RF module (command 0xCA, protocol 15 and up). atType 1 enters
 * AT mode, 2 leaves it and 3 sends the AT command text in atToken.
 */
public class ATConfigAction extends BlinkyAction {

    /**
     * The setter stores any int. Nothing here limits atType to 1, 2 or 3.
     */
    private int atType;//AT类型:1进入AT模式,2退出,3发送AT指令
    private int atModeTimeOut;//AT模式超时时间
    /**
     * Used only when atType is 3, per the class comment.
     */
    private String atToken;//AT指令内容

    public int getAtType() {
        return atType;
    }

    public void setAtType(int atType) {
        this.atType = atType;
    }

    public int getAtModeTimeOut() {
        return atModeTimeOut;
    }

    public void setAtModeTimeOut(int atModeTimeOut) {
        this.atModeTimeOut = atModeTimeOut;
    }

    public String getAtToken() {
        return atToken;
    }

    public void setAtToken(String atToken) {
        this.atToken = atToken;
    }
}
