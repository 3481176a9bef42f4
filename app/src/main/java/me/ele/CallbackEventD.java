package me.ele;

/**
 * A request that failed for another reason than the network or the server. A ResultCallback hands
 * it to its onFailure/onError step for this kind.
 */
public class CallbackEventD extends ApiError2 {

    public CallbackEventD(String message) {
        super(message);
    }

    public CallbackEventD(int code, String name, String message) {
        super(code, name, message);
    }

    public CallbackEventD(Throwable cause) {
        super(cause);
    }
}
