/*
 * Turns status codes from the Bluetooth lock library into this plugin's own code set and pairs
 * each code with a Chinese reason text. jsonResult is the entry point: it runs convertStatusCode
 * first and then bleCommomTips on the converted value, so the reason is looked up in the plugin's
 * code space and not the raw one. The int constants define that space: small positives, 225 to
 * 239, -800001 to -800050, and -100003 to -100005. All members are static and the class keeps no
 * state.
 */
package com.talnevik.bleuniplugin.convert;

import com.alibaba.fastjson.JSONObject;

public class HXBLEStatusCodeAdapter {
    /**
     * Success is 0 in the converted space, but convertStatusCode treats an input of 0 as failure,
     * so a code that is already converted must not be converted again.
     */
    public static final int KSHStatusCode_Success = 0; /// 成功
    public static final int KSHStatusCode_PasswordError = 2; /// 密码错误
    public static final int KSHStatusCode_NoAppUnlockFunction = 3; /// 远程开锁未开启(锁本地拨码开关未打上)
    public static final int KSHStatusCode_ParameterError = 4; /// 参数错误
    public static final int KSHStatusCode_NeedAddAdminFirst = 5; /// 禁止此项操作,请先添加管理员
    public static final int KSHStatusCode_DoorlockNotSupported = 6; /// 门锁不支持此命令或操作
    public static final int KSHStatusCode_KeysAlreadyExist = 7; /// 重复添加(卡片/密码等)
    public static final int KSHStatusCode_ErrorNo = 8; /// 编号错误
    public static final int KSHStatusCode_AntiLockNotAllowed = 9; /// 不允许开反锁
    public static final int KSHStatusCode_SystemLocked = 10; /// 系统已锁定
    public static final int KSHStatusCode_AdmCannotBeDeleted = 11; /// 禁止在App中删除门锁端管理员钥匙
    public static final int KSHStatusCode_LockedMemorySpaceFull = 14; /// 门锁存储数量已满,不允许再设置
    public static final int KSHStatusCode_WaitForOtherPackets = 15; /// 还有后续数据包
    public static final int KSHStatusCode_DoorIsLockedAndAntilockNotAllowed = 16; /// 门已反锁,不允许开反锁
    public static final int KSHStatusCode_ExitAddKey = 17; /// 设备已退出添加模式


    /**
     * The codes from 225 upward have gaps: 227, 233, 237 and 238 have no constant, so such values
     * fall through bleCommomTips and keep the caller's message.
     */
    public static final int KSHStatusCode_AuthError = 225; /// 鉴权失败

    public static final int KSHStatusCode_Busy = 226; /// 门锁正忙，请稍后再试

    public static final int KSHStatusCode_TypeError = 228; /// 类型错误

    public static final int KSHStatusCode_SessionIdError = 229; /// SessionId错误

    public static final int KSHStatusCode_NotPairing = 230; /// 如果您正在添加设备，请先配置设备使其进入添加状态。
    ///设备还未被添加，添加成功后才能继续其它操作

    public static final int KSHStatusCode_CmdNotAllowed = 231; /// 命令不允许

    public static final int KSHStatusCode_NeedToAddDeviceFirst = 232; /// 请先添加设备

    public static final int KSHStatusCode_DeviceHasBeenAdded = 234; /// 您已拥有该设备的使用权限，不需要再重复添加

    public static final int KSHStatusCode_Forbidden = 235; /// 暂无权限操作

    public static final int KSHStatusCode_notSupportedCmdVer = 236; /// 不支持该版本的命令，请先升级设备固件

    public static final int KSHStatusCode_keyReplaced = 239; /// 设备钥匙已被顶替

    /**
     * These negative codes are declared out of numeric order, but each value is distinct. None
     * equals an input that convertStatusCode remaps, so a negative input passes through unchanged.
     */
    public static final int KSHStatusCode_BluetoothStateUnavailable = -800004; /// 蓝牙不可用
    public static final int KSHStatusCode_BluetoothNotFound = -800009; /// 暂未扫描到蓝牙设备，请确认定位服务已打开，并靠近设备操作
    public static final int KSHStatusCode_DidDisconnectPeripheral = -800005; /// 蓝牙锁与手机连接已断开
    public static final int KSHStatusCode_BluetoothConnectionFailed = -800006; /// 连接蓝牙设备失败
    public static final int KSHStatusCode_DNAKeyWrong = -800007; /// 设备已被重置过
    public static final int KSHStatusCode_CharacteristicNotFound = -800008; /// 蓝牙外设中还没有发现指定特征
    public static final int KSHStatusCode_ServiceNotExist = -800001; /// 蓝牙外设中不存在指定服务
    public static final int KSHStatusCode_ServiceNotFound = -800002; /// 蓝牙外设中还没有发现指定服务，请重试
    public static final int KSHStatusCode_CharacteristicNotExist = -800003; /// 特征不存在
    public static final int KSHStatusCode_BluetoothStateDenied = -800010; /// 未授权访问蓝牙
    public static final int KSHStatusCode_GPSNotEnable = -800050; /// 系统定位服务未开启，蓝牙扫描不到设备
    public static final int KSHStatusCode_Failed = -100003; /// 失败
    public static final int KSHStatusCode_invalidParam = -100004; /// 参数无效
    public static final int KSHStatusCode_Timeout = -100005; /// 超时

