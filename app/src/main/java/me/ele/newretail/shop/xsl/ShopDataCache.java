/*
 * Process-wide holder for one JSON object. setData copies the top-level entries of the argument
 * into the cached instance, reusing it after a clear. getData returns that instance, or a fresh
 * empty object when nothing is cached. clearData empties the instance and drops it.
 */
package me.ele.newretail.shop.xsl;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShopDataCache {
    private static transient IpChange $ipChange;
    static JSONObject cachedData;

    static {
        ReportUtil.addClassCallTime(39625798);
    }

    public static void setData(JSONObject dataMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17564")) {
            change.ipc$dispatch("17564", new Object[]{dataMap});
        } else if (dataMap != null) {
            if (cachedData == null) {
                cachedData = new JSONObject();
            } else {
                // Reusing the instance means callers that kept an earlier getData result see the
                // new contents.
                cachedData.clear();
            }
            cachedData.putAll(dataMap);
        }
    }

    public static JSONObject getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17558")) {
            return (JSONObject) change.ipc$dispatch("17558", new Object[0]);
        }
        // When nothing is cached, each call returns a new object, and writes to it are not kept.
        return cachedData == null ? new JSONObject() : cachedData;
    }

    public static void clearData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17544")) {
            change.ipc$dispatch("17544", new Object[0]);
            return;
        }
        if (cachedData != null) {
            cachedData.clear();
            cachedData = null;
        }
    }
}
