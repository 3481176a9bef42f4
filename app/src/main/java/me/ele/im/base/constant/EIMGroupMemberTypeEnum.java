/*
 * Maps group-member roles to integer values and display labels, and looks a role up from its
 * integer. forNumber falls back to UNDEF for any number it does not match, so a lookup never
 * returns null.
 */
package me.ele.im.base.constant;

public enum EIMGroupMemberTypeEnum {

    UNDEF(-1, "未知"),
    OWNER(1, "群主"),
    MANAGER(2, "管理员"),
    NORMAL(3, "普通成员");

    private int value;
    private final String desc;

    EIMGroupMemberTypeEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public final int getValue() {
        return value;
    }

    /** The role's label as shown to users. */
    public final String getDesc() {
        return desc;
    }

    public static EIMGroupMemberTypeEnum valueOf(int v) {
        return forNumber(v);
    }

    /**
     * Even -1, UNDEF's own value, reaches the default branch, and forNumber(4) also returns UNDEF.
     */
    public static EIMGroupMemberTypeEnum forNumber(int v) {
        switch (v) {
            case 1:
                return OWNER;
            case 2:
                return MANAGER;
            case 3:
                return NORMAL;
            default:
                return UNDEF;
        }
    }
}
