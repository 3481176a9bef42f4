package me.ele.quicksparrow.collect.data;

/**
 * Why an EventReport is sent: a system event (recording, cast), or the regular foreground report.
 */
public enum DataUploadType {
    SYSTEM_EVENT(0),
    FOREGROUND_FREQUENCY(1);

    private final int value;

    DataUploadType(int value) {
        this.value = value;
    }

    /** The code the native collector takes for this upload type. */
    public int getValue() {
        return value;
    }
}
