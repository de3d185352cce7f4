/*
 * Declares the operations a lock connection offers callers. Most take a request action object, or
 * a BlinkyAction with extra arguments, plus a FunCallback. Results come back through that
 * callback, not a return value. Five members take no FunCallback: getCurrentConnectLockMac,
 * isConnect and isConnectedAndAuthenticated answer directly, while setLinkCallBack and
 * removeFunCallback return nothing.
 */
package om.example.hxjblinklibrary.command;

import com.example.hxjblinklibrary.blinkble.entity.requestaction.ATConfigAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.AddLockKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BLEAddBigDataKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BLEKeyValidTimeParam;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleCheckDeviceStateAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleInstallGwAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleLockInsideAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleNfcCardFunctionAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleSetBlacklistKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleSetHotelLockSystemAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleTransferRfAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAuthAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.CabinetLockWorkModeAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.ChangeKeyPwdAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.CloseCardAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.DelLockKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.EnableLockKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.HeartbeatAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.LiftGoNumberAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.ModifyKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.NfcCardReadAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.NfcCardSetAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.NfcCardWriteAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.NfcFileDownLoadAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.NfcFileUpdateAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.NfcIssuerUrlAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.OpenCardAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.OpenLockAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetElevatorCommonFloorAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetElevatorFloorMappingAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetExpirationTimeAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetFaceDetectionSensitivityAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetSysParamAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetZoneValueAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SyncLockKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SyncLockRecordAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.TurnOffAlramAction;
import com.example.hxjblinklibrary.blinkble.entity.reslut.AddLockKeyResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.AtConfigResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.DnaInfo;
import com.example.hxjblinklibrary.blinkble.entity.reslut.ExpirationTimeResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.GetDeviceStateResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.HxBLEUnlockResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockInsideStateResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockKeyMessageResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockKeyResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockRecordDataResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.MotorSysParamResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcCardReadNumResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcCardReadResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcCardSetResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcFileDownLoadResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcIssuerUrlResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.RfSignRegResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.SysParamResult;
import com.example.hxjblinklibrary.blinkble.profile.client.FunCallback;
import com.example.hxjblinklibrary.blinkble.profile.client.LinkCallBack;
import om.example.hxjblinklibrary.data.BitReader;

/**
 * Where FunCallback is left raw, the interface declares no result type, so only the implementation
 * decides what is delivered. Typed callbacks name the model class the caller receives.
 */
public interface BleApi {

    String getCurrentConnectLockMac();

    /**
     * The only method taking a LinkCallBack, and it has no FunCallback of its own.
     */
    void setLinkCallBack(LinkCallBack linkStatus);

    /**
     * Uses a raw callback, unlike nfcFileDownLoad below, which names NfcFileDownLoadResult.
     */
    void nfcFileUpdate(NfcFileUpdateAction nfcFileUpdateAction,FunCallback callback);

    void bleNfcCardFunction(BleNfcCardFunctionAction bleNfcCardFunctionAction,FunCallback callback);

    void nfcFileDownLoad(NfcFileDownLoadAction nfcFileDownLoadAction,FunCallback<NfcFileDownLoadResult> callback);

    void nfcCardSet(NfcCardSetAction nfcCardSetAction, FunCallback<NfcCardSetResult> callback);

    /**
     * Writing has an untyped result, while nfcCardRead names NfcCardReadResult.
     */
    void nfcCardWrite(NfcCardWriteAction nfcCardWriteAction,FunCallback callback);

    void nfcCardRead(NfcCardReadAction nfcCardReadAction,FunCallback<NfcCardReadResult> callback);

    /**
     * Takes only a BlinkyAction, with no dedicated action type, and yields NfcCardReadNumResult.
     */
    void nfcCardReadNum(BlinkyAction action,FunCallback<NfcCardReadNumResult> callback);

