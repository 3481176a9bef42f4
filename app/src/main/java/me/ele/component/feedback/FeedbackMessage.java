/*
 * Gson model for a feedback reply, holding a message text and a toast text.
 */
package me.ele.component.feedback;

import com.google.gson.annotations.SerializedName;

public class FeedbackMessage {
    /**
     * 文本消息
     */
    @SerializedName("message")
    public String message;

    /**
     * 弹出框
     */
    @SerializedName("toast")
    public String toast;
}
