package com.example.hxjblinklibrary.blinkble.entity.reslut;

/**
 * 设置删除对时/灵活时间长度
 */
public class RfSignRegResult {
    /**
     * OperMode and ModuleMac start with a capital letter, so their setters assign without "this.",
     * and each parameter name differs from its field only in case.
     */
    private int OperMode;//操作类型
    private String ModuleMac;
    /**
     * Both MAC fields start as null, unlike the RF search results, so callers must check for null
     * before using them.
     */
    private String originalModuleMac;

    public String getModuleMac() {
        return ModuleMac;
    }

    public int getOperMode() {
        return OperMode;
    }

    public String getOriginalModuleMac() {
        return originalModuleMac;
    }

    public void setModuleMac(String moduleMac) {
        ModuleMac = moduleMac;
    }

    public void setOperMode(int operMode) {
        OperMode = operMode;
    }

    public void setOriginalModuleMac(String originalModuleMac) {
        this.originalModuleMac = originalModuleMac;
    }

    @Override
    public String toString() {
        // The MAC values are printed inside quotes, so a null MAC shows as 'null'.
        return "RfSignRegResult{" +
                "OperMode=" + OperMode +
                ", ModuleMac='" + ModuleMac + '\'' +
                ", originalModuleMac='" + originalModuleMac + '\'' +
                '}';
    }
}
