/*
 * Names the three conversation kinds (unknown, one-to-one, group chat) and converts to them from
 * an integer code or from the SDK's AIMConvType; each constant carries a number and a Chinese
 * label.
 */
package me.ele.im.base.constant;

import com.alibaba.dingpaas.aim.AIMConvType;

public enum EIMConversationTypeEnum {
    UNDEF(0, "未知"),
    SINGLE(1, "单聊"),
    MULTI(2, "群聊");

    private int value;
    private String desc;

    EIMConversationTypeEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }


    /**
     * @return The number of the enum value.
     */
    public final int getValue() {
        return value;
    }

    /**
     * Same as {@link #forNumber(int)}.
     */
    public static EIMConversationTypeEnum valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Maps 0 to SINGLE, 1 to MULTI and anything else to UNDEF.
     */
    public static EIMConversationTypeEnum forNumber(int value) {
        switch (value) {
            case 0: {
                return SINGLE;
            }
            case 1: {
                return MULTI;
            }

            default: {
                return UNDEF;
            }

        }
    }

    /**
     * Only CONV_TYPE_SINGLE and CONV_TYPE_GROUP map to a known kind; every other AIMConvType
     * returns UNDEF, and a null argument makes the enum switch throw NullPointerException.
     */
    public static EIMConversationTypeEnum forConvType(AIMConvType convType) {
        switch (convType) {
            case CONV_TYPE_SINGLE:
                return SINGLE;
            case CONV_TYPE_GROUP:
                return MULTI;
        }
        return UNDEF;
    }

}