    void scanWiFiList(BlinkyAction blinkyAction,FunCallback callback);

    /**
     * Both this method and bleInstallGWIp deliver a BitReader instead of a result model, so
     * reading fields out of the returned data is left to the caller.
     */
    void bleTransferRf(BleTransferRfAction bleTransferRfAction,FunCallback<BitReader> callback);

    void bleInstallGWIp(BleInstallGwAction bleInstallGwAction,FunCallback<BitReader> callback);


    /**
     * Yields GetDeviceStateResult, and bleSetInsideLockEle yields LockInsideStateResult.
     */
    void bleCheckDeviceState(BleCheckDeviceStateAction blinkyAction, FunCallback<GetDeviceStateResult> callback);

    void bleSetInsideLockEle(BleLockInsideAction bleLockInsideAction, FunCallback<LockInsideStateResult> callback);

    void bleSetBlacklistKey(BleSetBlacklistKeyAction bleSetBlacklistKeyAction, FunCallback callback);

    void modifyLockKey(ModifyKeyAction modifyKey ,FunCallback callback);

    /**
     * Takes the auth action plus an int deviceType. Like getDna, it delivers a DnaInfo.
     */
    void addDevice(BlinkyAuthAction blinkyAuth,int deviceType, FunCallback<DnaInfo> callback);


    /**
     * The getter needs only a BlinkyAction and a raw callback. The matching setter below takes a
     * BleSetHotelLockSystemAction.
     */
    void bleGetHotelLockSystemParam(BlinkyAction blinkyAction, FunCallback callback);

    void bleSetHotelLockSystemParam(BleSetHotelLockSystemAction bleSetHotelLockSystemAction,FunCallback callback);


    void changeLockKeyPwd(ChangeKeyPwdAction changeKeyPwd, FunCallback callback);

    /**
     * Unlike most key operations here, syncing yields a typed LockKeyResult.
     */
    void syncLockKey(SyncLockKeyAction syncLockKeyAction, FunCallback<LockKeyResult> callback);

    void setFaceLockBodyDetectionSensitivity(SetFaceDetectionSensitivityAction setFaceLockBodyDetectionSensitivityAction, FunCallback callback);

    //lift

    void setElevatorCommonFloorCodeArr(SetElevatorCommonFloorAction setElevatorCommonFloorAction, FunCallback callback);

    void setElevatorFloorMapping(SetElevatorFloorMappingAction  floorMapping, FunCallback callback);

    void liftGoNumber(LiftGoNumberAction liftGoNumberAction, FunCallback callback);

    /**
     * Has the same AtConfigResult result type as setATConfig.
     */
    void turnOffAlarm(TurnOffAlramAction turnOffAlramAction,FunCallback<AtConfigResult> callback);




    /**
     * rfModuleReg and rfModulePairing both take a BlinkyAction plus a String rfSignKey. Only
     * registration has a typed result, RfSignRegResult.
     */
    void rfModuleReg(BlinkyAction action,String rfSignKey,FunCallback<RfSignRegResult> callback);



    void rfModulePairing(BlinkyAction action,String rfSignKey,FunCallback callback);

    void enableLockKey(EnableLockKeyAction enableLockKey, FunCallback callback);

    /**
     * The count arrives through the callback as a boxed Integer.
     */
    void getRecordNum(BlinkyAction blinkyAction, FunCallback<Integer> callback);

    void setATConfig(ATConfigAction atConfigAction, FunCallback<AtConfigResult> callback);

    /**
     * closeCard and openCard both report a plain String result.
     */
    void closeCard(CloseCardAction closeCardAction,FunCallback<String> callback);

    void openCard(OpenCardAction openCardAction,FunCallback<String> callback);

    void cabinetLockWorkMode(CabinetLockWorkModeAction cabinetLockWorkModeAction, FunCallback callback);


    void dataSetZoneValue(SetZoneValueAction setZoneValueAction, FunCallback callback);

