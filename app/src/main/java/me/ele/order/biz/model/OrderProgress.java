/*
 * Models one step of an order's progress as parsed by Gson: a title, a description with its color,
 * time text, a list of actions, call info and a status enum. The status stays private and is read
 * only through isProcessing, isDone and isTodo. Each nested action reports through isComplete
 * whether both of its strings are filled.
 */
package me.ele.order.biz.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderProgress {

    @SerializedName("title")
    private String title;

    @SerializedName("processing_type")
    private TaskStatus processingType;

    @SerializedName("description")
    private String description;

    @SerializedName("description_color")
    private String descriptionColor;

    @SerializedName("formatted_time")
    private String formattedTime;

    @SerializedName("actions")
    private List<TaskAction> actions;

    @SerializedName("deliver_info")
    private CallInfo deliverInfo;

    public enum TaskStatus {
        @SerializedName("0")
        DONE,

        @SerializedName("1")
        DOING,

        @SerializedName("2")
        TODO
    }

    public class TaskAction {

        @SerializedName("content")
        private String content;

        @SerializedName("url")
        private String url;

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        /**
         * TextUtils.isEmpty treats both null and "" as empty. For example, content "Call" with url
         * "" gives false, and only two non-empty strings give true.
         */
        public boolean isComplete() {
            return !TextUtils.isEmpty(content) && !TextUtils.isEmpty(url);
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * If processingType is null, for example when the key is absent, this check and the two checks
     * below all return false.
     */
    public boolean isProcessing() {
        return processingType == TaskStatus.DOING;
    }

    public boolean isDone() {
        return processingType == TaskStatus.DONE;
    }

    public boolean isTodo() {
        return processingType == TaskStatus.TODO;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionColor() {
        return descriptionColor;
    }

    public String getFormattedTime() {
        return formattedTime;
    }

    public List<TaskAction> getActions() {
        return actions;
    }

    public CallInfo getDeliverInfo() {
        return deliverInfo;
    }
}
