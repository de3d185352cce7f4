/*
 * Adds one field, the operator's key group id, to the base record; getMap exports it beside the
 * base entries and toString prints it ahead of the base text.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2;

import java.util.HashMap;
import java.util.Map;

/**
 * Version 2 record of the lock being enabled or disabled.
 */
public class HXRecord2LockEnableModel extends HXRecord2BaseModel {

    private int operKeyGroupId;//操作者钥匙组id

    @Override
    public Map<String, Object> getMap() {
        // Copies the base map into a new HashMap so these puts leave the base model's own map
        // unchanged.
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("operKeyGroupId", operKeyGroupId);
        return map;
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }

    @Override
    public String toString() {
        return "HXRecord2LockEnableModel = {" +
                "operKeyGroupId = " + operKeyGroupId +
                ", " + super.toString() + "}";
    }
}
