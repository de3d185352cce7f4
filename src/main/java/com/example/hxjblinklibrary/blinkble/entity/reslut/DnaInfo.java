/*
 * Holds the identity, version, key and feature values that describe one lock. The holder is filled
 * field by field through its setters and read back through matching getters. It has no logic: the
 * raw DNA text and the parsed fields are stored separately, and no setter derives one from the
 * other, so a caller that changes one must keep the others consistent. String fields stay null and
 * numeric fields stay 0 until they are set. The same protocol version number is the one the field
 * notes of OpenLockAction and SetSysParamAction use to gate their fields.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

/**
 * The lock's DNA info: identity, versions, keys, auth codes and feature set, read while adding the
 * lock or on request.
 */
public class DnaInfo {

    /**
     * Kept next to the parsed fields. Changing it through its setter does not update any of them.
     */
    private String deviceDnaInfoStr;//原始DNA数据(十六进制)
    /**
     * The lock's own address. RFModuleMac below is a separate value for the RF module.
     */
    private String mac;//门锁MAC
    private String initTag;//初始化标志
    private int deviceType;//设备类型
    private String hardWareVer;//硬件版本
    private String softWareVer;//软件版本
    /**
     * Field notes elsewhere use thresholds on this number: 21 and above for
     * OpenLockAction.aPPKeyStartTime, and below 12 for SetSysParamAction.adminPassword.
     */
    private int protocolVer;//蓝牙协议版本
    private int appCmdSets;//APP命令集
    /**
     * Key material held as an ordinary String and returned as-is by its getter.
     */
    private String dnaAes128Key;//AES128密钥
    /**
     * One of three authorisation codes, for root, user and temporary user. Each is an independent
     * String with its own setter.
     */
    private String authorizedRoot;//管理员鉴权码
    private String authorizedUser;//普通用户鉴权码
    private String authorizedTempUser;//临时用户鉴权码
    /**
     * The accessors keep this spelling with a lowercase leading r, as getrFMoudleType and
     * setrFMoudleType.
     */
    private int rFMoudleType;//射频模块类型
    private int lockFunctionType;//锁功能类型
    /**
     * SetSysParamAction.sysVolume is the value this maximum relates to, but neither class checks
     * one against the other.
     */
    private int maximumVolume;//最大音量
    private int maximumUserNum;//最大用户数
    private int menuFeature;//菜单功能
    private int fingerPrintfNum;//指纹数量
    private int projectID;//项目id
    /**
     * Starts with uppercase letters, so its accessors read getRFModuleMac and setRFModuleMac.
     */
    private String RFModuleMac;//射频模块MAC
    private int motorDriverMode;//电机驱动模式
    private int motorSetMenuFunction;//电机设置菜单功能
    private int moudleFunction;//模块功能集合
    private int bleActiveTimes;//蓝牙激活次数
    /**
     * An int here, while the lock's own hardware and software versions are Strings.
     */
    private int moduleSoftwareVer;//模块软件版本
    private int moduleHardwareVer;//模块硬件版本
    private int passwordNumRange;//密码位数范围
    private int offlinePasswordVer;//离线密码版本
    /**
     * Paired with sysLanguage below; neither class checks sysLanguage against it.
     */
    private int supportSystemLanguage;//支持的系统语言
    private int hotelFunctionEn;//酒店功能启用
    /**
     * Has no field note. It is an int that starts at 0.
     */
    private int schoolOpenNormorl;
    private int cabinetLock;//柜锁标志
    /**
     * This and lockNetSystemFunction are the only long fields, so they can hold values beyond int
     * range. For example, 4294967295 (the largest unsigned 32-bit value) overflows an int but fits
     * here.
     */
    private long lockSystemFunction;//锁系统功能
    private long lockNetSystemFunction;//锁网络系统功能
    private int bleSmartCardNfcFunction;//蓝牙智能卡NFC功能
    /**
     * Has no field note. It is an int that starts at 0.
     */
    private int wisapartmentCardFunction;
    private int lockCompanyId;//锁厂商id
    private int functionFlag;//功能标志
    private int sysLanguage;//系统语言
    private int keyAddMenuType;//钥匙添加菜单类型

