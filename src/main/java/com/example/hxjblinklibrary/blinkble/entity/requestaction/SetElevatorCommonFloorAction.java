package com.example.hxjblinklibrary.blinkble.entity.requestaction;

import java.util.List;

/**
 * Sets the elevator's common floors (command 0x4A). Five floor codes are sent.
 */
public class SetElevatorCommonFloorAction extends BlinkyAction {

    /**
     * Held by reference; the list's size is not checked here against the limit of five.
     */
    private List<Integer> floorCodeList;//公共楼层编码,最多5个

    public List<Integer> getFloorCodeList() {
        return floorCodeList;
    }

    public void setFloorCodeList(List<Integer> floorCodeList) {
        this.floorCodeList = floorCodeList;
    }
}
