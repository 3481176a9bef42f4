/*
 * Copies widget template data from an info block of a JSON response onto the matching container
 * entries, but only when an A/B bucket check passes. merge gates the work and catches any
 * exception. mergeTemplates walks data.data down to the block's structure roots, maps each root's
 * template by a type$code key, then writes template values onto each container entry whose first
 * type matches. rawData is changed in place.
 */
package me.ele.echeckout.log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import me.ele.base.utils.AbTestHelper;

public class TemplateMerger {
    public static void merge(JSONObject rawData) {
        // Unless the bucket check passes, rawData is returned untouched.
        if (!AbTestHelper.isTargetValueNew("bucket_623219", "enable", "0", "1")) {
            return;
        }
        // An exception is printed, not thrown, so changes made before it stay in rawData.
        try {
            mergeTemplates(rawData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the templates of the info block onto the matching container entries
     * and clears the block's fields.
     */
    private static void mergeTemplates(JSONObject rawData) {
        JSONObject data = rawData.getJSONObject("data");
        JSONObject dataData = data.getJSONObject("data");
        JSONObject dataDataBlock = dataData.getJSONObject("lmagexInfoBlock_lmagexInfoBlock");
        // Each missing level from here down returns before anything is modified.
        if (dataDataBlock == null) {
            return;
        }
        JSONObject allTemplate = dataDataBlock.getJSONObject("fields");
        if (allTemplate == null) {
            return;
        }
        JSONObject transformerPageVO = allTemplate.getJSONObject("transformerPageVO");
        if (transformerPageVO == null) {
            return;
        }
        JSONObject structure = transformerPageVO.getJSONObject("structure");
        if (structure == null) {
            return;
        }
        JSONArray roots = structure.getJSONArray("root");
        if (roots == null || roots.size() <= 0) {
            return;
        }

        // Clearing runs only after every lookup above succeeded; transformerPageVO is still held
        // locally for the loop below.
        dataDataBlock.put("fields", null);

        JSONObject container = data.getJSONObject("container");
        JSONArray containerData = container.getJSONArray("data");

        HashMap<String, JSONObject> map = new HashMap<>();

        JSONObject templates = transformerPageVO.getJSONObject("template");
        for (int i = 0; i < roots.size(); ++i) {
            JSONObject widget = roots.getJSONObject(i);
            String key = widget.getString("code");
            JSONObject template = templates.getJSONObject(widget.getString("templateId"));
            if (template != null) {
                // The key joins template type and widget code, e.g. type "card" and code "addr"
                // give "card$addr"; a later root with the same key replaces the earlier one.
                map.put(template.getString("type") + "$" + key, template);
            }
        }

        for (int i = 0; i < containerData.size(); ++i) {
            JSONObject widget = containerData.getJSONObject(i);
            JSONArray type = widget.getJSONArray("type");
            if (type == null || type.size() < 1) {
                continue;
            }
            // Only the first type element is matched against the type$code keys.
            String key = type.getString(0);
            JSONObject template = map.get(key);
            if (template != null) {
                // Entries without a matching template keep their existing values.
                widget.put("", template.get(""));
                widget.put("name", template.get("name"));
                widget.put("url", template.get("url"));
                widget.put("version", template.get("version"));
            }
        }

        // Entries were edited in place, so these puts store the same objects again.
        container.put("data", containerData);
        data.put("container", container);
    }
}
