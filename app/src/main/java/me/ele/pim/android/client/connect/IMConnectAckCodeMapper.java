/*
 * Translates a server connect ack code into the code given to connect listeners, or into one of
 * two negative markers that tell handleConnectFailure to retry.
 */
package me.ele.pim.android.client.connect;

class IMConnectAckCodeMapper {

    static final int CODE_COMMON_RECONNECT = -1;
    static final int CODE_SERVER_RECONNECT = -2;

    private static final int ACK_CODE_CLIENT_ID_REJECTED = 1;
    private static final int ACK_CODE_SERVER_UNAVAILABLE = 2;
    private static final int ACK_CODE_TOKEN_INVALID = 3;
    private static final int ACK_CODE_ANOTHER_DEVICE_LOGGED_IN = 4;
    private static final int ACK_CODE_NEED_TO_UPGRADE = 5;
    private static final int ACK_CODE_REPLACE_HOST = 6;

    static int map(int ackCode) {
        int code;
        // Only 1..99 count as server refusals: 3→20, 4→21, 6→22, 5→23, 1→24,
        // 2→CODE_SERVER_RECONNECT, and others such as 50→25. Zero, negatives and 100 or more give
        // CODE_COMMON_RECONNECT.
        if ((ackCode >= ACK_CODE_CLIENT_ID_REJECTED && ackCode < 100)) {
            switch (ackCode) {
                case ACK_CODE_TOKEN_INVALID:
                    code = 20;
                    break;
                case ACK_CODE_ANOTHER_DEVICE_LOGGED_IN:
                    code = 21;
                    break;
                case ACK_CODE_REPLACE_HOST:
                    code = 22;
                    break;
                case ACK_CODE_NEED_TO_UPGRADE:
                    code = 23;
                    break;
                case ACK_CODE_CLIENT_ID_REJECTED:
                    code = 24;
                    break;
                case ACK_CODE_SERVER_UNAVAILABLE:
                    code = CODE_SERVER_RECONNECT;
                    break;
                default:
                    code = 25;
            }
        } else {
            code = CODE_COMMON_RECONNECT;
        }
        return code;
    }
}
