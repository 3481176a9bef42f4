package me.ele;

/**
 * A failure of the IM's MQTT channel, with the channel's code (a connect ack code, or a transport
 * code such as 32103 for a server that can't be reached and 32104 for a client not connected).
 */
public class ImException extends Exception {

    private final int code;

    public ImException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ImException{code=" + code + ", message=" + getMessage() + "}";
    }
}
