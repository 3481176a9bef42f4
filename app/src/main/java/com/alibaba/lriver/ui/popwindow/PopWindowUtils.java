/*
 * Builds the popup menu entries from the pop_window_list config value, a JSON array of objects
 * with scheme, name and menuIconUrl. When that value is null or empty, the built-in dft array is
 * used instead.
 */
package com.alibaba.lriver.ui.popwindow;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lriver.LRiverUtil;

import java.util.ArrayList;
import java.util.List;

public class PopWindowUtils {
    /**
     * Six entries with empty icon URLs; the last two have empty schemes.
     */
    static String dft = "[{\"menuIconUrl\":\"\",\"name\":\"首页\",\"scheme\":\"eleme://home\"}," +
            "{\"menuIconUrl\":\"\",\"name\":\"消息中心\",\"scheme\":\"eleme://message_center_v2\"}," +
            "{\"menuIconUrl\":\"\",\"name\":\"购物车\",\"scheme\":\"eleme://carts\"}," +
            "{\"menuIconUrl\":\"\",\"name\":\"我的\",\"scheme\":\"eleme://my_tab\"}," +
            "{\"menuIconUrl\":\"\",\"name\":\"分享\",\"scheme\":\"\"}," +
            "{\"menuIconUrl\":\"\",\"name\":\"我要反馈\",\"scheme\":\"\"}]";

    /**
     * 获取弹出窗口列表
     */
    public static List<WindowInfo> getPopWindowList(boolean dontDisplayShareInList) {
        // A new list is built on each call, in the array's order.
        List<WindowInfo> ret = new ArrayList<>();
        String jsonText = LRiverUtil.getLRiverConfig("pop_window_list");
        if (TextUtils.isEmpty(jsonText)) {
            jsonText = dft;
        }
        JSONArray json = JSONUtils.parseArray(jsonText);
        for (Object o : json) {
            // Elements that are not objects are skipped without error.
            if (o instanceof JSONObject) {
                JSONObject j = (JSONObject) o;
                WindowInfo windowInfo = new WindowInfo();
                windowInfo.scheme = JSONUtils.getString(j,"scheme");
                windowInfo.name = JSONUtils.getString(j,"name");
                windowInfo.logo = JSONUtils.getString(j,"menuIconUrl");
                // Every entry from this method is marked formInner, whether it came from config or
                // from dft.
                windowInfo.formInner = true;
                //需要时不在列表显示"分享"item
                if (dontDisplayShareInList && "分享".equals(windowInfo.name)) {
                    continue;
                }
                ret.add(windowInfo);
            }
        }
        return ret;
    }
}
