/*
 * Builds the parameter maps for a channel-page search. Each method returns a new HashMap with the
 * same fixed searchType, fromPage, mainChannel and illegalOut entries plus a channel entry. The
 * methods differ only in where the base entries and the channel come from: a caller map, nothing,
 * or ChannelHelper's current channel.
 */
package me.ele.newretail.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.newretail.helper.ChannelHelper;

public class SearchParamUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1105727570);
    }

    public static HashMap<String, Object> withDefaultChannel(Map<String, Object> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16986")) {
            return (HashMap) change.ipc$dispatch("16986", new Object[]{map});
        }
        // The copy leaves the caller's map unchanged, and the puts below overwrite any same-named
        // keys, so a caller's own "channel" is always replaced.
        HashMap<String, Object> hashMap = new HashMap<>(map);
        hashMap.put("searchType", "1");
        hashMap.put("fromPage", "channel");
        hashMap.put("mainChannel", "1");
        hashMap.put("channel", ChannelHelper.getCurrentChannel());
        hashMap.put("illegalOut", "1");
        return hashMap;
    }

    public static HashMap<String, Object> createParams(String channel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16992")) {
            return (HashMap) change.ipc$dispatch("16992", new Object[]{channel});
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("searchType", "1");
        hashMap.put("fromPage", "channel");
        hashMap.put("mainChannel", "1");
        // Stored as given, even when null or empty; only withChannel substitutes a fallback.
        hashMap.put("channel", channel);
        hashMap.put("illegalOut", "1");
        return hashMap;
    }

    public static HashMap<String, Object> withChannel(Map<String, Object> params, String channel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16997")) {
            return (HashMap) change.ipc$dispatch("16997", new Object[]{params, channel});
        }
        HashMap<String, Object> hashMap = new HashMap<>(params);
        hashMap.put("searchType", "1");
        hashMap.put("fromPage", "channel");
        hashMap.put("mainChannel", "1");
        // An empty or null channel falls back to the current one, e.g. "" -> getCurrentChannel(),
        // "food" -> "food".
        hashMap.put("channel", TextUtils.isEmpty(channel) ? ChannelHelper.getCurrentChannel() : channel);
        hashMap.put("illegalOut", "1");
        return hashMap;
    }
}
