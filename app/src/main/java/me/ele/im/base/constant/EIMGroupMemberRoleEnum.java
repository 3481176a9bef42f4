package me.ele.im.base.constant;

/**
 * Group member roles with the numbers that TransferUtils.MemberRoleIM2ToIM1 gives and the
 * member table stores: user 1, rider 2, merchant 3, retail merchant 4.
 */
public enum EIMGroupMemberRoleEnum {
    UNDEF(-1),
    USER(1),
    HORSEMAN(2),
    MERCHANT(3),
    EBAI_MERCHANT(4);

    private final int value;

    EIMGroupMemberRoleEnum(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Same as {@link #forNumber(int)}.
     */
    public static EIMGroupMemberRoleEnum valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Unknown numbers give UNDEF.
     */
    public static EIMGroupMemberRoleEnum forNumber(int value) {
        for (EIMGroupMemberRoleEnum role : values()) {
            if (role.value == value) {
                return role;
            }
        }
        return UNDEF;
    }
}
