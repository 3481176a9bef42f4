// Stand-in for the search frame result beans (com.taobao.android.searchbaseframe.datasource.impl.bean), written from their callers.
package com.taobao.android.searchbaseframe.datasource.impl.bean;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One tab of a result page: what it shows and the parameter it searches with.
 */
public class TabBean {
    public String param;
    public String showText;
    /** "text", "img" or "icontext". */
    public String showType;
    public String normalImage;
    public String activeImage;
    public String templateImage;
    public int imageWidth;
    public int imageHeight;
    /** Parameters the tab adds to its search. */
    public Map<String, String> params;
    public String bizName;
    public String type;
    /** Page a web tab shows. */
    public String url;
    public boolean isSelected;

    /** Reads the "tabs" array of a result: each entry's "id" and its "show" text and type. */
    @Nullable
    public static List<TabBean> parseBean(@Nullable JSONObject json) {
        if (json == null || !(json.get("tabs") instanceof JSONArray)) {
            return null;
        }
        JSONArray array = json.getJSONArray("tabs");
        List<TabBean> tabs = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject obj = array.getJSONObject(i);
            if (obj == null) {
                continue;
            }
            TabBean bean = new TabBean();
            bean.param = obj.getString("id");
            bean.isSelected = obj.getBooleanValue("isSelected");
            JSONObject show = obj.getJSONObject("show");
            if (show != null) {
                bean.showText = show.getString("text");
                bean.showType = show.getString("type");
            }
            tabs.add(bean);
        }
        return tabs;
    }

    /** A page without tabs from the server gets one selected tab, which searches unfiltered. */
    public static List<TabBean> createDefaultTabs() {
        List<TabBean> tabs = new ArrayList<>();
        TabBean bean = new TabBean();
        bean.param = "";
        bean.showText = "";
        bean.isSelected = true;
        tabs.add(bean);
        return tabs;
    }
}
