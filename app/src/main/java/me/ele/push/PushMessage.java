/*
 * Carries one dispatched push message: its type, its content converted to the handler's class, the
 * message ids and the channel handler it came through. acknowledge reports the message's status
 * back through PushManager using those ids and the channel type.
 */
package me.ele.push;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Push Message Class.
 * It has the message type and content payload, plus the {@link #handler} channel it came from.
 */

public class PushMessage<T> {
    @Expose(serialize = false, deserialize = false)
    Long id;
    @SerializedName("type")
    String type;
    @SerializedName("content")
    T content;
    @Expose(serialize = false, deserialize = false)
    Long tpid;
    @Expose(serialize = false, deserialize = false)
    PushHandler handler;

    public PushMessage(String type, T content) {
        this.type = type;
        this.content = content;
    }

    /**
     * Used by the dispatcher, which copies the ids from the payload and then calls setHandler.
     */
    PushMessage(Long id, Long tpid, String type, T content) {
        this.id = id;
        this.tpid = tpid;
        this.type = type;
        this.content = content;
    }

    void setHandler(PushHandler handler) {
        this.handler = handler;
    }

    public PushHandler getHandler() {
        return handler;
    }

    /**
     * @return Push Message Content Payload.
     */
    public T getContent() {
        return content;
    }

    public Long getId() {
        return id;
    }

    public Long getTpid() {
        return tpid;
    }

    /**
     * Dereferences handler to get the channel type, so a message built with the public constructor
     * and no handler throws a NullPointerException here.
     */
    public void acknowledge(MessageStatus callback) {
        PushManager.reportMessageStatus(id, tpid, handler.getChannelType(), callback);
    }
}
