/*
 * Turns a page description JSON string and a list of keyed data entries into templates, a layout
 * structure, page settings and data, then pairs each "root" layout entry's template with its data.
 * parse reads the string with fastjson into PageInfoPO, copies its template, structure and page
 * info, and indexes the data entries by key. buildPairs walks the root list and resolves each
 * entry through findTemplate and findData. The public fields also carry fastjson names, so a
 * PageBundle can be read from JSON directly.
 */
package me.ele.component.mist.model;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.biz.model.PageInfoPO;
import me.ele.component.mist.biz.orderList.OrderListTemplate;
import me.ele.component.mist.download2.MistTemplate;

public class PageBundle {
    @JSONField(name = "data")
    public Map<String, JSONObject> data;
    @JSONField(name = "pageInfo")
    public PageInfo2 pageInfo;
    @JSONField(name = "structure")
    public Map<String, List<OrderListTemplate>> structure;
    @JSONField(name = "template")
    public Map<String, MistTemplatePO> template;

    /**
     * buildPairs reads only the structure list under this key; lists under any other key are
     * ignored.
     */
    private static final String ROOT_KEY = "root";

    public Map<String, JSONObject> getData() {
        return data;
    }

    public void setData(Map<String, JSONObject> data) {
        this.data = data;
    }

    public Map<String, MistTemplatePO> getTemplate() {
        return template;
    }

    public void setTemplate(Map<String, MistTemplatePO> template) {
        this.template = template;
    }

    public Map<String, List<OrderListTemplate>> getStructure() {
        return structure;
    }

    public void setStructure(Map<String, List<OrderListTemplate>> structure) {
        this.structure = structure;
    }

    public PageInfo2 getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo2 pageInfo) {
        this.pageInfo = pageInfo;
    }

    @Nullable
    public MistTemplate findTemplate(String id) {
        MistTemplate mistTemplate = null;
        if (template != null && template.containsKey(id)) {
            MistTemplatePO po = template.get(id);
            if (po != null) {
                mistTemplate = po.toMistTemplate();
            }
        }
        return mistTemplate;
    }

    @Nullable
    public JSONObject findData(String code) {
        if (data == null) {
            return null;
        }
        return data.get(code);

    }

    public static class DataEntry {
        public String key;
        public JSONObject data;
    }

    @Nullable
    private static PageBundle parse(String info, List<DataEntry> data) {
        try {
            PageBundle pageBundle = new PageBundle();
            PageInfoPO pageInfoPO = JSON.parseObject(info, PageInfoPO.class);
            pageBundle.template = pageInfoPO.getTemplate();
            pageBundle.structure = pageInfoPO.getStructure();
            pageBundle.pageInfo = pageInfoPO.getPageInfo();
            Map<String, JSONObject> map = new HashMap<>();
            // If two entries share a key, the later one overwrites the earlier in the map.
            for (DataEntry d : data) {
                map.put(d.key, d.data);
            }
            pageBundle.data = map;
            return pageBundle;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Pairs each root structure entry's template with its data; entries missing either are skipped.
    public static List<Pair<MistTemplate, JSONObject>> buildPairs(String info, List<DataEntry> data) {
        // Never returns null; a failed parse, a missing structure or a missing root list gives an
        // empty list. Example: root holds entries (code a, template t1) and (code b, template t2),
        // templates hold only t1, data holds a and b; the result is one pair, t1 with data a, in
        // root order.
        List<Pair<MistTemplate, JSONObject>> templates = new ArrayList<>();
        PageBundle bundle = PageBundle.parse(info, data);
        if (bundle == null || bundle.getStructure() == null) {
            return templates;
        }
        List<OrderListTemplate> orderListTemplates = bundle.getStructure().get(ROOT_KEY);
        if (orderListTemplates == null) {
            return templates;
        }
        for (OrderListTemplate olt : orderListTemplates) {
            MistTemplate tpl = bundle.findTemplate(olt.getTemplateId());
            JSONObject jsonObject = bundle.findData(olt.getCode());
            if (tpl != null && jsonObject != null) {
                templates.add(new Pair<>(tpl, jsonObject));
            }
        }
        return templates;
    }
}
