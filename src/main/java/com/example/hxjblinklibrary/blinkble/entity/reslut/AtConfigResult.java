package com.example.hxjblinklibrary.blinkble.entity.reslut;

/**
 * Reply to an AT configuration command for the RF module; a long reply arrives as numbered parts.
 */
public class AtConfigResult {

    private int type;//AT指令类型
    /**
     * One object holds one part only; a caller must gather param across objects up to totalParam
     * to get the whole reply.
     */
    private int numParam;//当前参数包序号
    private int totalParam;//参数包总数
    private String param;//参数内容(十六进制)

    public int getNumParam() {
        return numParam;
    }

    public String getParam() {
        return param;
    }

    public int getTotalParam() {
        return totalParam;
    }

    public int getType() {
        return type;
    }

    public void setNumParam(int numParam) {
        this.numParam = numParam;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setTotalParam(int totalParam) {
        this.totalParam = totalParam;
    }

    public void setType(int type) {
        this.type = type;
    }
}
