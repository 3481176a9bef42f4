/*
 * One step of an order's progress list, parsed by Gson. It holds a title, a description, a
 * formatted time, a processing state, optional actions and rider contact info. isDone, isDoing and
 * isTodo all read the single processingType field, so at most one of them is true.
 */
package me.ele.order.biz.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProcessStep {

    public static enum ProcessingType {
        @SerializedName("0")
        DONE,
        @SerializedName("1")
        DOING,
        @SerializedName("2")
        TODO
    }

    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("formatted_time")
    private String formattedTime;
    @SerializedName("processing_type")
    private ProcessingType processingType;
    @SerializedName("actions")
    private List<ProcessAction> actions;
    @SerializedName("deliver_info")
    private RiderContact deliverInfo;

    public class ProcessAction {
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

        public boolean isComplete() {
            // An action is usable only when both content and url are non-empty. TextUtils.isEmpty
            // treats null as empty.
            return !TextUtils.isEmpty(content) && !TextUtils.isEmpty(url);
        }
    }

    public String getTitle() {
        return title;
    }

    public boolean isDoing() {
        return processingType == ProcessingType.DOING;
    }

    public boolean isDone() {
        return processingType == ProcessingType.DONE;
    }

    public boolean isTodo() {
        return processingType == ProcessingType.TODO;
    }

    public String getDescription() {
        return description;
    }

    public String getFormattedTime() {
        return formattedTime;
    }

    public List<ProcessAction> getActions() {
        return actions;
    }

    public RiderContact getDeliverInfo() {
        return deliverInfo;
    }
}
