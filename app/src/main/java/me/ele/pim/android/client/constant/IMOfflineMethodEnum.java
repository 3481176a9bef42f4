/*
 * Maps offline delivery methods to integer codes: 0 for PUSH and 1 for PUSH_PULL.
 */
package me.ele.pim.android.client.constant;

public enum IMOfflineMethodEnum {
    PUSH(0, "推送"),           //推送
    PUSH_PULL(1, "推拉");      //推拉

    private int value = 0;

    private IMOfflineMethodEnum(int value, String desc) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static IMOfflineMethodEnum valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Any unrecognised code falls back to PUSH rather than null, so forNumber(5) returns the same
     * constant as forNumber(0).
     */
    public static IMOfflineMethodEnum forNumber(int value) {
        switch (value) {
            case 0:
                return PUSH;
            case 1:
                return PUSH_PULL;
            default:
        }
        return PUSH;
    }
}
