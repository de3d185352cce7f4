package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Base of every request action: it carries the auth info of the lock the request is for.
 */
public class BlinkyAction {

    /**
     * Starts null and must be set before use, because getBleProtocolVer reads through it.
     */
    private BlinkyAuthAction baseAuthAction;//目标锁的鉴权信息

    public BlinkyAuthAction getBaseAuthAction() {
        return baseAuthAction;
    }

    public void setBaseAuthAction(BlinkyAuthAction baseAuthAction) {
        this.baseAuthAction = baseAuthAction;
    }

    /**
     * The protocol version of the target lock, which picks the frame layout of each command.
     */
    public int getBleProtocolVer() {
        // Throws NullPointerException if setBaseAuthAction was never called.
        return baseAuthAction.getBleProtocolVer();
    }
}
