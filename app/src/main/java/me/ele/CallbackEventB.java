package me.ele;

/**
 * A request that the server failed to answer: it broke on the server's side. A ResultCallback
 * hands it to its onFailure/onError step for this kind.
 */
public class CallbackEventB extends ApiError2 {

    public CallbackEventB(String message) {
        super(message);
    }

    public CallbackEventB(int code, String name, String message) {
        super(code, name, message);
    }

    public CallbackEventB(Throwable cause) {
        super(cause);
    }
}
