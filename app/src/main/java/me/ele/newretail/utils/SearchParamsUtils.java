/*
 * Builds the parameter maps for a channel search. Each builder returns a new HashMap with the same
 * five fixed entries; they differ only in whether caller entries are copied in and where the
 * channel value comes from.
 */
package me.ele.newretail.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.newretail.loader.ChannelHelper;

public class SearchParamsUtils {
    private static transient IpChange $ipChange;

    public static HashMap<String, Object> buildParams(Map<String, Object> customParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7709")) {
            return (HashMap<String, Object>) change.ipc$dispatch("7709", new Object[]{customParams});
        }
        // Caller entries are copied first, so the fixed keys written after them override any entry
        // with the same name. customParams itself is left unchanged and must not be null.
        HashMap<String, Object> params = new HashMap<>(customParams);
        params.put("searchType", "1");
        params.put("fromPage", "channel");
        params.put("mainChannel", "1");
        params.put("channel", ChannelHelper.getCurrentChannel());
        params.put("illegalOut", "1");
        return params;
    }

    
    public static HashMap<String, Object> buildChannelParams(String channel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7723")) {
            return (HashMap<String, Object>) change.ipc$dispatch("7723", new Object[]{channel});
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("searchType", "1");
        params.put("fromPage", "channel");
        params.put("mainChannel", "1");
        // channel is stored as given, even when it is null or empty; buildParamsWithChannel is the
        // variant that falls back to the current channel.
        params.put("channel", channel);
        params.put("illegalOut", "1");
        return params;
    }

    
    public static HashMap<String, Object> buildParamsWithChannel(Map<String, Object> customParams, String channel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7742")) {
            return (HashMap<String, Object>) change.ipc$dispatch("7742", new Object[]{customParams, channel});
        }
        HashMap<String, Object> params = new HashMap<>(customParams);
        params.put("searchType", "1");
        params.put("fromPage", "channel");
        params.put("mainChannel", "1");
        // TextUtils.isEmpty covers null as well. With customParams {channel=x} and channel "", the
        // map gets ChannelHelper.getCurrentChannel() instead of x.
        params.put("channel", TextUtils.isEmpty(channel) ? ChannelHelper.getCurrentChannel() : channel);
        params.put("illegalOut", "1");
        return params;
    }
}
