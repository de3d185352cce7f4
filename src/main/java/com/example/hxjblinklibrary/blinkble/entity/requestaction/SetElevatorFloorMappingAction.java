/*
 * Maps one relay, given by relayNum, to a list of floor codes.
 */
package com.example.hxjblinklibrary.blinkble.entity.requestaction;

import java.util.List;

/**
 * Sets the elevator's relay to floor mapping (command 0x49).
 */
public class SetElevatorFloorMappingAction extends BlinkyAction {

    private int relayNum;//继电器编号
    /**
     * Stored by reference and null until it is set. Unlike the common-floor action, no size limit
     * is noted for this list.
     */
    private List<Integer> floorCodeList;//楼层编码

    public int getRelayNum() {
        return relayNum;
    }

    public void setRelayNum(int relayNum) {
        this.relayNum = relayNum;
    }

    public List<Integer> getFloorCodeList() {
        return floorCodeList;
    }

    public void setFloorCodeList(List<Integer> floorCodeList) {
        this.floorCodeList = floorCodeList;
    }
}