    public int getAppCmdSets() {
        return appCmdSets;
    }

    public String getAuthorizedRoot() {
        return authorizedRoot;
    }

    public String getAuthorizedTempUser() {
        return authorizedTempUser;
    }

    public String getAuthorizedUser() {
        return authorizedUser;
    }

    public int getBleActiveTimes() {
        return bleActiveTimes;
    }

    public int getBleSmartCardNfcFunction() {
        return bleSmartCardNfcFunction;
    }

    public int getCabinetLock() {
        return cabinetLock;
    }

    /**
     * Returns the raw text exactly as it was set. It is not rebuilt from the parsed fields.
     */
    public String getDeviceDnaInfoStr() {
        return deviceDnaInfoStr;
    }

    public int getDeviceType() {
        return deviceType;
    }

    /**
     * Returns the stored String reference, which is null if the key was never set.
     */
    public String getDnaAes128Key() {
        return dnaAes128Key;
    }

    public int getFingerPrintfNum() {
        return fingerPrintfNum;
    }

    public int getFunctionFlag() {
        return functionFlag;
    }

    public String getHardWareVer() {
        return hardWareVer;
    }

    public int getHotelFunctionEn() {
        return hotelFunctionEn;
    }

    public String getInitTag() {
        return initTag;
    }

    public int getKeyAddMenuType() {
        return keyAddMenuType;
    }

    public int getLockCompanyId() {
        return lockCompanyId;
    }

    public int getLockFunctionType() {
        return lockFunctionType;
    }

    public long getLockNetSystemFunction() {
        return lockNetSystemFunction;
    }

    /**
     * Returned as a long; narrowing it to int would drop the high bits of large values.
     */
    public long getLockSystemFunction() {
        return lockSystemFunction;
    }

    public String getMac() {
        return mac;
    }

    public int getMaximumUserNum() {
        return maximumUserNum;
    }

    public int getMaximumVolume() {
        return maximumVolume;
    }

    public int getMenuFeature() {
        return menuFeature;
    }

    public int getModuleHardwareVer() {
        return moduleHardwareVer;
    }

    public int getModuleSoftwareVer() {
        return moduleSoftwareVer;
    }

    public int getMotorDriverMode() {
        return motorDriverMode;
    }

    public int getMotorSetMenuFunction() {
        return motorSetMenuFunction;
    }

    public int getMoudleFunction() {
        return moudleFunction;
    }

    public int getOfflinePasswordVer() {
        return offlinePasswordVer;
    }

    public int getPasswordNumRange() {
        return passwordNumRange;
    }

    public int getProjectID() {
        return projectID;
    }

    /**
     * Callers use this number to decide which version-gated fields apply to this lock.
     */
    public int getProtocolVer() {
        return protocolVer;
    }

    public String getRFModuleMac() {
        return RFModuleMac;
    }

    public int getSchoolOpenNormorl() {
        return schoolOpenNormorl;
    }

    public String getSoftWareVer() {
        return softWareVer;
    }

    public int getSupportSystemLanguage() {
        return supportSystemLanguage;
    }

    public int getSysLanguage() {
        return sysLanguage;
    }

    public int getWisapartmentCardFunction() {
        return wisapartmentCardFunction;
    }

    /**
     * The lowercase r in this name comes from the field name.
     */
    public int getrFMoudleType() {
        return rFMoudleType;
    }

    public void setAppCmdSets(int appCmdSets) {
        this.appCmdSets = appCmdSets;
    }

    public void setAuthorizedRoot(String authorizedRoot) {
        this.authorizedRoot = authorizedRoot;
    }

    public void setAuthorizedTempUser(String authorizedTempUser) {
        this.authorizedTempUser = authorizedTempUser;
    }

    public void setAuthorizedUser(String authorizedUser) {
        this.authorizedUser = authorizedUser;
    }

    public void setBleActiveTimes(int bleActiveTimes) {
        this.bleActiveTimes = bleActiveTimes;
    }

    public void setBleSmartCardNfcFunction(int bleSmartCardNfcFunction) {
        this.bleSmartCardNfcFunction = bleSmartCardNfcFunction;
    }

