/*
 * Converts conversation types to integer codes with getValue, and converts codes back with
 * forNumber, which the int overload of valueOf also calls. Any code outside 0 to 4, including -1,
 * returns UNDEF rather than null, so callers can switch on the result without a null check.
 */
package me.ele.pim.android.client.constant;

public enum IMConversationTypeEnum {
    UNDEF(-1, "未知"),               //未知
    SINGLE(0, "单聊"),               //单聊
    MULTI(1, "群聊"),                //群聊
    SYSTEM(2, "系统"),               //系统
    OFFICIAL(3, "公众号"),           //公众号会话
    HELPER(4, "助手号");             //助手号

    private int value = 0;
    private String desc = null;

    private IMConversationTypeEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public final int getValue() {
        return value;
    }

    public static IMConversationTypeEnum valueOf(int value) {
        return forNumber(value);
    }

    /**
     * For example, forNumber(3) returns OFFICIAL, and forNumber(5) falls through the empty default
     * to UNDEF.
     */
    public static IMConversationTypeEnum forNumber(int value) {
        switch (value) {
            case 0:
                return SINGLE;
            case 1:
                return MULTI;
            case 2:
                return SYSTEM;
            case 3:
                return OFFICIAL;
            case 4:
                return HELPER;
            default:
        }
        return UNDEF;
    }
}
