/*
 * Maps network notification codes in the 1000s to enum constants, and getValue gives the reverse
 * direction. The group events take codes 1001 to 1006, and the read notice takes 1100.
 */
package me.ele.pim.android.client.constant;

/**
 * 网络通知消息枚举
 */
public enum  IMNotificationType {
    UNDEF(-1, "未定义"),
    GROUP_CREAT(1001, "群创建"),
    GROUP_MEMBER_ADD(1002, "群成员加入"),
    GROUP_MEMBER_DELETE(1003, "群成员移除"),
    GROUP_UPDATE(1004, "群更新"),
    GROUP_MEMBER_UPDATE(1005, "群成员更新"),
    GROUP_DELETE(1006, "群解散"),
    MESSAGE_BE_READ(1100,"消息已读");

    private int value;
    private String desc;

    private IMNotificationType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public final int getValue() {
        return value;
    }

    public static IMNotificationType valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Each case assigns the local variable and then breaks, so exactly one constant is returned;
     * without a break, control would fall into the next case and return the wrong event. Codes
     * 1001 to 1006 map to the group constants in order, so 1004 gives GROUP_UPDATE, and any other
     * code takes the default and returns UNDEF.
     */
    public static IMNotificationType forNumber(int value) {
        IMNotificationType imNotificationType;
        switch (value) {
            case 1001:
                imNotificationType = GROUP_CREAT;
                break;
            case 1002:
                imNotificationType = GROUP_MEMBER_ADD;
                break;
            case 1003:
                imNotificationType = GROUP_MEMBER_DELETE;
                break;
            case 1004:
                imNotificationType = GROUP_UPDATE;
                break;
            case 1005:
                imNotificationType = GROUP_MEMBER_UPDATE;
                break;
            case 1006:
                imNotificationType = GROUP_DELETE;
                break;
            default:
                imNotificationType = UNDEF;
        }
        return imNotificationType;
    }
}
