package me.ele.service.share.wrapper;

/** Posted on the event bus when a share to a channel ("qq", "dd_talk", ...) ends. */
public class ShareResultEvent {
    private final String channel;
    private final boolean success;

    public ShareResultEvent(String channel, boolean success) {
        this.channel = channel;
        this.success = success;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isSuccess() {
        return success;
    }
}
