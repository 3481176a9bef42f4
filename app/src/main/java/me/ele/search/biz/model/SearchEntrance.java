/*
 * Parses one search entrance block: a list of Entrance items under "items" and a template chosen
 * by the "code" string. Gson maps the three annotated strings to ENTRY, BANNER and HELP_BUY, and
 * an unmatched or missing code leaves the field null, which getTemplateType reports as DEFAULT.
 * getEntrances returns a new empty list when items are absent, so callers can loop without a null
 * check, but that empty list is not stored back.
 */
package me.ele.search.biz.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class SearchEntrance {

    // When set by the hotfix runtime, calls are dispatched to the patched implementation.
    public static transient volatile IpChange $ipChange;
    @SerializedName("items")
    public List<Entrance> entrances;
    @SerializedName("code")
    public Template template;

    public enum Template {
        /**
         * Has no serialized name; getTemplateType returns it whenever the parsed template is null.
         */
        DEFAULT,
        @SerializedName("keyword_entry_template")
        ENTRY,
        @SerializedName("keyword_banner_template")
        BANNER,
        @SerializedName("keyword_none_entry_template")
        HELP_BUY;

        // When set by the hotfix runtime, calls are dispatched to the patched implementation.
        public static transient volatile IpChange $ipChange;
    }

    static {
        ReportUtil.addClassCallTime(1975904223);
    }

    public List<Entrance> getEntrances() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A new ArrayList is made on every call while entrances is null, so adding to the
            // returned list does not change this object.
            return this.entrances == null ? new ArrayList() : this.entrances;
        }
        return (List) ipChange.ipc$dispatch("getEntrances.()Ljava/util/List;", new Object[]{this});
    }

    @NonNull
    public Template getTemplateType() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.template == null ? Template.DEFAULT : this.template;
        }
        return (Template) ipChange.ipc$dispatch("getTemplateType.()Lme/ele/search/biz/model/SearchEntrance$Template;", new Object[]{this});
    }
}
