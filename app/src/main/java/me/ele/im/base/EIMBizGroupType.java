package me.ele.im.base;

/**
 * The business kind of a conversation, as its remote extension "groupType" stores it: a user with
 * a restaurant (UR), a user with a rider (UK), or a negative-rating conversation (UN).
 */
public enum EIMBizGroupType {
    UR("UR"),
    UK("UK"),
    UN("UN");

    public final String type;

    EIMBizGroupType(String type) {
        this.type = type;
    }

    /**
     * A value that names no kind gives UR, the default a conversation without the extension has.
     */
    public static EIMBizGroupType forType(String type) {
        for (EIMBizGroupType groupType : values()) {
            if (groupType.type.equals(type)) {
                return groupType;
            }
        }
        return UR;
    }
}
