/*
 * Rewrites the fields of the "ele_old_title" component so they hold an items list with two
 * entries, the title bar and then the search bar. Both entries reuse the original fields, and each
 * takes its templateId from the matching bizDefine of the structure entry whose code is
 * "ele_old_title". If any required piece is empty or missing, the data is left unchanged.
 */
package me.ele.homepage.repository.preprocessor;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Objects;

import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.repository.PageEntity;

/**
 * 在客户端把 ele_old_title 的数据拼装成模板结构 (title bar + search bar 两个子组件)
 */
public class OldTitleProcessor implements RepositoryProcessor {
    private static transient IpChange $ipChange;

    @Override
    public void process2(@NonNull PageEntity pageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44976")) {
            ipChange.ipc$dispatch("44976", new Object[]{this, pageEntity});
            return;
        }
        JSONObject tsfmData = pageEntity.tsfmData;
        JSONArray tsfmStructure = pageEntity.tsfmStructure;

        if (CollectionUtils2.isEmpty(tsfmData) || CollectionUtils2.isEmpty(tsfmStructure)) {
            return;
        }

        JSONObject title = tsfmData.getJSONObject("ele_old_title");
        if (CollectionUtils2.isEmpty(title)) {
            return;
        }

        JSONObject fields = title.getJSONObject("fields");
        if (CollectionUtils2.isEmpty(fields)) {
            return;
        }

        JSONObject title2 = null;
        // The first structure entry with the matching code is used; empty entries are skipped.
        for (int i = 0, len = tsfmStructure.size(); i < len; ++i) {
            JSONObject temp = tsfmStructure.getJSONObject(i);
            if (CollectionUtils2.isEmpty(temp)) {
                continue;
            }

            if (Objects.equals(temp.getString("code"), "ele_old_title")) {
                title2 = temp;
                break;
            }
        }

        if (CollectionUtils2.isEmpty(title2)) {
            return;
        }

        JSONObject bizDefine = title2.getJSONObject("bizDefine");
        if (CollectionUtils2.isEmpty(bizDefine)) {
            return;
        }

        // 每个子组件共用同一份 fields, 拼成 items 后替换原 fields
        if (bizDefine.containsKey("ele_old_title_bar")
                && bizDefine.containsKey("ele_old_search_bar")) {

            // This array order fixes the item order: title bar first, search bar second.
            String[] bizArray = new String[]{"ele_old_title_bar", "ele_old_search_bar"};
            JSONArray items = new JSONArray();
            for (String code : bizArray) {
                JSONObject item = new JSONObject();
                JSONObject biz = bizDefine.getJSONObject(code);

                // bizId is put explicitly as null, so the key exists with a null value.
                item.put("bizId", null);
                item.put("bizCode", code);
                item.put("templateId", biz.getString("templateId"));
                item.put("userTracks", new JSONObject());
                // Both items hold the same fields instance, so an edit made through one item is
                // visible through the other.
                item.put("fields", fields);
                items.add(item);
            }

            JSONObject newFields = new JSONObject();
            newFields.put("items", items);
            // Replaces the original fields in place; afterwards, the old fields exist only inside
            // the two items.
            title.put("fields", newFields);

        }
    }
}
