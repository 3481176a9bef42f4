/*
 * Holds a shop detail page response parsed by fastjson into a header section, a map of named body
 * sections, a footer section and an extension JSON object, and offers checks of whether those
 * parts carry page data. Each getter and check first forwards to $ipChange when
 * AndroidInstantRuntime reports support for its key; otherwise it reads the fields directly. All
 * validity checks rest on SectionData.isPageEmpty, so a section counts as empty when its page or
 * page data is missing or empty.
 */
package me.ele.shopdetailv2.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

import me.ele.component.magex.footer.PageModel2;

public class ShopDetailSections implements Serializable {
    /**
     * Static and transient, so it is never serialized with the object; while it is null, every
     * method runs its own body instead of dispatching.
     */
    private static transient IpChange $ipChange;
    @JSONField(name = "header")
    public SectionData header;
    @JSONField(name = "body")
    public Map<String, SectionData> body;
    @JSONField(name = "footer")
    public SectionData footer;
    @JSONField(name = "extInfo")
    public JSONObject extInfo;

    static {
        // Runs once at class initialization to record use of the class through ReportUtil.
        ReportUtil.addClassCallTime(1201304325);
        ReportUtil.addClassCallTime(1028243835);
    }

    public SectionData getHeader() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "463")) {
            return (SectionData) change.ipc$dispatch("463", new Object[]{this});
        }
        return this.header;
    }

    public Map<String, SectionData> getBody() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "444")) {
            return (Map) change.ipc$dispatch("444", new Object[]{this});
        }
        return this.body;
    }

    public SectionData getFooter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "456")) {
            return (SectionData) change.ipc$dispatch("456", new Object[]{this});
        }
        return this.footer;
    }

    public JSONObject getExtInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "451")) {
            return (JSONObject) change.ipc$dispatch("451", new Object[]{this});
        }
        return this.extInfo;
    }

    public boolean isInValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "477")) {
            return ((Boolean) change.ipc$dispatch("477", new Object[]{this})).booleanValue();
        }
        // The whole response is unusable if any of header, extInfo or body is missing or empty;
        // footer is not checked, so a null footer still passes.
        return this.header == null || this.header.isPageEmpty() || this.extInfo == null || this.extInfo.isEmpty() || this.body == null || this.body.isEmpty();
    }

    public boolean headInValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "468")) {
            return ((Boolean) change.ipc$dispatch("468", new Object[]{this})).booleanValue();
        }
        if (this.header == null) {
            return true;
        }
        return this.header.isPageEmpty();
    }

    public boolean bodyInValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "438")) {
            return ((Boolean) change.ipc$dispatch("438", new Object[]{this})).booleanValue();
        }
        // An empty extInfo makes the body invalid even when sections have data, matching the rule
        // in isInValid.
        if (this.extInfo == null || this.extInfo.isEmpty() || this.body == null || this.body.isEmpty()) {
            return true;
        }
        Collection<SectionData> bodyValues = this.body.values();
        if (bodyValues == null) {
            return true;
        }
        // The body is valid as soon as one section has page data.
        for (SectionData data : bodyValues) {
            // Example: with sections {a: empty page, b: page with one entry}, a is skipped and b
            // returns false.
            if (!data.isPageEmpty()) {
                return false;
            }
        }
        // Reached only when every section is empty.
        return true;
    }

    public static class SectionData {
        private static transient IpChange $ipChange;

        @JSONField(name = "page")
        public PageModel2 page;

        @JSONField(name = "pageExt")
        public JSONObject pageExtInfo;

        static {
            ReportUtil.addClassCallTime(-1331770130);
        }

        public boolean isPageEmpty() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "493")) {
                return ((Boolean) change.ipc$dispatch("493", new Object[]{this})).booleanValue();
            }
            // A missing page, null data and an empty data collection are treated alike;
            // pageExtInfo plays no part.
            return this.page == null || this.page.data == null || this.page.data.isEmpty();
        }
    }
}
