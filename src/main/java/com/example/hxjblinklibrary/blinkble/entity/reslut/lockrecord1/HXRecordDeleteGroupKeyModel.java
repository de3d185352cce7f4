/*
 * Extends the version 1 base record with the operator's key group, a delete mode and two targets:
 * one for deleting by key type and one for deleting by key group, as the field notes give. Both
 * targets are stored side by side and always emitted, so a reader must check deleteMode to know
 * which one holds a real value.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

/**
 * Version 1 record of keys deleted by type or by key group.
 */
public class HXRecordDeleteGroupKeyModel extends HXRecordBaseModel {

    private int operKeyGroupId;//操作者钥匙组id
    private int deleteMode;//删除方式
    private int delKeyType;//删除的钥匙类型(方式1)
    private int delKeyGroupId;//删除的钥匙组id(方式3)

    public int getDelKeyGroupId() {
        return delKeyGroupId;
    }

    public int getDelKeyType() {
        return delKeyType;
    }

    public int getDeleteMode() {
        return deleteMode;
    }

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("operKeyGroupId", operKeyGroupId);
        map.put("deleteMode", deleteMode);
        map.put("delKeyType", delKeyType);
        map.put("delKeyGroupId", delKeyGroupId);
        return map;
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public void setDelKeyGroupId(int delKeyGroupId) {
        this.delKeyGroupId = delKeyGroupId;
    }

    public void setDelKeyType(int delKeyType) {
        this.delKeyType = delKeyType;
    }

    public void setDeleteMode(int deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }

    @Override
    public String toString() {
        return "HXRecordDeleteGroupKeyModel = {" +
                "operKeyGroupId = " + operKeyGroupId +
                ", deleteMode = " + deleteMode +
                ", delKeyType = " + delKeyType +
                ", delKeyGroupId = " + delKeyGroupId +
                ", " + super.toString() + "}";
    }
}
