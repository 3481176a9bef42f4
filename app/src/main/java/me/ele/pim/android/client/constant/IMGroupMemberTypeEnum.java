/*
 * Maps group member roles to integer codes spaced ten apart (10 owner, 20 manager, 30 normal) and
 * back again. Any other code, such as 15 or -1, returns UNDEF.
 */
package me.ele.pim.android.client.constant;

public enum IMGroupMemberTypeEnum {
    UNDEF(-1, "未知"),
    OWNER(10, "群主"),             //群主
    MANAGER(20, "管理员"),          //管理员
    NORMAL(30, "普通成员");         //普通成员

    private int value = 0;
    /**
     * The desc argument is accepted but never stored, so only the numeric code is kept after
     * construction.
     */
    private IMGroupMemberTypeEnum(int value, String desc){
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static IMGroupMemberTypeEnum valueOf(int value) {
        return forNumber(value);
    }

    public static IMGroupMemberTypeEnum forNumber(int value) {
        switch (value) {
            case 10:
                return OWNER;
            case 20:
                return MANAGER;
            case 30:
                return NORMAL;
            default:
        }
        return UNDEF;
    }
}
