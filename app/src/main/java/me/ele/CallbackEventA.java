package me.ele;

/**
 * A request that failed on the way: the network could not reach the server. A ResultCallback hands
 * it to its onFailure/onError step for this kind.
 */
public class CallbackEventA extends ApiError2 {

    public CallbackEventA(String message) {
        super(message);
    }

    public CallbackEventA(int code, String name, String message) {
        super(code, name, message);
    }

    public CallbackEventA(Throwable cause) {
        super(cause);
    }
}
