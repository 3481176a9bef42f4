package me.ele.orderdetail.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class OrderDetailResult {
    /**
     * Read from the JSON key result; stays null when that key is absent.
     */
    @SuppressWarnings("unused")
    @JSONField(name = "result")
    public List<OrderStep> results;

    public List<OrderStep> getResults() {
        return results;
    }

    public class OrderStep {
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "processing_type")
        public ProcessingType processingType;
        @JSONField(name = "description")
        public String description;
        @JSONField(name = "description_color")
        public String descriptionColor;
        @JSONField(name = "formatted_time")
        public String formattedTime;
        @JSONField(name = "actions")
        public List<OrderAction> actions;
        @JSONField(name = "deliver_info")
        public DeliverInfo deliverInfo;

        public String getTitle() {
            return title;
        }

        /**
         * Each of the three state checks returns false when processing_type was absent and the
         * field is null.
         */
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

        public String getDescriptionColor() {
            return descriptionColor;
        }

        public String getFormattedTime() {
            return formattedTime;
        }

        public List<OrderAction> getActions() {
            return actions;
        }

        public DeliverInfo getDeliverInfo() {
            return deliverInfo;
        }
    }

    public enum ProcessingType {
        @JSONField(name = "0")
        DONE, @JSONField(name = "1")
        DOING, @JSONField(name = "2")
        TODO
    }

    public class OrderAction {
        @JSONField(name = "content")
        public String content;
        @JSONField(name = "url")
        public String url;

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        /**
         * An action is complete only when both its text and its link are non-null and non-empty,
         * as judged by TextUtils.isEmpty.
         */
        public boolean isComplete() {
            return !TextUtils.isEmpty(content) && !TextUtils.isEmpty(url);
        }
    }

    public class DeliverInfo {
        @JSONField(name = "phone_number")
        public String phoneNumber;
        @JSONField(name = "is_ninja")
        public int ninja;

        public String getPhoneNumber() {
            return phoneNumber;
        }

        /**
         * Only the integer 1 gives true; a missing field, which parses as 0, or any other value
         * gives false.
         */
        public boolean isNinja() {
            return ninja == 1;
        }
    }
}
