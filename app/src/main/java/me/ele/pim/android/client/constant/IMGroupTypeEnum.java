/*
 * Converts group type codes 0 to 2 into TEMP, BACK_BIG_GROUP and NOTICE, and converts them back
 * through getValue.
 */
package me.ele.pim.android.client.constant;

public enum IMGroupTypeEnum {
    UNDEF(-1, "未知"),
    TEMP(0, "临时群"),               //临时群
    BACK_BIG_GROUP(1, "后台大群"),   //后台大群
    NOTICE(2, "公告群");             //公告群

    private int value = 0;

    private IMGroupTypeEnum(int value, String desc) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static IMGroupTypeEnum valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Any other input, including UNDEF's own code -1, reaches UNDEF, so the result is never null;
     * for example, forNumber(2) gives NOTICE and forNumber(9) gives UNDEF.
     */
    public static IMGroupTypeEnum forNumber(int value) {
        switch (value) {
            case 0:
                return TEMP;
            case 1:
                return BACK_BIG_GROUP;
            case 2:
                return NOTICE;
            default:
        }
        return UNDEF;
    }
}
