/*
 * Extends the version 1 base record with the key groups of the first and second key used in an
 * unlock. It stores no key numbers, only these two group ids.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

/**
 * Version 1 record of an unlock, with the key groups of up to two keys.
 */
public class HXRecordUnlockModel extends HXRecordBaseModel {

    private int operKeyGroupId1;//第一个钥匙的用户id
    /**
     * Defaults to 0 when its setter is never called, and the map and string then show it as 0.
     */
    private int operKeyGroupId2;//第二个钥匙的用户id

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put("operKeyGroupId1", operKeyGroupId1);
        map.put("operKeyGroupId2", operKeyGroupId2);
        return map;
    }

    public int getOperKeyGroupId1() {
        return operKeyGroupId1;
    }

    public int getOperKeyGroupId2() {
        return operKeyGroupId2;
    }

    public void setOperKeyGroupId1(int operKeyGroupId1) {
        this.operKeyGroupId1 = operKeyGroupId1;
    }

    public void setOperKeyGroupId2(int operKeyGroupId2) {
        this.operKeyGroupId2 = operKeyGroupId2;
    }

    @Override
    public String toString() {
        return "HXRecordUnlockModel = {" +
                "operKeyGroupId1 = " + operKeyGroupId1 +
                ", operKeyGroupId2 = " + operKeyGroupId2 +
                ", " + super.toString() + "}";
    }
}
