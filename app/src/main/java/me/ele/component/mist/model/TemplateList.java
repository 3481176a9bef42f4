/*
 * Maps a JSON list under the "root" key into TemplateItem objects through Gson's @SerializedName.
 * Each item carries a code, a template id and a PageConfig as its meta. Accessors return their
 * fields directly unless AndroidInstantRuntime.support reports a replacement for their id.
 */
package me.ele.component.mist.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TemplateList {
    private static transient IpChange $ipChange;
    /**
     * Stays null when the JSON has no "root" key, so getItems can return null rather than an empty
     * list.
     */
    @SerializedName("root")
    private List<TemplateItem> items;

    public List<TemplateItem> getItems() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "55910") ? (List)change.ipc$dispatch("55910", new Object[]{this}) : this.items;
    }

    public static class TemplateItem {
        private static transient IpChange $ipChange;
        @SerializedName("code")
        private String code;
        @SerializedName("templateId")
        private String templateId;
        /**
         * Typed as PageConfig, not the fastjson-mapped PageConfig2 in this package, and filled by
         * Gson like the rest of the item.
         */
        @SerializedName("meta")
        private PageConfig meta;

        public String getCode() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "55855") ? (String)change.ipc$dispatch("55855", new Object[]{this}) : code;
        }

        public String getTemplateId() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "55881") ? (String)change.ipc$dispatch("55881", new Object[]{this}) : templateId;
        }

        public PageConfig getMeta() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "55870") ? (PageConfig)change.ipc$dispatch("55870", new Object[]{this}) : meta;
        }
    }
}
