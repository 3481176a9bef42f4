package me.ele.push;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * Push Message Payload.
 * Message type and payload, with the message ids and the channel handler it arrived on.
 */
class PushPayload {
    @SerializedName("id")
    Long id;
    @SerializedName("type")
    String type;
    @SerializedName("content")
    JsonElement content;
    /**
     * Primitive, so a missing tpid reads as 0 while a missing id stays null.
     */
    @SerializedName("tpid")
    long tpid;
    PushHandler handler;
}
