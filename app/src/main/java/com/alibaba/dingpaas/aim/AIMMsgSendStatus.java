package com.alibaba.dingpaas.aim;

/** Enum of the IM engine: the send status of a message; TransferUtils.MsgStateIM2ToIM1 maps 0 to sent, 1 to sending and 2 to offline (failed). */
public enum AIMMsgSendStatus {
    SEND_STATUS_SENDING(1),
    SEND_STATUS_SENT_SUCCESS(0),
    SEND_STATUS_SEND_FAIL(2),
    ;

    private final int value;

    AIMMsgSendStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMsgSendStatus forValue(int value) {
        for (AIMMsgSendStatus v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}
