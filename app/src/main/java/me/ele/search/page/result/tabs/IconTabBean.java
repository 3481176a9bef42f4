/*
 * Turns a search response JSON object into IconTabBean entries. parseSearchBean reads the "tabs"
 * array, parseTabs builds one bean per object in it, and parseParams flattens each tabAction's
 * key/value list into a map. Each bean adds normal and active icon urls to the TabBean fields,
 * which SearchTabPresenter reads when drawing tabs.
 */
package me.ele.search.page.result.tabs;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconTabBean extends TabBean implements Serializable {
    private static transient IpChange $ipChange;
    public String normalIcon;
    public String activeIcon;
    public static final String TYPE_ICON_TEXT = "icontext";

    static {
        ReportUtil.addClassCallTime(-900743747);
        ReportUtil.addClassCallTime(1028243835);
    }

    @Nullable
    public static List<? extends TabBean> parseSearchBean(JSONObject object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27966")) {
            return (List) change.ipc$dispatch("27966", new Object[]{object});
        }
        // Returns null when the object is null or "tabs" is missing or not an array; an empty
        // array gives an empty list.
        if (object == null) {
            return null;
        }

        List<? extends TabBean> list;
        if (object.get("tabs") instanceof JSONArray) {
            list = parseTabs(object.getJSONArray("tabs"));
        } else {
            list = null;
        }

        return list;
    }

    @Nullable
    private static ArrayList<IconTabBean> parseTabs(JSONArray tabs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27975")) {
            return (ArrayList) change.ipc$dispatch("27975", new Object[]{tabs});
        }
        if (tabs == null) {
            return null;
        }
        final ArrayList<IconTabBean> list = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            final JSONObject data = tabs.getJSONObject(i);
            // Null entries are skipped, so a bean's list index can differ from its index in the
            // JSON array.
            if (data == null) {
                continue;
            }
            final JSONObject showData = data.getJSONObject("show");
            final IconTabBean bean = new IconTabBean();
            // param starts as the tab id. It is replaced by tabAction's param whenever a tabAction
            // object is present, even if that param is absent and reads as null.
            bean.param = data.getString("id");
            if (showData != null) {
                bean.showText = showData.getString("text");
                bean.showType = showData.getString("type");
                final JSONObject childData = showData.getJSONObject("data");
                if (childData != null) {
                    bean.normalIcon = childData.getString("imgNormal");
                    bean.activeIcon = childData.getString("imgActive");
                    bean.templateImage = childData.getString("templateImage");
                    // getIntValue and getBooleanValue give 0 and false when a key is missing.
                    bean.imageWidth = childData.getIntValue("img_width");
                    bean.imageHeight = childData.getIntValue("img_height");
                }
            }
            bean.isSelected = data.getBooleanValue("isSelected");
            final JSONObject object = data.getJSONObject("tabAction");
            if (object != null) {
                bean.type = object.getString("type");
                bean.param = object.getString("param");
                bean.url = object.getString("url");
                bean.params = parseParams(object.getJSONArray("params"));
            }
            list.add(bean);
        }
        return list;
    }

    private static Map<String, String> parseParams(JSONArray params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27960")) {
            return (Map) change.ipc$dispatch("27960", new Object[]{params});
        }
        if (params == null) {
            return null;
        }
        final Map<String, String> map = new HashMap<>();
        for (int i = 0; i < params.size(); i++) {
            JSONObject object = params.getJSONObject(i);
            if (object == null) {
                continue;
            }
            final String key = object.getString("key");
            final String value = object.getString("value");
            // Entries with an empty or missing key or value are dropped, and a later duplicate key
            // overwrites an earlier one.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                map.put(key, value);
            }
        }
        return map;
    }
}
