/*
 * Holds an operation mode and two module MAC strings, kept private and reached only through the
 * accessors, plus a toString for logs.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

/**
 * 设置删除对时/灵活时间长度
 */
public class RfSignRegResult {
    /**
     * Starts at 0, and both MAC strings start at null until their setters run.
     */
    private int operMode;//操作类型
    private String moduleMac;
    private String originalModuleMac;

    public String getModuleMac() {
        return moduleMac;
    }

    public int getOperMode() {
        return operMode;
    }

    public String getOriginalModuleMac() {
        return originalModuleMac;
    }

    public void setModuleMac(String moduleMac) {
        this.moduleMac = moduleMac;
    }

    public void setOperMode(int operMode) {
        this.operMode = operMode;
    }

    public void setOriginalModuleMac(String originalModuleMac) {
        this.originalModuleMac = originalModuleMac;
    }

    @Override
    public String toString() {
        // The labels OperMode and ModuleMac differ in case from the field names, and a null MAC
        // prints as 'null' inside the quotes.
        return "RfSignRegResult{" +
                "OperMode=" + operMode +
                ", ModuleMac='" + moduleMac + '\'' +
                ", originalModuleMac='" + originalModuleMac + '\'' +
                '}';
    }
}
