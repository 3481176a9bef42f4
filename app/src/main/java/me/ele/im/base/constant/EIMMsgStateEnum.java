package me.ele.im.base.constant;

/**
 * Send state of a message, numbered as the chat UI reads it (TransferUtils.MsgStateIM2ToIM1):
 * 3 sent, 2 sending, 1 not sent (offline), -1 unknown.
 */
public enum EIMMsgStateEnum {
    UNKNOWN(-1),
    OFFLINE(1),
    SENDING(2),
    SENT(3);

    private final int value;

    EIMMsgStateEnum(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Any number without a state gives UNKNOWN.
     */
    public static EIMMsgStateEnum forNumber(int value) {
        for (EIMMsgStateEnum state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return UNKNOWN;
    }
}
