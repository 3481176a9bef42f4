package me.ele.pim;

/**
 * The enums of the IM's MQTT packets.
 */
public final class MqttEnums {

    private MqttEnums() {
    }

    /**
     * The kind of party a packet is addressed to or sent by, with the same numbers as the IM's
     * conversation types; NATURAL is the plain delivery mode of a chat message.
     */
    public enum MqttChatType {
        UNDEF(-1),
        SINGLE(0),
        MULTI(1),
        SYSTEM(2),
        OFFICIAL(3),
        HELPER(4),
        NATURAL(5);

        private final int number;

        MqttChatType(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        /** Any number without a constant gives UNDEF. */
        public static MqttChatType fromValue(int value) {
            for (MqttChatType type : values()) {
                if (type.number == value) {
                    return type;
                }
            }
            return UNDEF;
        }
    }
}
