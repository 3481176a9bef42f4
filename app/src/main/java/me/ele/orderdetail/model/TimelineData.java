/*
 * Models an order timeline read from JSON: a result list of TimelineItem steps. Each step has a
 * title, a description and its colour, a formatted time, a processing state, optional actions and
 * optional delivery info. The enum constants carry the @JSONField names "0", "1" and "2", and
 * isDone, isDoing and isTodo compare an item's state against them. TimelineAction.isValid lets
 * callers drop actions that lack text or a link, and DeliverInfo turns the integer is_ninja into a
 * boolean. The nested classes are inner, not static, so each instance needs an enclosing
 * TimelineData.
 */
package me.ele.orderdetail.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class TimelineData {
    private static transient IpChange $ipChange;
    @JSONField(name = "result")
    public List<TimelineItem> result;

    public enum ProcessingType {
        @JSONField(name = "0")
        DONE,
        @JSONField(name = "1")
        DOING,
        @JSONField(name = "2")
        TODO
    }

    /**
     * Returns the stored list reference rather than a copy, so edits to it change this object; it
     * is null if nothing assigned it.
     */
    public List<TimelineItem> getResult() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "966")) {
            return (List) ipChange.ipc$dispatch("966", new Object[]{this});
        }
        return this.result;
    }

    /**
     * One step of the timeline; when processingType is null, isDone, isDoing and isTodo all return
     * false.
     */
    public class TimelineItem {
        private static transient IpChange $ipChange;
        @JSONField(name = "actions")
        public List<TimelineAction> actions;
        @JSONField(name = "deliver_info")
        public DeliverInfo deliverInfo;
        @JSONField(name = "description")
        public String description;
        @JSONField(name = "description_color")
        public String descriptionColor;
        @JSONField(name = "formatted_time")
        public String formattedTime;
        @JSONField(name = "processing_type")
        public ProcessingType processingType;
        @JSONField(name = "title")
        public String title;

        public String getTitle() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1124")) {
                return (String) ipChange.ipc$dispatch("1124", new Object[]{this});
            }
            return this.title;
        }

        public boolean isDoing() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1133")) {
                return ((Boolean) ipChange.ipc$dispatch("1133", new Object[]{this})).booleanValue();
            }
            // Compares enum constants by identity, which yields false for a null state instead of
            // throwing.
            return this.processingType == ProcessingType.DOING;
        }

        public boolean isDone() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1148")) {
                return ((Boolean) ipChange.ipc$dispatch("1148", new Object[]{this})).booleanValue();
            }
            return this.processingType == ProcessingType.DONE;
        }

        public boolean isTodo() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1157")) {
                return ((Boolean) ipChange.ipc$dispatch("1157", new Object[]{this})).booleanValue();
            }
            return this.processingType == ProcessingType.TODO;
        }

        public String getDescription() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1107")) {
                return (String) ipChange.ipc$dispatch("1107", new Object[]{this});
            }
            return this.description;
        }

        public String getDescriptionColor() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1117")) {
                return (String) ipChange.ipc$dispatch("1117", new Object[]{this});
            }
            return this.descriptionColor;
        }

        public String getFormattedTime() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1071")) {
                return (String) ipChange.ipc$dispatch("1071", new Object[]{this});
            }
            return this.formattedTime;
        }

        /**
         * May be null or contain actions that fail isValid, so filter with isValid before showing
         * them.
         */
        public List<TimelineAction> getActions() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1049")) {
                return (List) ipChange.ipc$dispatch("1049", new Object[]{this});
            }
            return this.actions;
        }

        /**
         * Null unless deliver_info was set; check it before calling isNinja or getPhoneNumber.
         */
        public DeliverInfo getDeliverInfo() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1096")) {
                return (DeliverInfo) ipChange.ipc$dispatch("1096", new Object[]{this});
            }
            return this.deliverInfo;
        }
    }

    public class TimelineAction {
        private static transient IpChange $ipChange;
        @JSONField(name = "content")
        public String content;
        @JSONField(name = "url")
        public String url;

        public String getContent() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "993")) {
                return (String) ipChange.ipc$dispatch("993", new Object[]{this});
            }
            return this.content;
        }

        public String getUrl() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "987")) {
                return (String) ipChange.ipc$dispatch("987", new Object[]{this});
            }
            return this.url;
        }

        /**
         * True only when content and url are both non-null and non-empty; TextUtils.isEmpty treats
         * null as empty, so an action with content "Call" and a null url is invalid.
         */
        public boolean isValid() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1008")) {
                return ((Boolean) ipChange.ipc$dispatch("1008", new Object[]{this})).booleanValue();
            }
            return (TextUtils.isEmpty(this.content) || TextUtils.isEmpty(this.url)) ? false : true;
        }
    }

    /**
     * Delivery details for a step; the JSON gives is_ninja as an integer rather than a boolean.
     */
    public class DeliverInfo {
        private static transient IpChange $ipChange;
        @JSONField(name = "is_ninja")
        public int ninja;
        @JSONField(name = "phone_number")
        public String phoneNumber;

        public String getPhoneNumber() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1178")) {
                return (String) ipChange.ipc$dispatch("1178", new Object[]{this});
            }
            return this.phoneNumber;
        }

        public boolean isNinja() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1182")) {
                return ((Boolean) ipChange.ipc$dispatch("1182", new Object[]{this})).booleanValue();
            }
            // Only the exact value 1 counts: 0, 2 or -1 all give false, as does an unset field,
            // since the int defaults to 0.
            return this.ninja == 1;
        }
    }
}
