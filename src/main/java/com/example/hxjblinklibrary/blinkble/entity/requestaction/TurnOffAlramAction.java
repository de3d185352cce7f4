package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Asks the lock to clear an alarm (command 6).
 */
public class TurnOffAlramAction extends BlinkyAction {

    /**
     * Any int is accepted; when unset it stays 0.
     */
    private int releaseType;//解除报警类型

    public int getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(int releaseType) {
        this.releaseType = releaseType;
    }
}
