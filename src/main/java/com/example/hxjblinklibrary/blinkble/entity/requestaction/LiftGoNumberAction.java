/*
 * Holder for one elevator floor request, with the target lock taken from the inherited
 * baseAuthAction.
 */
package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Asks the elevator to go to a floor (command 0x2C).
 */
public class LiftGoNumberAction extends BlinkyAction {

    private int buildingID;//楼栋号
    private int floorID;//楼层号
    /**
     * Unlike the int ids, systemTime is a long. No clock value is filled in here, so it stays 0
     * unless set.
     */
    private long systemTime;//系统时间

    public int getBuildingID() {
        return buildingID;
    }

    public void setBuildingID(int buildingID) {
        this.buildingID = buildingID;
    }

    public int getFloorID() {
        return floorID;
    }

    public void setFloorID(int floorID) {
        this.floorID = floorID;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }
}