    /**
     * Codes 35 to 39 sit between the small codes and 225, and every one of them is answered from
     * the fixed-text chain in bleCommomTips.
     */
    public static final int KSHStatusCode_NBBusy = 35; /// NB模组正忙
    public static final int KSHStatusCode_NBNotOpenATMode = 36; /// NB模组未进入AT模式
    public static final int KSHStatusCode_NBATMode = 37; /// NB模组处于AT模式
    public static final int KSHStatusCode_rfModuleWeakSignal = 38; /// 无线模组信号差
    public static final int KSHStatusCode_rfModuleInAirplaneMode = 39; /// 无线模组处于飞行模式

    /**
     * Callers pass a code that has not been converted yet. For example, jsonResult(1, "x") gives
     * statusCode 0 with reason "成功", jsonResult(0, null) gives -100003 with reason "操作失败", and
     * jsonResult(999, "boom") returns 999 with reason "boom".
     */
    public static JSONObject jsonResult(int statusCode, String message) {
        // Overwriting the argument makes both the text lookup and the stored statusCode use the
        // converted value.
        statusCode = convertStatusCode(statusCode);
        String errMsg = bleCommomTips(statusCode, message);

        JSONObject data = new JSONObject();
        data.put("statusCode", statusCode);
        data.put("reason", errMsg);
        return data;
    }

