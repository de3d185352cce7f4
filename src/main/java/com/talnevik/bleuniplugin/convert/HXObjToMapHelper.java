/*
 * Copies the fields of Bluetooth library objects into fastjson JSONObjects under fixed key names,
 * several of them renamed from the getters. Both methods dereference obj at once, so a null
 * argument throws NullPointerException.
 */
package com.talnevik.bleuniplugin.convert;

import com.alibaba.fastjson.JSONObject;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockKeyResult;
import com.example.hxjblinklibrary.blinkble.scanner.HxjBluetoothDevice;

public class HXObjToMapHelper {
    /**
     * [object HxjBluetoothDevice]
     */
    public static JSONObject bluetoothDeviceToMap(HxjBluetoothDevice obj) {
        // Renamed keys that callers depend on: isPaired becomes isPairedFlag, isDiscoverable
        // becomes discoverableFlag, and isNewProtocol becomes modernProtocol.
        JSONObject result = new JSONObject();
        result.put("mac", obj.getMac());
        result.put("isPairedFlag", obj.isPaired());
        result.put("discoverableFlag", obj.isDiscoverable());
        result.put("name", obj.getName());
        result.put("RSSI", obj.getRssi());
        result.put("chipType", obj.getChipType());
        result.put("modernProtocol", obj.isNewProtocol());
        result.put("lockType", obj.getLockType());
        return result;
    }

    public static JSONObject lockKeyObjToMap(LockKeyResult obj, String lockMac) {
        JSONObject result = new JSONObject();
        // lockMac comes from the caller, not from obj, and is stored as given.
        result.put("lockMac", lockMac); /// 门锁mac地址
        result.put("keyGroupId", obj.getAppUserID()); /// 授权用户id
        result.put("lockKeyId", obj.getKeyID()); /// 锁端返回编号id
        result.put("keyType", obj.getKeyType());
        result.put("updateTime", obj.getModifyTimestamp());
        // The getters are spelled Vaild while the keys use valid. Also, getVaildMode becomes
        // authMode and getDeleteMode becomes deleteFlag.
        result.put("validStartTime", obj.getVaildStartTime());
        result.put("validEndTime", obj.getVaildEndTime());
        result.put("validNumber", obj.getVaildNumber());
        result.put("authMode", obj.getVaildMode());
        result.put("dayStartTimes", obj.getDayStartTimes());
        result.put("dayEndTimes", obj.getDayEndTimes());
        result.put("deleteFlag", obj.getDeleteMode());
        return result;
    }
}