    public void setCabinetLock(int cabinetLock) {
        this.cabinetLock = cabinetLock;
    }

    /**
     * Sets only the raw string; the parsed fields keep their previous values.
     */
    public void setDeviceDnaInfoStr(String deviceDnaInfoStr) {
        this.deviceDnaInfoStr = deviceDnaInfoStr;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDnaAes128Key(String dnaAes128Key) {
        this.dnaAes128Key = dnaAes128Key;
    }

    public void setFingerPrintfNum(int fingerPrintfNum) {
        this.fingerPrintfNum = fingerPrintfNum;
    }

    public void setFunctionFlag(int functionFlag) {
        this.functionFlag = functionFlag;
    }

    public void setHardWareVer(String hardWareVer) {
        this.hardWareVer = hardWareVer;
    }

    public void setHotelFunctionEn(int hotelFunctionEn) {
        this.hotelFunctionEn = hotelFunctionEn;
    }

    public void setInitTag(String initTag) {
        this.initTag = initTag;
    }

    public void setKeyAddMenuType(int keyAddMenuType) {
        this.keyAddMenuType = keyAddMenuType;
    }

    public void setLockCompanyId(int lockCompanyId) {
        this.lockCompanyId = lockCompanyId;
    }

    public void setLockFunctionType(int lockFunctionType) {
        this.lockFunctionType = lockFunctionType;
    }

    public void setLockNetSystemFunction(long lockNetSystemFunction) {
        this.lockNetSystemFunction = lockNetSystemFunction;
    }

    /**
     * Accepts the full long range; no bits are masked here.
     */
    public void setLockSystemFunction(long lockSystemFunction) {
        this.lockSystemFunction = lockSystemFunction;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMaximumUserNum(int maximumUserNum) {
        this.maximumUserNum = maximumUserNum;
    }

    public void setMaximumVolume(int maximumVolume) {
        this.maximumVolume = maximumVolume;
    }

    public void setMenuFeature(int menuFeature) {
        this.menuFeature = menuFeature;
    }

    public void setModuleHardwareVer(int moduleHardwareVer) {
        this.moduleHardwareVer = moduleHardwareVer;
    }

    public void setModuleSoftwareVer(int moduleSoftwareVer) {
        this.moduleSoftwareVer = moduleSoftwareVer;
    }

    public void setMotorDriverMode(int motorDriverMode) {
        this.motorDriverMode = motorDriverMode;
    }

    public void setMotorSetMenuFunction(int motorSetMenuFunction) {
        this.motorSetMenuFunction = motorSetMenuFunction;
    }

    public void setMoudleFunction(int moudleFunction) {
        this.moudleFunction = moudleFunction;
    }

    public void setOfflinePasswordVer(int offlinePasswordVer) {
        this.offlinePasswordVer = offlinePasswordVer;
    }

    public void setPasswordNumRange(int passwordNumRange) {
        this.passwordNumRange = passwordNumRange;
    }

    public void setProjectID(int projectID) {
        this.projectID = projectID;
    }

    /**
     * Sets only the stored number and does not re-check any dependent fields.
     */
    public void setProtocolVer(int protocolVer) {
        this.protocolVer = protocolVer;
    }

    public void setRFModuleMac(String RFModuleMac) {
        this.RFModuleMac = RFModuleMac;
    }

    public void setSchoolOpenNormorl(int schoolOpenNormorl) {
        this.schoolOpenNormorl = schoolOpenNormorl;
    }

    public void setSoftWareVer(String softWareVer) {
        this.softWareVer = softWareVer;
    }

    public void setSupportSystemLanguage(int supportSystemLanguage) {
        this.supportSystemLanguage = supportSystemLanguage;
    }

    public void setSysLanguage(int sysLanguage) {
        this.sysLanguage = sysLanguage;
    }

    public void setWisapartmentCardFunction(int wisapartmentCardFunction) {
        this.wisapartmentCardFunction = wisapartmentCardFunction;
    }

    public void setrFMoudleType(int rFMoudleType) {
        this.rFMoudleType = rFMoudleType;
    }
}
