// Stand-in for the search frame result beans (com.taobao.android.searchbaseframe.datasource.impl.bean), written from their callers.
package com.taobao.android.searchbaseframe.datasource.impl.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page-level facts of a result: its name, trace arguments, waterfall gap and layout.
 */
public class ResultMainInfoBean {
    public String pageName;
    public Map<String, String> pageTraceArgs = new HashMap<>();
    /** Gap between waterfall columns; negative means the list's own default. */
    public int wfgap = -1;
    public ResultLayoutInfoBean layoutInfo = new ResultLayoutInfoBean();

    @NonNull
    public static ResultMainInfoBean createDefault() {
        return new ResultMainInfoBean();
    }

    /** Reads a "pageInfo" object; null when there is none. */
    @Nullable
    public static ResultMainInfoBean parse(@Nullable JSONObject pageInfo) {
        if (pageInfo == null) {
            return null;
        }
        ResultMainInfoBean bean = new ResultMainInfoBean();
        parseBaseInfo(bean, pageInfo);
        return bean;
    }

    /** Name, trace arguments and waterfall gap. */
    public static void parseBaseInfo(@NonNull ResultMainInfoBean bean, @Nullable JSONObject pageInfo) {
        if (pageInfo == null) {
            return;
        }
        bean.pageName = pageInfo.getString("pageName");
        JSONObject traceArgs = pageInfo.getJSONObject("pageTraceArgs");
        if (traceArgs != null) {
            for (String key : traceArgs.keySet()) {
                bean.pageTraceArgs.put(key, traceArgs.getString(key));
            }
        }
        if (pageInfo.containsKey("wfgap")) {
            bean.wfgap = pageInfo.getIntValue("wfgap");
        }
    }

    /** Fills the mod name lists from the result's "layoutInfo" object (under "pageInfo" or at the top). */
    public static void parseLayout(@NonNull ResultMainInfoBean bean, @Nullable JSONObject result) {
        if (result == null) {
            return;
        }
        JSONObject pageInfo = result.getJSONObject("pageInfo");
        JSONObject layout = pageInfo != null ? pageInfo.getJSONObject("layoutInfo") : null;
        if (layout == null) {
            layout = result.getJSONObject("layoutInfo");
        }
        if (layout == null) {
            return;
        }
        ResultLayoutInfoBean info = bean.layoutInfo;
        fill(info.topHeaders, layout.getJSONArray("topHeaders"));
        fill(info.tabHeaders, layout.getJSONArray("tabHeaders"));
        fill(info.sceneHeaders, layout.getJSONArray("sceneHeaders"));
        fill(info.foldHeaders, layout.getJSONArray("foldHeaders"));
        fill(info.halfStickyHeaders, layout.getJSONArray("halfStickyHeaders"));
        fill(info.stickyHeaders, layout.getJSONArray("stickyHeaders"));
        fill(info.bottomFoldHeaders, layout.getJSONArray("bottomFoldHeaders"));
        fill(info.listHeaders, layout.getJSONArray("listHeaders"));
        fill(info.listFooters, layout.getJSONArray("listFooters"));
    }

    private static void fill(List<String> target, @Nullable JSONArray names) {
        target.clear();
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.size(); i++) {
            String name = names.getString(i);
            if (name != null) {
                target.add(name);
            }
        }
    }
}
