/*
 * Models a timeline reply: the JSON key result becomes a list of TimelineItem entries. Each entry
 * has a TimelineStatus, text fields, a time string, a list of TimelineAction links and a
 * DeliverInfo. An item's status checks compare processingType against one enum constant each, so
 * exactly one of them is true when the status is set. TimelineAction.isActionable and
 * DeliverInfo.isNinja are the only accessors that derive a value instead of returning a stored
 * field. Every accessor first routes through the static $ipChange via
 * AndroidInstantRuntime.support and ipc$dispatch, falling back to the plain field read.
 */
package me.ele.orderdetail.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class OrderTimeline {
    private static transient IpChange $ipChange;

    /**
     * Declared without static, so each instance is tied to an enclosing OrderTimeline object;
     * DeliverInfo and TimelineItem are declared the same way.
     */
    public class TimelineAction {
        private static transient IpChange $ipChange;
        @JSONField(name = "url")
        public String url;
        @JSONField(name = "content")
        public String content;

        public String getContent() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "29846")) {
                return (String) change.ipc$dispatch("29846", new Object[]{this});
            }
            return content;
        }

        public String getUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "29831")) {
                return (String) change.ipc$dispatch("29831", new Object[]{this});
            }
            return url;
        }

        public boolean isActionable() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "29854")) {
                return (Boolean) change.ipc$dispatch("29854", new Object[]{this});
            }
            // TextUtils.isEmpty treats both null and "" as empty, so both strings need at least
            // one character: content "Call" with a null url gives false.
            return !TextUtils.isEmpty(content) && !TextUtils.isEmpty(url);
        }
    }

    public class DeliverInfo {
        private static transient IpChange $ipChange;
        /**
         * Kept as the raw int from the JSON; isNinja turns it into a flag.
         */
        @JSONField(name = "is_ninja")
        public int ninja;
        @JSONField(name = "phone_number")
        public String phoneNumber;

        public String getPhoneNumber() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "29886")) {
                return (String) change.ipc$dispatch("29886", new Object[]{this});
            }
            return phoneNumber;
        }

        public boolean isNinja() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "29893")) {
                return (Boolean) change.ipc$dispatch("29893", new Object[]{this});
            }
            // Only the exact value 1 counts; 0, 2 or a missing key (left at the default 0) all
            // give false.
            return (ninja == 1);
        }
    }

    public class TimelineItem {
        private static transient IpChange $ipChange;

        /**
         * Null when the JSON omits processing_type, and then isDoing, isDone and isTodo all return
         * false.
         */
        @JSONField(name = "processing_type")
        public TimelineStatus processingType;

        @JSONField(name = "title")
        public String title;

        @JSONField(name = "description")
        public String description;

        @JSONField(name = "description_color")
        public String descriptionColor;

        @JSONField(name = "formatted_time")
        public String formattedTime;

        @JSONField(name = "actions")
        public List<TimelineAction> actions;

        @JSONField(name = "deliver_info")
        public DeliverInfo deliverInfo;

        public String getTitle() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30000")) {
                return (String) change.ipc$dispatch("30000", new Object[]{this});
            }
            return title;
        }

        public boolean isDoing() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30015")) {
                return (Boolean) change.ipc$dispatch("30015", new Object[]{this});
            }
            // Compared by identity, which works for enum constants because each exists exactly
            // once; isDone and isTodo use the same test.
            return processingType == TimelineStatus.DOING;
        }

        public boolean isDone() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30022")) {
                return (Boolean) change.ipc$dispatch("30022", new Object[]{this});
            }
            return processingType == TimelineStatus.DONE;
        }

        public boolean isTodo() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30031")) {
                return (Boolean) change.ipc$dispatch("30031", new Object[]{this});
            }
            return processingType == TimelineStatus.TODO;
        }

        public String getDescription() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "29974")) {
                return (String) change.ipc$dispatch("29974", new Object[]{this});
            }
            return description;
        }

        public String getDescriptionColor() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "29989")) {
                return (String) change.ipc$dispatch("29989", new Object[]{this});
            }
            return descriptionColor;
        }

        public String getFormattedTime() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "29933")) {
                return (String) change.ipc$dispatch("29933", new Object[]{this});
            }
            return formattedTime;
        }

        public List<TimelineAction> getActions() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "29906")) {
                return (List) change.ipc$dispatch("29906", new Object[]{this});
            }
            return actions;
        }

        public DeliverInfo getDeliverInfo() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "29959")) {
                return (DeliverInfo) change.ipc$dispatch("29959", new Object[]{this});
            }
            return deliverInfo;
        }
    }

    public enum TimelineStatus {
        @JSONField(name = "0")
        DONE,
        @JSONField(name = "1")
        DOING,
        @JSONField(name = "2")
        TODO
    }

    /**
     * Stays null when the reply has no result key, and getItems hands that null back unchanged.
     */
    @JSONField(name = "result")
    public List<TimelineItem> items;

    public List<TimelineItem> getItems() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29875")) {
            return (List) change.ipc$dispatch("29875", new Object[]{this});
        }
        return items;
    }
}
