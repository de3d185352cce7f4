/*
 * Wraps HxjBleClient as a single shared client whose link callback turns Bluetooth link changes
 * and lock event reports into EventBus events. HXBLEGlobalEventModule receives these events and
 * forwards them to JavaScript. A device-ready report becomes a connected event, and a disconnect
 * report becomes a disconnect event; both carry the normalised lock MAC. Event reports are first
 * parsed to find their type. Type 45 becomes a network-setup event; every other type becomes a
 * device-push event carrying its parsed field map.
 */
package com.talnevik.bleuniplugin;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.example.hxjblinklibrary.blinkble.entity.EventResponse;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventRegWifi;
import com.example.hxjblinklibrary.blinkble.parser.open.EventPostDataParser;
import com.example.hxjblinklibrary.blinkble.profile.client.FunCallback;
import com.example.hxjblinklibrary.blinkble.profile.client.HxjBleClient;
import com.example.hxjblinklibrary.blinkble.profile.client.LinkCallBack;
import com.talnevik.bleuniplugin.event.HXBLEConnectedEvent;
import com.talnevik.bleuniplugin.event.HXBLEDevicePushEvent;
import com.talnevik.bleuniplugin.event.HXBLEDisconnectEvent;
import com.talnevik.bleuniplugin.event.HXBLESetDeviceNetworkEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 在HxjBleClient基础上，套上一层...
 */
public class HXBLESDK extends HxjBleClient {

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance.
     */
    private static volatile HXBLESDK sdk;

    /**
     * Only the first call constructs the client; later calls ignore their context argument, so
     * callers pass the application context.
     */
    public static HXBLESDK getInstance(Context context) {
        if (sdk == null) {
            synchronized (HXBLESDK.class) {
                if (sdk == null) {
                    sdk = new HXBLESDK(context);
                }
            }
        }
        return sdk;
    }

