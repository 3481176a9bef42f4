/*
 * Pairs each int code with an on/off flag; since enum constants are single shared instances, a
 * switchOn call changes what isOn returns for every caller.
 */
package me.ele.im.uikit.message.window;

public enum EIMAPI {
    COPY(10, true),
    RECALL(11, false),
    TRANSMIT(12, false),
    // Nothing switches these three, so they start on.
    SPEECH_RECOGNITION(13, true),
    CUSTOM(14, true),
    REPORT(15, true)
    ;

    public int value;
    public boolean switchOn;

    EIMAPI(int value, boolean on) {
        this.value = value;
        switchOn = on;
    }

    public void switchOn(boolean turnOn) {
        this.switchOn = turnOn;
    }

    public boolean isOn() {
        return switchOn;
    }
}
