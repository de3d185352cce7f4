/*
 * Holds one SDID query reply: a module MAC string and nine Integer fields describing the RF
 * module, filled through the setters or by direct writes to the public fields. Every field starts
 * at 0 or an empty string, so an unset value reads back as zero rather than null. toString joins
 * all ten fields into one log line.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

/**
 * 查询SDID通讯结果
 */
public class RfSdidSearchResult {
    /**
     * Starts as an empty string rather than null; passing null to setRfmac undoes this, and
     * toString then prints rfmac='null'.
     */
    public String rfmac = "";
    public Integer rFModuleType = 0;
    public Integer rfu = 0;
    public Integer moduleFunction = 0;
    public Integer signalStrength = 0;
    public Integer moduleSoftVer = 0;
    public Integer moduleHardWare = 0;
    public Integer rFModuleStatues = 0;
    public Integer rFBand = 0;
    public Integer rFBandWidth = 0;

    /**
     * Does nothing beyond the field initialisers, which run before its body, so every new instance
     * starts with the defaults above.
     */
    public RfSdidSearchResult(){
    }

    public Integer getModuleFunction() {
        return moduleFunction;
    }

    public Integer getModuleHardWare() {
        return moduleHardWare;
    }

    public Integer getModuleSoftVer() {
        return moduleSoftVer;
    }

    public String getRfmac() {
        return rfmac;
    }

    public Integer getRfu() {
        return rfu;
    }

    public Integer getSignalStrength() {
        return signalStrength;
    }

    public Integer getrFBand() {
        return rFBand;
    }

    public Integer getrFBandWidth() {
        return rFBandWidth;
    }

    public Integer getrFModuleStatues() {
        return rFModuleStatues;
    }

    public Integer getrFModuleType() {
        return rFModuleType;
    }

    /**
     * The setters store whatever they are given, null included, and a null Integer makes any later
     * unboxing to int throw NullPointerException.
     */
    public void setModuleFunction(Integer moduleFunction) {
        this.moduleFunction = moduleFunction;
    }

    public void setModuleHardWare(Integer moduleHardWare) {
        this.moduleHardWare = moduleHardWare;
    }

    public void setModuleSoftVer(Integer moduleSoftVer) {
        this.moduleSoftVer = moduleSoftVer;
    }

    public void setRfmac(String rfmac) {
        this.rfmac = rfmac;
    }

    public void setRfu(Integer rfu) {
        this.rfu = rfu;
    }

    public void setSignalStrength(Integer signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setrFBand(Integer rFBand) {
        this.rFBand = rFBand;
    }

    public void setrFBandWidth(Integer rFBandWidth) {
        this.rFBandWidth = rFBandWidth;
    }

    public void setrFModuleStatues(Integer rFModuleStatues) {
        this.rFModuleStatues = rFModuleStatues;
    }

    public void setrFModuleType(Integer rFModuleType) {
        this.rFModuleType = rFModuleType;
    }

    @Override
    public String toString() {
        return "RfSdidSearchResult{" +
                "rfmac='" + rfmac + '\'' +
                ", rFModuleType=" + rFModuleType +
                ", rfu=" + rfu +
                ", moduleFunction=" + moduleFunction +
                ", signalStrength=" + signalStrength +
                ", moduleSoftVer=" + moduleSoftVer +
                ", moduleHardWare=" + moduleHardWare +
                ", rFModuleStatues=" + rFModuleStatues +
                ", rFBand=" + rFBand +
                ", rFBandWidth=" + rFBandWidth +
                '}';
    }
}
