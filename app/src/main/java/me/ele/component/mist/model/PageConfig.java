/*
 * Carries page-level settings parsed by fastjson, each public field bound to a JSON key through
 * @JSONField. The nested ScrollMode holds a block's sticky option and type. The getters return the
 * fields as parsed, and popupName is the only field with a setter.
 */
package me.ele.component.mist.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PageConfig {

    private static transient /* synthetic */ IpChange $ipChange;
    @JSONField(name = "position")
    public String position;
    @JSONField(name = "scrollMode")
    public ScrollMode scrollMode;
    /**
     * 下载策略
     */
    @JSONField(name = "downloadStrategy")
    public String downloadStrategy;
    /**
     * 模块名称
     */
    @JSONField(name = "moduleName")
    public String moduleName;
    /**
     * A primitive, so it reads false when the key is absent.
     */
    @JSONField(name = "hasMore")
    public boolean hasMore;
    @JSONField(name = "popupName")
    public String popupName;
    /**
     * The page's id, code and scene as the page info sends them; pageId reads 0 when absent.
     */
    @JSONField(name = "pageId")
    public int pageId;
    @JSONField(name = "pageCode")
    public String pageCode;
    @JSONField(name = "sceneCode")
    public String sceneCode;
    /**
     * Whether the templates load synchronously, and for how many seconds at most.
     */
    @JSONField(name = "sync")
    public boolean sync;
    /**
     * A primitive int, so it reads 0 when the key is absent.
     */
    @JSONField(name = "syncTimeout")
    public int syncTimeout;
    /** How the page or block renders, for example "async". */
    @JSONField(name = "renderType")
    public String renderType;

    public int getPageId() {
        return this.pageId;
    }

    public String getPosition() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "55867") ? (String) ipChange.ipc$dispatch("55867", new Object[]{this}) : this.position;
    }

    public ScrollMode getScrollMode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "55873") ? (ScrollMode) ipChange.ipc$dispatch("55873", new Object[]{this}) : this.scrollMode;
    }

    public String getPopupName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "55861") ? (String) ipChange.ipc$dispatch("55861", new Object[]{this}) : this.popupName;
    }

    /**
     * Lets callers replace the popup name after parsing.
     */
    public void setPopupName(String popupName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55875")) {
            ipChange.ipc$dispatch("55875", new Object[]{this, popupName});
        } else {
            this.popupName = popupName;
        }
    }

    /**
     * Nested object under the "scrollMode" key; getScrollMode returns null when the page sends
     * none, so callers must check it before calling getStickyOption.
     */
    public static class ScrollMode {

        private static transient /* synthetic */ IpChange $ipChange;
        /**
         * Initialised to "none", so a scroll mode without a stickyOption key still reports "none".
         */
        @JSONField(name = "stickyOption")
        public String stickyOption = "none";
        /** Where the block sticks while scrolling, for example "top". */
        @JSONField(name = "type")
        public String type;

        public String getStickyOption() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "55887") ? (String) ipChange.ipc$dispatch("55887", new Object[]{this}) : this.stickyOption;
        }
    }
}
