/*
 * Maps message action codes to constants; the only recognised code is 101, MSG_READ.
 */
package me.ele.pim.android.client.constant;

public enum IMMsgActionEnum {
    UNDEF(-1, "未知"),
    MSG_READ(101, "消息已读未读");

    private int value = 0;

    private IMMsgActionEnum(int value, String desc) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static IMMsgActionEnum valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Every other code, such as 0 or 102, returns UNDEF, so a new action needs both a constant and
     * a case here before it is recognised.
     */
    public static IMMsgActionEnum forNumber(int value) {
        switch (value) {
            case 101:
                return MSG_READ;
            default:
        }
        return UNDEF;
    }
}
