package me.ele.im.event;

/**
 * Posted when the chat SDK finishes initialising: state 1 on success, 0 on failure, with the
 * failure reason in msg.
 */
public class IMInitEvent {

    private final int initState;
    final String msg;

    public IMInitEvent(int initState, String msg) {
        this.initState = initState;
        this.msg = msg;
    }

    public int getInitState() {
        return initState;
    }
}
