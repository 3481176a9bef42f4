/*
 * Gson model of a Taco message: the JSON keys type, content, tpid and id map to its fields, and
 * content stays as raw JSON.
 */
package me.ele.application.taco;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

class TacoMessage {
    @SerializedName("type")
    String messageType;

    @SerializedName("content")
    JsonElement content;

    @SerializedName("tpid")
    long topicId;

    @SerializedName("id")
    Long messageId;

    TacoMessage() {
    }
}
