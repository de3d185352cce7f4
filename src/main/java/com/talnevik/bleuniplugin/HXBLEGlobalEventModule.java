/*
 * Forwards events posted on the default EventBus by HXBLESDK to JavaScript callbacks, with one
 * stored callback for each kind of event: connect, disconnect, network setup and device push. Each
 * add method registers the module as a subscriber and stores its callback. A second add call
 * replaces the earlier callback. The @Subscribe methods run on the main thread and call the stored
 * callback with invokeAndKeepAlive, so one callback receives every later event of its kind. The
 * remove methods only clear the field, so events still arrive and are dropped by the null checks.
 */
package com.talnevik.bleuniplugin;

import com.alibaba.fastjson.JSONObject;
import com.talnevik.bleuniplugin.event.HXBLEConnectedEvent;
import com.talnevik.bleuniplugin.event.HXBLEDevicePushEvent;
import com.talnevik.bleuniplugin.event.HXBLEDisconnectEvent;
import com.talnevik.bleuniplugin.event.HXBLESetDeviceNetworkEvent;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册一些会持久化监听的回调
 */
public class HXBLEGlobalEventModule extends UniModule {

    /**
     * Registers this module with the default EventBus at most once; the isRegistered check matters
     * because EventBus throws if the same subscriber is registered twice, and every add*Event
     * method calls this. onActivityDestroy unregisters it.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The host destroys this instance with its page; a new page gets a new instance.
     */
    @Override
    public void onActivityDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /*************************************   蓝牙连接回调   *************************************************/

    private UniJSCallback connectCallback;

    /**
     * Both the bridge calls (uiThread = true) and the MAIN-mode subscribers run on the main
     * thread, so the callback fields are read and written on one thread.
     */
    @UniJSMethod(uiThread = true)
    public void addBLEConnectEvent(UniJSCallback callback){
        registerEventBus();
        this.connectCallback = callback;
    }

    @UniJSMethod(uiThread = true)
    public void removeBLEConnectEvent(){
        // Clearing the callback does not unregister from EventBus; the module stays subscribed
        // until onActivityDestroy.
        connectCallback = null;
    }

    /**
     * HXBLESDK posts this from onDeviceReady. The lockMac is the device address in lowercase
     * without colons, so "AA:BB:CC:DD:EE:FF" arrives as "aabbccddeeff".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLEConnectedEvent(HXBLEConnectedEvent event){
        if (connectCallback != null) {
            JSONObject json = new JSONObject();
            json.put("lockMac", event.getLockMac());
            connectCallback.invokeAndKeepAlive(json);
        }
    }

    /*************************************   蓝牙连接回调   *************************************************/

    /*************************************  蓝牙断开回调   *************************************************/
    private UniJSCallback disConnectCallback;

    @UniJSMethod(uiThread = true)
    public void addBLEDisconnectEvent(UniJSCallback callback){
        registerEventBus();
        this.disConnectCallback = callback;
    }

    @UniJSMethod(uiThread = true)
    public void removeBLEDisconnectEvent(){
        disConnectCallback = null;
    }

    /**
     * HXBLESDK posts this from onDeviceDisconnected, with lockMac in the same lowercase,
     * colon-free form as the connect event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLEDisConnectEvent(HXBLEDisconnectEvent event){
        if (disConnectCallback != null) {
            JSONObject json = new JSONObject();
            json.put("lockMac", event.getLockMac());
            disConnectCallback.invokeAndKeepAlive(json);
        }
    }

    /*************************************  蓝牙断开回调   *************************************************/

    /*************************************   设置wifi模块回调  *************************************************/

    private UniJSCallback configNetworkCallback;

    @UniJSMethod(uiThread = true)
    public void addSetDeviceNetworkEvent(UniJSCallback callback){
        registerEventBus();
        this.configNetworkCallback = callback;
    }

    @UniJSMethod(uiThread = true)
    public void removeSetDeviceNetworkEvent(){
        configNetworkCallback = null;
    }

    /**
     * Passes on, unchanged, the object HXBLESDK builds for event type 45: lockMac, wifiStatus,
     * originalRfModuleMac and rfModuleMac.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushNetworkConfigEvent(HXBLESetDeviceNetworkEvent event){
        if (configNetworkCallback != null) {
            JSONObject json = event.getJsonObject();
            configNetworkCallback.invokeAndKeepAlive(json);
        }
    }

    /*************************************   设置wifi模块回调  ************************************************/

    /*************************************   设备推送消息回调  *************************************************/

    private UniJSCallback devicePushCallback;

    @UniJSMethod(uiThread = true)
    public void addDevicePushEvent(UniJSCallback callback){
        registerEventBus();
        this.devicePushCallback = callback;
    }

    @UniJSMethod(uiThread = true)
    public void removeDevicePushEvent(){
        devicePushCallback = null;
    }

    /**
     * The payload is the parsed event map from the lock with lockMac added by
     * HXBLESDK.postCommonEvent; it is handed on as is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushEvent(HXBLEDevicePushEvent event){
        if (devicePushCallback != null) {
            JSONObject json = event.getJsonObject();
            devicePushCallback.invokeAndKeepAlive(json);
        }
    }

    /*************************************   设备推送消息回调  *************************************************/
}
