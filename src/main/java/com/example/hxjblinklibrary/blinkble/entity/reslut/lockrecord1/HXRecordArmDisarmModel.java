/*
 * Extends the version 1 base record with the operator's key group and an int arm flag. Both are
 * carried into getMap and toString next to the base time and type.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

/**
 * Version 1 record of arming or disarming.
 */
public class HXRecordArmDisarmModel extends HXRecordBaseModel {

    private int operKeyGroupId;//操作者钥匙组id
    private int arm;//布防/撤防

    public int getArm() {
        return arm;
    }

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("operKeyGroupId", operKeyGroupId);
        map.put("arm", arm);
        return map;
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public void setArm(int arm) {
        this.arm = arm;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }

    @Override
    public String toString() {
        return "HXRecordArmDisarmModel = {" +
                "operKeyGroupId = " + operKeyGroupId +
                ", arm = " + arm +
                ", " + super.toString() + "}";
    }
}
