/*
 * Extends the version 1 base record with the operator's key group, a change mode and one changeId.
 * Per its note, changeId is either a key number or a key group id. One field serves both cases, so
 * changeMode is the only way to tell them apart.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

/**
 * Version 1 record of a key's valid time changed.
 */
public class HXRecordModifyKeyTimeModel extends HXRecordBaseModel {

    private int operKeyGroupId;//操作者钥匙组id
    private int changeMode;//修改方式
    private int changeId;//修改的钥匙编号或钥匙组id

    public int getChangeId() {
        return changeId;
    }

    public int getChangeMode() {
        return changeMode;
    }

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("operKeyGroupId", operKeyGroupId);
        map.put("changeMode", changeMode);
        map.put("changeId", changeId);
        return map;
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public void setChangeId(int changeId) {
        this.changeId = changeId;
    }

    public void setChangeMode(int changeMode) {
        this.changeMode = changeMode;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }

    @Override
    public String toString() {
        return "HXRecordModifyKeyTimeModel = {" +
                "operKeyGroupId = " + operKeyGroupId +
                ", changeMode = " + changeMode +
                ", changeId = " + changeId +
                ", " + super.toString() + "}";
    }
}
