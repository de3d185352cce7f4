package com.example.hxjblinklibrary.blinkble.entity.requestaction;

import com.example.hxjblinklibrary.blinkble.profile.client.IHxBleSecureAuth;
import com.example.hxjblinklibrary.blinkble.scanner.HxjBluetoothDevice;

/**
 * What the phone needs to reach and authenticate to one lock: its MAC (lower-case hex without
 * colons), protocol version, key group, DNA key (the lock's AES-128 key as 32 hex digits) and
 * auth code. The Bluetooth device is filled in once the lock has been found.
 */
public class BlinkyAuthAction {

    private String mac;//锁mac
    private int bleProtocolVer;//蓝牙协议版本
    private int keyGroupId;//钥匙组id
    /**
     * Holds 32 hex digits, per the class comment: 16 bytes, or 128 bits.
     */
    private String dnaKey;//锁AES128密钥
    private String authCode;//鉴权码
    /**
     * Null until the lock has been found. This is the only field with a setter after build().
     */
    private HxjBluetoothDevice hxjBluetoothDevice;
    /**
     * Null unless secureAuthObj() was called on the builder.
     */
    private IHxBleSecureAuth secureAuthObj;//可选的安全鉴权,由调用方提供

    public String getMac() {
        return mac;
    }

    public int getBleProtocolVer() {
        return bleProtocolVer;
    }

    public int getKeyGroupId() {
        return keyGroupId;
    }

    public String getDnaKey() {
        return dnaKey;
    }

    public String getAuthCode() {
        return authCode;
    }

    public HxjBluetoothDevice getHxjBluetoothDevice() {
        return hxjBluetoothDevice;
    }

    public void setHxjBluetoothDevice(HxjBluetoothDevice hxjBluetoothDevice) {
        this.hxjBluetoothDevice = hxjBluetoothDevice;
    }

    public IHxBleSecureAuth getSecureAuthObj() {
        return secureAuthObj;
    }

    /**
     * build() returns the same instance every time, so builder calls made after build() still
     * change an action that was already built.
     */
    public static class Builder {
        /**
         * Unset fields keep Java defaults: null for the strings, and 0 for protocol version and
         * key group.
         */
        private final BlinkyAuthAction action = new BlinkyAuthAction();

        public Builder mac(String mac) {
            action.mac = mac;
            return this;
        }

        public Builder bleProtocolVer(int bleProtocolVer) {
            action.bleProtocolVer = bleProtocolVer;
            return this;
        }

        public Builder keyGroupId(int keyGroupId) {
            action.keyGroupId = keyGroupId;
            return this;
        }

        public Builder dnaKey(String dnaKey) {
            action.dnaKey = dnaKey;
            return this;
        }

        public Builder authCode(String authCode) {
            action.authCode = authCode;
            return this;
        }

        public Builder secureAuthObj(IHxBleSecureAuth secureAuthObj) {
            action.secureAuthObj = secureAuthObj;
            return this;
        }

        public BlinkyAuthAction build() {
            return action;
        }
    }
}
