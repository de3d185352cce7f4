package com.example.hxjblinklibrary.blinkble.profile.data.common;

/**
 * Handed to FunCallback.onFailure when a request could not be made: the code says why (for example
 * -100 Bluetooth off, 4 bad parameters, 208 location off, or the connection's own status) and mac
 * names the lock, when known.
 */
public class HxbleError extends Exception {

    private final int mErrorCode;
    private final String mMac;

    public HxbleError(int errorCode, String message, String mac) {
        // getMessage returns this text; the code and the lock are reachable only through the
        // getters below.
        super(message);
        this.mErrorCode = errorCode;
        // May be null when no lock is known yet.
        this.mMac = mac;
    }

    public int getmErrorCode() {
        return mErrorCode;
    }

    public String getmMac() {
        return mMac;
    }
}