    public HXBLESDK(Context context) {
        super(context);
        // The callback is installed in the constructor, so events are posted from the instance's
        // first link onward.
        setLinkCallBack(new LinkCallBack() {
            @Override
            public void onDeviceConnected(BluetoothDevice bluetoothDevice) {
                Log.d(TAG, "onDeviceConnected: ");
            }

            @Override
            public void onDeviceDisconnected(BluetoothDevice bluetoothDevice) {
                // Normalised so the value matches what JavaScript receives in connect events.
                String lockMac = lockMacFromBluetoothDevice(bluetoothDevice);
                Log.d(TAG, "onDeviceDisconnected: lockMac = " + lockMac);

                HXBLEDisconnectEvent event = new HXBLEDisconnectEvent();
                event.setLockMac(lockMac);

                EventBus.getDefault().post(event);
            }

            @Override
            public void onLinkLossOccurred(BluetoothDevice bluetoothDevice) {
                Log.d(TAG, "onLinkLossOccurred: ");
            }

            @Override
            public void onDeviceReady(BluetoothDevice bluetoothDevice) {
                /**
                 * native 释放事件
                 */
                String lockMac = lockMacFromBluetoothDevice(bluetoothDevice);
                Log.d(TAG, "onDeviceReady: lockMac = " + lockMac);

                // The connected event is posted on onDeviceReady, not on onDeviceConnected, which
                // only logs.
                HXBLEConnectedEvent event = new HXBLEConnectedEvent();
                event.setLockMac(lockMac);

                EventBus.getDefault().post(event);
            }

            @Override
            public void onDeviceNotSupported(BluetoothDevice bluetoothDevice) {
                Log.d(TAG, "onDeviceNotSupported: ");
            }

            @Override
            public void onError(BluetoothDevice bluetoothDevice, String message, int errorCode) {
                String lockMac = lockMacFromBluetoothDevice(bluetoothDevice);
                Log.e(TAG, "onError: message = "+message+" errorCode = "+errorCode+" lockMac = "+lockMac);
            }

            @Override
            public void onEventReport(String eventContent, int cmdVersion, String lockMac) {
                Log.d(TAG, "onEventReport: substring = "+eventContent+" cmdVersion = "+cmdVersion+" lockMac = "+lockMac);

                // The common parse is used only to read the event type. Listed types are parsed
                // again with their own parser, whose map is the one sent; the default case sends
                // the common map.
                EventResponse<String> eventResponse = EventPostDataParser.parseCommon(eventContent);
                int eventType = eventResponse.EventType();
                switch (eventType) {
                    case 9:
                        //删除类事件
                        EventResponse<String> delEvent = EventPostDataParser.parseDel(eventContent);
                        postCommonEvent(delEvent.getMap(), lockMac);
                        break;
                    case 8:
                        //添加用户
                        EventResponse<String> addEvent = EventPostDataParser.parseAddKey(eventContent);
                        postCommonEvent(addEvent.getMap(), lockMac);
                        break;
                    case 4:
                        //门锁开事件
                        EventResponse<String> unlockEvent = EventPostDataParser.parseUnLock(eventContent);
                        postCommonEvent(unlockEvent.getMap(), lockMac);
                        break;
                    // The only type not sent as a device push; it goes to the network-setup event
                    // with four fixed keys.
                    case 45:
                        KeyEventRegWifi keyEventRegWifi = EventPostDataParser.parseWifiReg(eventContent);

                        HXBLESetDeviceNetworkEvent hxBLESetDeviceNetworkEvent = new HXBLESetDeviceNetworkEvent();
                        JSONObject json = new JSONObject();
                        json.put("lockMac",lockMac);
                        json.put("wifiStatus",keyEventRegWifi.getWifiStatues());
                        json.put("originalRfModuleMac",keyEventRegWifi.getOriginalWifiMac());
                        json.put("rfModuleMac",keyEventRegWifi.getWifiMac());
                        hxBLESetDeviceNetworkEvent.setJsonObject(json);
                        EventBus.getDefault().post(hxBLESetDeviceNetworkEvent);
                        break;
                    case 24:
                        EventResponse<String> modifyEvent = EventPostDataParser.parseModifyPassword(eventContent);
                        postCommonEvent(modifyEvent.getMap(), lockMac);
                        break;
                    case 27:
                        EventResponse<String> setSysParaEvent = EventPostDataParser.parseSetSys(eventContent);
                        postCommonEvent(setSysParaEvent.getMap(), lockMac);
                        break;
                    case 28:
                        EventResponse<String> enableEvent = EventPostDataParser.parseEnable(eventContent);
                        postCommonEvent(enableEvent.getMap(), lockMac);
                        break;
                    case 34:
                        EventResponse<String> modifyKeyTime = EventPostDataParser.parseModifyKeyTime(eventContent);
                        postCommonEvent(modifyKeyTime.getMap(), lockMac);
                        break;
                    default:
                        postCommonEvent(eventResponse.getMap(), lockMac);
                        break;
                }
            }
        });
    }

    /**
     * Only delegates to the base implementation.
     */
    @Override
    public void disConnectBle(FunCallback funCallback) {
        super.disConnectBle(funCallback);
    }

    /**
     * lockMac is put after the map is copied, so it overwrites any lockMac key the parsed map
     * already holds.
     */
    private void postCommonEvent(Map commonMap, String lockMac) {
        JSONObject json = new JSONObject(commonMap);
        json.put("lockMac", lockMac);
        HXBLEDevicePushEvent event = new HXBLEDevicePushEvent();
        event.setJsonObject(json);
        EventBus.getDefault().post(event);
    }

    /**
     * Strips the colons and lowercases the address, e.g. "AA:BB:CC:DD:EE:FF" becomes
     * "aabbccddeeff".
     */
    private String lockMacFromBluetoothDevice(BluetoothDevice bluetoothDevice) {
        return bluetoothDevice.getAddress().replace(":", "").toLowerCase();
    }

    private static final String TAG = "HXBLESDK";
}
