/*
 * Holds a module's layout settings as read from JSON by fastjson, with each field mapped to the
 * key named in its JSONField annotation. Keys missing from the JSON keep Java defaults: null
 * strings, false for hasMore, and "none" for stickyOption.
 */
package me.ele.component.mist.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ModuleConfig {

    @JSONField(name = "position")
    public String position;

    @JSONField(name = "moduleName")
    public String moduleName;

    @JSONField(name = "popupName")
    public String popupName;

    @JSONField(name = "downloadStrategy")
    public String downloadStrategy;

    @JSONField(name = "scrollMode")
    public ScrollConfig scrollMode;

    @JSONField(name = "hasMore")
    public boolean hasMore;

    public String getPosition() {
        return position;
    }

    public ScrollConfig getScrollMode() {
        return scrollMode;
    }

    public String getPopupName() {
        return popupName;
    }

    /**
     * This is the only setter, so callers can replace the popup name after parsing.
     */
    public void setPopupName(String popupName) {
        this.popupName = popupName;
    }

    public static class ScrollConfig {
        @JSONField(name = "stickyOption")
        public String stickyOption = "none";

        public String getStickyOption() {
            return stickyOption;
        }
    }
}