    /**
     * Takes a separate String mac besides the action.
     */
    void dataDelTempKey(final BlinkyAction action, final String mac, FunCallback callback);


    void onlyConnectAuth(BlinkyAction blinkyAction, FunCallback callback) ;

    void abortCurrentCmd(BlinkyAction blinkyAction, FunCallback callback);

    /**
     * closeLock uses a plain BlinkyAction and a raw callback. openLock takes its own
     * OpenLockAction and yields HxBLEUnlockResult.
     */
    void closeLock(final BlinkyAction action, FunCallback callback);

    void openLock(final OpenLockAction action, FunCallback<HxBLEUnlockResult> callback);

    void setHeartbeat(HeartbeatAction action,FunCallback callback);

    /**
     * The write has an untyped result. The two reads below return SysParamResult and
     * MotorSysParamResult respectively.
     */
    void setSysParam(SetSysParamAction action,FunCallback callback);

    void getSysParam(BlinkyAction action,FunCallback<SysParamResult> callback);

    void getMotorSysParam(BlinkyAction action,FunCallback<MotorSysParamResult> callback);

    void getDna(BlinkyAction action,FunCallback<DnaInfo> callback);

    void connectBle(BlinkyAction action, FunCallback callback);

    /**
     * Passes an explicit boolean isSuccess alongside the action.
     */
    void pairSuccessInd(BlinkyAction action, boolean isSuccess, FunCallback callback);

    void delDevice(BlinkyAction action ,FunCallback callback);

    /**
     * Answered synchronously. This and isConnectedAndAuthenticated are separate boolean queries.
     */
    boolean isConnect();

    boolean isConnectedAndAuthenticated();
    /**
     * 添加锁key入口方法
     */
    void addLockKey(AddLockKeyAction addLockKey, FunCallback<AddLockKeyResult> callback);

    /**
     * Needs only a BlinkyAction and reports through a raw callback.
     */
    void syncLockTime(BlinkyAction blinkyAction, FunCallback callback);

    /**
     *  删除秘钥锁key入口方法
     */
    void delLockKey(DelLockKeyAction delLockKey , FunCallback callback);
    /**
     *  添加面部秘钥
     */
    void addFaceKeyData(BLEAddBigDataKeyAction addBigDataKey , FunCallback callback);
    /**
     *  添加面部秘钥
     */
    void addFaceKeyData(BLEAddBigDataKeyAction addBigDataKey, BLEKeyValidTimeParam addOnceTimeKeyInfo,FunCallback callback);
    /**
     *  添加指纹秘钥
     */
    void addFingerprintKeyData(BLEAddBigDataKeyAction action , FunCallback callback);
    /**
     *  添加指纹秘钥
     */
    void addFingerprintKeyData(BLEAddBigDataKeyAction addBigDataKey, BLEKeyValidTimeParam addOnceTimeKeyInfo,FunCallback callback);

    /**
     * Records come back as a LockRecordDataResult.
     */
    void syncLockRecord(SyncLockRecordAction syncLockRecordAction, FunCallback<LockRecordDataResult> callback);

    void getKeyDetail(BlinkyAction blinkyAction, FunCallback<LockKeyMessageResult> callback) ;

    /**
     * The read yields ExpirationTimeResult, while setExpirationTime below has an untyped result.
     */
    void getExpirationTime(BlinkyAction blinkyAction, FunCallback<ExpirationTimeResult> callback);

    void setExpirationTime(SetExpirationTimeAction setExpirationTimeAction, FunCallback callback);

    /**
     * Yields NfcIssuerUrlResult.
     */
    void nfcIssuerUrl(NfcIssuerUrlAction nfcIssuerUrlAction,FunCallback<NfcIssuerUrlResult> callback);

    /**
     * Takes only a callback, with no action object.
     */
    void disConnectBle(FunCallback callback);

    /**
     * Takes no arguments and has no callback.
     */
    void removeFunCallback();

}
