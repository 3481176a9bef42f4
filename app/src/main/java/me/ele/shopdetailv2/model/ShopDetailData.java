/*
 * Holds a shop detail page response that fastjson binds from the keys body, extInfo, footer and
 * header, and decides whether enough of it arrived to render. Each section is a PageSection that
 * wraps a PageModel2. Its isPageEmpty treats a missing page, or missing or empty page data, as
 * empty, and all the validity checks build on it. isInValid needs a non-empty header, extInfo and
 * body map, headInValid looks at the header alone, and bodyInValid looks at extInfo plus the body
 * sections. Every method first asks AndroidInstantRuntime whether $ipChange supports its key, and
 * if so returns the result of ipc$dispatch instead of running its own body.
 */
package me.ele.shopdetailv2.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.PageModel2;

public class ShopDetailData implements Serializable {
    private static transient IpChange $ipChange;
    @JSONField(name = "body")
    public Map<String, PageSection> body;
    @JSONField(name = "extInfo")
    public JSONObject extInfo;
    @JSONField(name = "footer")
    public PageSection footer;
    @JSONField(name = "header")
    public PageSection header;
    /**
     * Marked transient, so Java serialization of this Serializable object leaves it out, and it
     * has no JSONField name.
     */
    public transient String mBrandId;

    public static class PageSection {
        private static transient IpChange $ipChange;
        @JSONField(name = "page")
        public PageModel2 page;
        @JSONField(name = "pageExt")
        public JSONObject pageExt;

        /**
         * When the page is empty this returns a fresh empty list rather than null, so callers can
         * iterate. Otherwise it hands back whatever getAgentVOList returns.
         */
        public List<BlockState> getAgents() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24681")) {
                return (List) ipChange.ipc$dispatch("24681", new Object[]{this});
            } else if (isPageEmpty()) {
                return new ArrayList();
            } else {
                return this.page.getAgentVOList();
            }
        }

        public boolean isPageEmpty() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24683")) {
                return ((Boolean) ipChange.ipc$dispatch("24683", new Object[]{this})).booleanValue();
            }
            PageModel2 pageModel2 = this.page;
            // Example: a page whose data has size 0 counts as empty, the same as a null page or
            // null data.
            if (pageModel2 == null || pageModel2.data == null || this.page.data.isEmpty()) {
                return true;
            }
            return false;
        }
    }

    public JSONObject getExtInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24646")) {
            return (JSONObject) ipChange.ipc$dispatch("24646", new Object[]{this});
        }
        return this.extInfo;
    }

    public PageSection getFooter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24649")) {
            return (PageSection) ipChange.ipc$dispatch("24649", new Object[]{this});
        }
        return this.footer;
    }

    public PageSection getHeader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24652")) {
            return (PageSection) ipChange.ipc$dispatch("24652", new Object[]{this});
        }
        return this.header;
    }

    public Map<String, PageSection> getBody() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24643")) {
            return (Map) ipChange.ipc$dispatch("24643", new Object[]{this});
        }
        return this.body;
    }

    /**
     * The checks run in the order header, extInfo, body and stop at the first failure. Unlike
     * bodyInValid, this accepts a body whose sections all have empty pages, as long as the map has
     * entries.
     */
    public boolean isInValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24660")) {
            return ((Boolean) ipChange.ipc$dispatch("24660", new Object[]{this})).booleanValue();
        }
        PageSection pageSection = this.header;
        if (pageSection == null || pageSection.isPageEmpty()) {
            return true;
        }
        JSONObject jSONObject = this.extInfo;
        if (jSONObject == null || jSONObject.isEmpty()) {
            return true;
        }
        Map<String, PageSection> map = this.body;
        if (map == null || map.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Only the header is examined; the result is true when the header is null or its page has no
     * data.
     */
    public boolean headInValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24656")) {
            return ((Boolean) ipChange.ipc$dispatch("24656", new Object[]{this})).booleanValue();
        }
        PageSection pageSection = this.header;
        if (pageSection == null) {
            return true;
        }
        return pageSection.isPageEmpty();
    }

    /**
     * This also fails when extInfo is missing or empty, so a body that has data still counts as
     * invalid without extInfo. Example: with two sections, the first empty and the second with
     * data, the loop returns false on the second pass; if both are empty the loop ends and true is
     * returned.
     */
    public boolean bodyInValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24636")) {
            return ((Boolean) ipChange.ipc$dispatch("24636", new Object[]{this})).booleanValue();
        }
        JSONObject jSONObject = this.extInfo;
        if (jSONObject == null || jSONObject.isEmpty()) {
            return true;
        }
        Map<String, PageSection> map = this.body;
        if (map == null || map.isEmpty()) {
            return true;
        }
        Collection<PageSection> values = this.body.values();
        if (values == null) {
            return true;
        }
        // The body is valid as soon as one section has page data.
        for (PageSection pageSection : values) {
            if (!pageSection.isPageEmpty()) {
                return false;
            }
        }
        return true;
    }
}
