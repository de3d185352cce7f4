package com.example.hxjblinklibrary.blinkble.entity.requestaction;

/**
 * Sets the face lock's body detection sensitivity (command 0x46).
 */
public class SetFaceDetectionSensitivityAction extends BlinkyAction {

    /**
     * No range check; any int is stored as the level.
     */
    private int level;//灵敏度等级

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