    /**
     * The first chain only overwrites msg, and msg starts as message. The second chain returns at
     * once. No code appears in both chains, so their order does not matter. Unknown codes return
     * message unchanged, including null.
     */
    public static String bleCommomTips(int statusCode, String message) {
        String msg = message;
        if (statusCode == KSHStatusCode_DeviceHasBeenAdded) {
            msg = "您已拥有该设备的使用权限，不需要再重复添加";
        } else if (statusCode == 510001) {
            msg = "当前设备已被您添加过，不需要再重复添加";
        } else if (statusCode == KSHStatusCode_TypeError) {
            msg = "设备可能存在安全风险，如果您是门锁的所有者，请重置门锁后重新添加设备";
        } else if (statusCode == KSHStatusCode_DNAKeyWrong) {
            // convertStatusCode also sends an input of 0xE0 here, so an input of 224 ends with
            // this re-add message.
            msg = "设备已被重置过，如果您是门锁所有者，请重新添加设备";
        } else if (statusCode == KSHStatusCode_invalidParam) {
            msg = "参数无效";
        } else if (statusCode == KSHStatusCode_BluetoothStateUnavailable) {
            msg = "蓝牙不可用，请先打开手机蓝牙";
        } else if (statusCode == KSHStatusCode_AuthError) {
            msg = "鉴权失败";
        } else if (statusCode == KSHStatusCode_Busy) {
            msg = "门锁正忙，请稍后再试";
        } else if (statusCode == KSHStatusCode_SessionIdError) {
            msg = "SessionId错误";
        } else if (statusCode == KSHStatusCode_NotPairing) {
            msg = "如果您正在添加设备，请先配置设备使其进入添加状态。设备还未被添加，添加成功后才能继续其它操作";
        } else if (statusCode == KSHStatusCode_CmdNotAllowed) {
            msg = "命令不允许";
        } else if (statusCode == KSHStatusCode_PasswordError) {
            msg = "密码错误";
        } else if (statusCode == KSHStatusCode_NoAppUnlockFunction) {
            msg = "远程开锁未开启(锁本地拨码开关未打上)";
        } else if (statusCode == KSHStatusCode_ParameterError) {
            msg = "参数错误";
        } else if (statusCode == KSHStatusCode_NeedAddAdminFirst) {
            msg = "禁止此项操作,请先添加管理员";
        } else if (statusCode == KSHStatusCode_DoorlockNotSupported) {
            msg = "门锁不支持此命令或操作";
        } else if (statusCode == KSHStatusCode_KeysAlreadyExist) {
            msg = "重复添加(卡片/密码等)";
        } else if (statusCode == KSHStatusCode_ErrorNo) {
            msg = "编号错误";
        } else if (statusCode == KSHStatusCode_AntiLockNotAllowed) {
            msg = "不允许开反锁";
        } else if (statusCode == KSHStatusCode_SystemLocked) {
            msg = "系统已锁定";
        } else if (statusCode == KSHStatusCode_AdmCannotBeDeleted) {
            msg = "禁止在App中删除门锁端管理员钥匙";
        } else if (statusCode == KSHStatusCode_LockedMemorySpaceFull) {
            msg = "门锁存储数量已满,不允许再设置";
        } else if (statusCode == KSHStatusCode_WaitForOtherPackets) {
            msg = "还有后续数据包";
        } else if (statusCode == KSHStatusCode_DoorIsLockedAndAntilockNotAllowed) {
            msg = "门已反锁,不允许开反锁";
        } else if (statusCode == KSHStatusCode_NeedToAddDeviceFirst) {
            msg = "请先添加设备";
        } else if (statusCode == KSHStatusCode_BluetoothConnectionFailed) {
            msg = "连接蓝牙设备失败";
        } else if (statusCode == KSHStatusCode_BluetoothNotFound) {
            msg = "暂未扫描到蓝牙设备，请确认定位服务已打开，并靠近设备操作";
        } else if (statusCode == KSHStatusCode_DidDisconnectPeripheral) {
            msg = "蓝牙锁与手机连接已断开";
        } else if (statusCode == KSHStatusCode_ServiceNotExist) {
            msg = "蓝牙外设中不存在指定服务";
        } else if (statusCode == KSHStatusCode_ServiceNotFound) {
            msg = "蓝牙外设中还没有发现指定服务，请重试";
        } else if (statusCode == KSHStatusCode_CharacteristicNotFound || statusCode == KSHStatusCode_CharacteristicNotExist) {
            msg = "蓝牙外设中还没有发现指定特征，请重试";
        } else if (statusCode == KSHStatusCode_Failed) {
            msg = "操作失败";
        } else if (statusCode == KSHStatusCode_Timeout) { /// 超时
            msg = "请求超时";
        }

        // These codes return fixed text and ignore message entirely.
        if (statusCode == KSHStatusCode_Success) {
            // An input of 1 arrives here as 0 after conversion.
            return "成功";
        } else if (statusCode == KSHStatusCode_Forbidden) {
            return "暂无权限操作";
        } else if (statusCode == KSHStatusCode_ExitAddKey) {
            return "设备已退出添加模式";
        } else if (statusCode == KSHStatusCode_BluetoothStateDenied) {
            return "您未授权App访问您的蓝牙，请到手机系统设置中，允许App访问您的蓝牙。";
        } else if (statusCode == KSHStatusCode_NBBusy) {
            return "NB-IoT模组正忙，请稍后再试！";
        } else if (statusCode == KSHStatusCode_notSupportedCmdVer) {
            return "设备不支持该版本的命令，请先升级蓝牙设备固件";
        } else if (statusCode == KSHStatusCode_NBNotOpenATMode) {
            return "NB模组未进入AT模式";
        } else if (statusCode == KSHStatusCode_NBATMode) {
            return "NB模组处于AT模式，暂不响应其它请求";
        } else if (statusCode == KSHStatusCode_rfModuleWeakSignal) {
            return "无线模组信号差";
        } else if (statusCode == KSHStatusCode_rfModuleInAirplaneMode) {
            return "无线模组处于飞行模式";
        } else if (statusCode == KSHStatusCode_keyReplaced) {
            return "钥匙已被顶替";
        } else if (statusCode == KSHStatusCode_GPSNotEnable) {
            return "暂未扫描到蓝牙设备，请确认定位服务已打开";
        }
        // This line is reached only when no fixed-text code matched. msg then holds either the
        // first chain's text or the caller's message untouched.
        return msg;
    }

    /**
     * Remaps exactly five input values and returns every other int unchanged, so a 2 or a 225
     * comes back as itself and is read with the constants above. The mapping is not idempotent: 1
     * becomes 0, and converting that 0 again gives -100003.
     */
    public static int convertStatusCode(int statusCode) {
        switch (statusCode) {
            case 0:
                return KSHStatusCode_Failed;
            case 1:
                return KSHStatusCode_Success;
            // 0xFF04 is 65284 and 0xFF05 is 65285. Both become negative Bluetooth codes.
            case 0xFF04:
                return KSHStatusCode_BluetoothNotFound;
            case 0xFF05:
                return KSHStatusCode_DidDisconnectPeripheral;
            case 0xE0:  // 224
                return KSHStatusCode_DNAKeyWrong;
            default:
                return statusCode;
        }
    }
}
