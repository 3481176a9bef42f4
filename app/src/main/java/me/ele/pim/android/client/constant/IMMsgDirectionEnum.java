/*
 * Converts a message direction between its enum form and the integer codes 0 (SEND) and 1
 * (RECEIVE).
 */
package me.ele.pim.android.client.constant;

public enum IMMsgDirectionEnum {
    SEND(0, "发送"),
    RECEIVE(1, "接收");

    private int value = 0;

    private IMMsgDirectionEnum(int value, String desc) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static IMMsgDirectionEnum valueOf(int value) {
        return forNumber(value);
    }

    /**
     * There is no fallback constant: any code other than 0 or 1 returns null, so a lookup on
     * unchecked input can give null.
     */
    public static IMMsgDirectionEnum forNumber(int value) {
        switch (value) {
            case 0:
                return SEND;
            case 1:
                return RECEIVE;
            default:
        }
        return null;
    }
}
