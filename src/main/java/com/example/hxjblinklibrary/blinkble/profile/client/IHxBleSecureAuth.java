package com.example.hxjblinklibrary.blinkble.profile.client;

/**
 * An optional secure handshake that the library's caller hands in on BlinkyAuthAction. Each step
 * turns the lock's last reply into the next frame (hex) and hands it to the given completion; an
 * empty answer ends the handshake with an error.
 */
public interface IHxBleSecureAuth {

    /**
     * The mac handed to steps 2 and 3 is lower case without colons, as BleConnection.getAddressKey
     * gives it.
     */
    interface RequestComplection {
        /**
         * v is the next frame in hex; an empty string ends the handshake with an error.
         */
        void callback(String v);
    }

    /**
     * Step 1: the frame that asks the lock for a session id.
     */
    void getSessionIdCmd(int keyGroupId, int requestId, String mac, RequestComplection complection);

    /**
     * Step 2: the device-auth frame, from the lock's reply to step 1 (hex).
     */
    void getDeviceAuthCmd(String sessionReply, String mac, RequestComplection complection);

    /**
     * Step 3: the auth frame, from the lock's reply to step 2 (hex).
     */
    void getAuthCmd(String deviceAuthReply, String mac, RequestComplection complection);
}
