/*
 * Converts a group's mute state to and from its integer code: 1 for SHUTUP and 0 for UN_SHUTUP.
 */
package me.ele.pim.android.client.constant;

public enum IMGroupStateEnum {
    SHUTUP(1, "禁言"),         //禁言
    UN_SHUTUP(0, "非禁言");    //非禁言

    private int value = 0;

    private IMGroupStateEnum(int value, String desc) {
        this.value = value;
    }

    public final int getValue(){
        return value;
    }

    public static IMGroupStateEnum valueOf(int value) {
        return forNumber(value);
    }

    /**
     * There is no UNDEF constant here, so any code other than 0 or 1 returns null, and callers
     * must check the result before using it.
     */
    public static IMGroupStateEnum forNumber(int value) {
        switch (value) {
            case 0:
                return UN_SHUTUP;
            case 1:
                return SHUTUP;
            default:
        }
        return null;
    }
}
