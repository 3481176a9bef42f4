/*
 * Splits the ele_old_title block of the page data into two items, a title bar and a search bar, by
 * rewriting its fields in place. The template ids come from the bizDefine of the matching entry in
 * the page structure; if the data, that entry or either bar definition is missing, the block is
 * left untouched.
 */
package me.ele.homepage.repository.processor;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Objects;

import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.repository.PageEntity;

/**
 * 将ele_old_title的fields重组为标题栏与搜索栏两个item
 */
public class TitleProcessor implements Processor2 {

    @Override
    public void process2(@NonNull PageEntity pageEntity) {
        if (CollectionUtils2.isMapEmpty(pageEntity.tsfmData)) {
            return;
        }

        if (CollectionUtils2.isCollectionEmpty(pageEntity.tsfmStructure)) {
            return;
        }

        JSONObject title = pageEntity.tsfmData.getJSONObject("ele_old_title");
        if (CollectionUtils2.isMapEmpty(title)) {
            return;
        }

        JSONObject fields = title.getJSONObject("fields");
        if (CollectionUtils2.isMapEmpty(fields)) {
            return;
        }

        JSONObject temp = null;
        // Linear search for the structure entry whose code is ele_old_title; temp is reset to null
        // after each non-matching entry, so it is null or empty when nothing matches.
        for (int i = 0; i < pageEntity.tsfmStructure.size(); i++) {
            temp = pageEntity.tsfmStructure.getJSONObject(i);
            if (CollectionUtils2.isMapEmpty(temp)) {
                continue;
            }
            String key = temp.getString("code");
            if (Objects.equals(key, "ele_old_title")) {
                break;
            }

            temp = null;
        }

        if (CollectionUtils2.isMapEmpty(temp)) {
            return;
        }

        temp = temp.getJSONObject("bizDefine");
        if (CollectionUtils2.isMapEmpty(temp)) {
            return;
        }

        // Both bars must be defined, otherwise the title keeps its original shape instead of
        // getting only one item.
        if (!temp.containsKey("ele_old_title_bar")
                || !temp.containsKey("ele_old_search_bar")) {
            return;
        }

        String[] codes = new String[]{"ele_old_title_bar", "ele_old_search_bar"};
        JSONArray items = new JSONArray();
        for (String code : codes) {
            JSONObject item = new JSONObject();
            JSONObject tmp = temp.getJSONObject(code);
            item.put("bizId", null);
            item.put("bizCode", code);
            item.put("templateId", tmp.getString("templateId"));
            item.put("userTracks", new JSONObject());
            // Both items share the same original fields object, and the result replaces it; e.g.
            // fields {a:1} becomes
            // {"items":[{bizCode:"ele_old_title_bar",fields:{a:1}},{bizCode:"ele_old_search_bar",fields:{a:1}}]}.
            item.put("fields", fields);

            items.add(item);
        }

        JSONObject data = new JSONObject();
        data.put("items", items);

        title.put("fields", data);
    }
}
