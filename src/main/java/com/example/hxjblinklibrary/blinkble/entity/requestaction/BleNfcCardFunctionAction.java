package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Sets up the lock's NFC card function (command 0x41): enable flag, card AES key and sector, and
 * for types 1 and 2 also the building, floor, room and sub-room numbers.
 */
public class BleNfcCardFunctionAction extends BlinkyAction {

    /**
     * Only types 1 and 2 also carry building, floor, room and sub-room numbers, per the class
     * comment.
     */
    private int type;//功能类型,1和2时附带房间信息
    private int cardFunctionEnable;//卡功能是否启用
    /**
     * Hex text takes two characters per byte, so a 16-byte key is 32 characters long.
     */
    private String aeskey;//卡AES密钥(十六进制)
    /**
     * Stored as given. The setter checks no sector range.
     */
    private int cardSecter;//卡扇区
    private int buildingNo;//楼栋号
    private int floorNo;//楼层号
    private int roomNo;//房间号
    private int slaveRoomNo;//子房间号

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCardFunctionEnable() {
        return cardFunctionEnable;
    }

    public void setCardFunctionEnable(int cardFunctionEnable) {
        this.cardFunctionEnable = cardFunctionEnable;
    }

    public String getAeskey() {
        return aeskey;
    }

    public void setAeskey(String aeskey) {
        this.aeskey = aeskey;
    }

    public int getCardSecter() {
        return cardSecter;
    }

    public void setCardSecter(int cardSecter) {
        this.cardSecter = cardSecter;
    }

    public int getBuildingNo() {
        return buildingNo;
    }

    public void setBuildingNo(int buildingNo) {
        this.buildingNo = buildingNo;
    }

    public int getFloorNo() {
        return floorNo;
    }

    public void setFloorNo(int floorNo) {
        this.floorNo = floorNo;
    }

    public int getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(int roomNo) {
        this.roomNo = roomNo;
    }

    public int getSlaveRoomNo() {
        return slaveRoomNo;
    }

    public void setSlaveRoomNo(int slaveRoomNo) {
        this.slaveRoomNo = slaveRoomNo;
    }
}
