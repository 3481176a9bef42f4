/*
 * Turns a page-structure JSON string plus a list of keyed data objects into an ordered list of
 * template and data pairs for rendering. parsePage copies the template map, structure map and page
 * info out of a PageInfoPO and indexes the data items by key; buildComponents then walks the
 * structure list stored under "root", looks up each item's template by template id and its data by
 * code, and keeps only items where both are found. The public maps can also be set through the
 * setters and queried with findTemplate and findData.
 */
package me.ele.component.mist.model;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.biz.model.PageInfoPO;
import me.ele.component.mist.biz.orderList.TemplateItem;
import me.ele.component.mist.download2.MistTemplate;

public class PageData {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Only the structure list under this key becomes components; buildComponents ignores other
     * structure keys.
     */
    private static final String ROOT_KEY = "root";

    @JSONField(name = "structure")
    public Map<String, List<TemplateItem>> structures;

    @JSONField(name = "data")
    public Map<String, JSONObject> data;

    @JSONField(name = "template")
    public Map<String, MistTemplatePO> templates;

    @JSONField(name = "pageInfo")
    public PageConfig2 pageInfo;


    public Map<String, JSONObject> getData() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "55886") ? (Map) ipChange.ipc$dispatch("55886", new Object[]{this}) : this.data;
    }

    public void setData(Map<String, JSONObject> data2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55952")) {
            ipChange.ipc$dispatch("55952", new Object[]{this, data2});
        } else {
            this.data = data2;
        }
    }

    public Map<String, MistTemplatePO> getTemplates() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "55924") ? (Map) ipChange.ipc$dispatch("55924", new Object[]{this}) : this.templates;
    }

    public void setTemplates(Map<String, MistTemplatePO> templates2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55984")) {
            ipChange.ipc$dispatch("55984", new Object[]{this, templates2});
        } else {
            this.templates = templates2;
        }
    }

    public Map<String, List<TemplateItem>> getStructures() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "55913") ? (Map) ipChange.ipc$dispatch("55913", new Object[]{this}) : this.structures;
    }

    public void setStructures(Map<String, List<TemplateItem>> structures2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55973")) {
            ipChange.ipc$dispatch("55973", new Object[]{this, structures2});
        } else {
            this.structures = structures2;
        }
    }

    public PageConfig2 getPageInfo() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "55906") ? (PageConfig2) ipChange.ipc$dispatch("55906", new Object[]{this}) : this.pageInfo;
    }

    public void setPageInfo(PageConfig2 pageInfo2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55961")) {
            ipChange.ipc$dispatch("55961", new Object[]{this, pageInfo2});
        } else {
            this.pageInfo = pageInfo2;
        }
    }

    @Nullable
    public MistTemplate findTemplate(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55899")) {
            return (MistTemplate) ipChange.ipc$dispatch("55899", new Object[]{this, id});
        }
        MistTemplate template = null;
        // Returns null when there is no template map, the id is absent, or the id maps to a null
        // entry; otherwise the stored entry is converted on each call.
        if (this.templates == null || !this.templates.containsKey(id)) {
            return null;
        }
        MistTemplatePO po = this.templates.get(id);
        if (po != null) {
            template = po.toMistTemplate();
        }
        return template;
    }

    @Nullable
    public JSONObject findData(String templateCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55891")) {
            return (JSONObject) ipChange.ipc$dispatch("55891", new Object[]{this, templateCode});
        } else if (this.data == null) {
            return null;
        } else {
            return this.data.get(templateCode);
        }
    }

    @Nullable
    private static PageData parsePage(String structureJSON, List<DataItem> dataItems) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55872")) {
            return (PageData) ipChange.ipc$dispatch("55872", new Object[]{structureJSON, dataItems});
        }
        // Any exception here, such as malformed JSON or a null dataItems list, is printed and
        // turned into a null result.
        try {
            PageData pageData = new PageData();
            PageInfoPO pageInfo = (PageInfoPO) JSON.parseObject(structureJSON, PageInfoPO.class);
            pageData.templates = pageInfo.getTemplate();
            pageData.structures = pageInfo.getStructure();
            pageData.pageInfo = pageInfo.getPageInfo();
            Map<String, JSONObject> map = new HashMap<>();
            // Items sharing a key overwrite each other, so the last one wins; two items keyed "a"
            // leave only the second.
            for (DataItem item : dataItems) {
                map.put(item.key, item.value);
            }
            pageData.data = map;
            return pageData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<Pair<MistTemplate, JSONObject>> buildComponents(String structureJSON, List<DataItem> dataItems) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55940")) {
            return (List) ipChange.ipc$dispatch("55940", new Object[]{structureJSON, dataItems});
        }
        // Starts empty so every failure path, from a parse failure to a missing "root" list,
        // returns an empty list rather than null.
        List<Pair<MistTemplate, JSONObject>> result = new ArrayList<>();
        PageData data = parsePage(structureJSON, dataItems);
        if (!(data == null || data.getStructures() == null)) {
            List<TemplateItem> list = data.getStructures().get(ROOT_KEY);
            if (list == null) {
                return result;
            }
            // Output keeps the root list's order; an item whose template id or code has no match
            // is skipped, so three items with the middle one lacking data give two pairs.
            for (TemplateItem item : list) {
                MistTemplate template = data.findTemplate(item.getTemplateId());
                JSONObject stash = data.findData(item.getCode());
                if (!(template == null || stash == null)) {
                    result.add(new Pair(template, stash));
                }
            }
        }
        return result;
    }

    /**
     * One data entry as supplied by the caller; its key must match a TemplateItem code to be used.
     */
    public static class DataItem {

        public String key;
        public JSONObject value;
    }
}
