/*
 * Turns a search tab JSON block into a list of SearchTabBean objects. parseSearchBean checks that
 * the input holds a "tabs" array and passes it to parseTabs. parseTabs builds one bean per object
 * element, filling its text, icon, action, default-parameter, scheme and nav-style fields. It
 * calls parseParams to turn an action's key/value array into a map. Each method returns null when
 * its direct input is null.
 */
package me.ele.search.page.result.tabs;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchTabBean extends TabBean implements Serializable {
    private static transient /*synthetic*/ IpChange $ipChange;
    public String activeIcon;
    public String bubbleText;
    public HashMap<String, Object> defaultParam = new HashMap<>();
    public String displayId;
    public boolean isDark = false;
    public String normalIcon;
    public String scheme;

    @Nullable
    public static List<? extends TabBean> parseSearchBean(JSONObject searchTabInfo) {
        // If the IpChange hook reports support for this method key, the arguments go to
        // ipc$dispatch and its result is returned instead of running the body; the same guard
        // opens each method below.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2153")) {
            return (List) ipChange.ipc$dispatch("2153", new Object[]{searchTabInfo});
        }
        if (searchTabInfo == null) {
            return null;
        }
        // A missing "tabs" key or a non-array value both yield null rather than an empty list.
        if (searchTabInfo.get("tabs") instanceof JSONArray) {
            return parseTabs(searchTabInfo.getJSONArray("tabs"));
        }
        return null;
    }

    @Nullable
    private static ArrayList<SearchTabBean> parseTabs(JSONArray array) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2159")) {
            return (ArrayList) ipChange.ipc$dispatch("2159", new Object[]{array});
        }
        if (array == null) {
            return null;
        }
        ArrayList<SearchTabBean> tabs = new ArrayList<>();
        // Null elements are skipped, so the result can be shorter than the input; for example,
        // [{"id":"a"}, null] gives one bean with param "a".
        for (int i = 0; i < array.size(); i++) {
            JSONObject obj = array.getJSONObject(i);
            if (obj != null) {
                JSONObject show = obj.getJSONObject("show");
                SearchTabBean bean = new SearchTabBean();
                bean.param = obj.getString("id");
                if (show != null) {
                    bean.showText = show.getString("text");
                    bean.showType = show.getString("type");
                    bean.bubbleText = show.getString("bubbleText");
                    // displayId is read from the tab object itself, yet only when a "show" object
                    // is present; otherwise it stays null.
                    bean.displayId = JSONUtils.getString(obj, "displayId");
                    JSONObject showData = show.getJSONObject("data");
                    if (showData != null) {
                        bean.normalIcon = showData.getString("imgNormal");
                        bean.activeIcon = showData.getString("imgActive");
                        bean.templateImage = showData.getString("templateImage");
                        // getIntValue gives 0 for an absent key, so a tab without size data
                        // reports 0 width and height.
                        bean.imageWidth = showData.getIntValue("img_width");
                        bean.imageHeight = showData.getIntValue("img_height");
                    }
                }
                // An absent "isSelected" reads as false.
                bean.isSelected = obj.getBooleanValue("isSelected");
                JSONObject tabAction = obj.getJSONObject("tabAction");
                if (tabAction != null) {
                    bean.type = tabAction.getString("type");
                    // The action's param replaces the tab id set above
                    bean.param = tabAction.getString("param");
                    bean.url = tabAction.getString("url");
                    // params stays null when the action has no "params" array.
                    bean.params = parseParams(tabAction.getJSONArray("params"));
                }
                if (obj.containsKey("defaultParams")) {
                    JSONObject jsonObject = obj.getJSONObject("defaultParams");

                    bean.defaultParam.clear();

                    for (String key : jsonObject.keySet()) {
                        // Every value is stored as a string via getString, so a number such as 5
                        // becomes "5".
                        String v = jsonObject.getString(key);
                        bean.defaultParam.put(key,v);
                    }
                }
                bean.scheme = obj.getString("scheme");
                JSONObject navObj = obj.getJSONObject("navStyle");
                if (navObj != null) {
                    // Without a "navStyle" object, isDark keeps its default of false.
                    bean.isDark = navObj.getBooleanValue("isDark");
                }
                tabs.add(bean);
            }
        }
        return tabs;
    }

    private static Map<String, String> parseParams(JSONArray jsArr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2141")) {
            return (Map) ipChange.ipc$dispatch("2141", new Object[]{jsArr});
        }
        if (jsArr == null) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        for (int i = 0; i < jsArr.size(); i++) {
            JSONObject obj = jsArr.getJSONObject(i);
            if (obj != null) {
                String key = obj.getString("key");
                String value = obj.getString("value");
                // Entries with a null or empty key or value are dropped, and a later duplicate key
                // overwrites an earlier one; for example,
                // [{key:"a",value:"1"},{key:"a",value:"2"},{key:"b",value:""}] gives {a=2}.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    result.put(key, value);
                }
            }
        }
        return result;
    }
}
