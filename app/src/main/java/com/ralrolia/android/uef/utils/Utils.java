/*
 * Static helpers for the event pipeline: id generation, shallow copies of lists and JSON objects,
 * field-by-field cloning of events, argument lookup, and a cached app version name. Both clone
 * methods build a fresh UEFEvent by copying fields one at a time, one from a UTEvent and one from
 * another UEFEvent. Argument lookup prefers a URL-encoded gokey query string over plain map
 * entries. The only shared state is the cached version name, filled on the first successful
 * package lookup.
 */
package com.ralrolia.android.uef.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.uef.UEFEvent;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Utils {
    /**
     * Checked at the start of each method; when AndroidInstantRuntime supports the given id, the
     * call is forwarded through ipc$dispatch instead of running the body below.
     */
    private static transient IpChange $ipChange;
    /**
     * Stays empty until a package lookup succeeds, so a failed lookup is retried on the next call.
     */
    private static String sVersionName;

    public static String createUUID() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93804")) {
            return (String) ipChange.ipc$dispatch("93804", new Object[0]);
        }
        // The id is the 36-character UUID text followed directly by the current millisecond count,
        // with no separator.
        StringBuilder append = new StringBuilder().append(UUID.randomUUID().toString());
        append.append(System.currentTimeMillis());
        return append.toString();
    }

    public static Map<String, String> buildEvent(UEFEvent event) {
        IpChange ipChange = $ipChange;
        Map<String, String> hashMap = null;
        if (AndroidInstantRuntime.support(ipChange, "93759")) {
            return (Map) ipChange.ipc$dispatch("93759", new Object[]{event});
        } else if (event == null) {
            return null;
        } else {
            // An event without a non-blank id yields null, the same as a null event.
            if (StringUtils.isBlank(event.getEventId())) {
                return null;
            }
            // The properties go into a new map, so adding the _UtEvent marker does not write into
            // the event's own map.
            hashMap = new HashMap(event.getProperties());
            hashMap.put("_UtEvent", "1");
        }
        return hashMap;
    }

    public static List<UEFEvent> copyList(List<UEFEvent> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93796")) {
            return (List) ipChange.ipc$dispatch("93796", new Object[]{list});
        } else if (list != null) {
            // Shallow copy: the list is new but holds the same UEFEvent objects; null passes
            // through unchanged.
            return new ArrayList(list);
        } else {
            return list;
        }
    }

    public static JSONObject copyJSONObject(JSONObject source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93791")) {
            return (JSONObject) ipChange.ipc$dispatch("93791", new Object[]{source});
        }
        // Never returns null; a null source gives an empty object, and values are shared with the
        // source rather than deep-copied.
        JSONObject copy = new JSONObject();
        if (source != null) {
            copy.putAll(source);
        }
        return copy;
    }

    public static UEFEvent cloneUTEvent(UTEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93783")) {
            return (UEFEvent) ipChange.ipc$dispatch("93783", new Object[]{event});
        }
        UEFEvent uefEvent = new UEFEvent(event.getKey());
        uefEvent.setEventId(String.valueOf(event.getEventId()));
        uefEvent.setPageName(event.getPageName());
        uefEvent.setArg1(event.getArg1());
        uefEvent.setArg2(event.getArg2());
        uefEvent.setToLog(event.getToLog());
        uefEvent.setScene(event.getScene());
        uefEvent.setBizId(event.getBizId());
        uefEvent.setContext(event.getContext());
        uefEvent.updateProperties(event.getProperties());
        uefEvent.setBeginTime(event.getBeginTime());
        // Biz and phase are read from the _uef_biz and _uef_phase entries; unlike cloneUEFEvent,
        // no uefId is set.
        uefEvent.setUefBiz(event.get("_uef_biz"));
        uefEvent.setUefPhase(event.get("_uef_phase"));
        // Duration is arg3 parsed as a long; a null or non-numeric arg3 throws
        // NumberFormatException out of this method.
        uefEvent.setDuration(Long.parseLong(event.getArg3()));
        return uefEvent;
    }

    public static UEFEvent cloneUEFEvent(UEFEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93774")) {
            return (UEFEvent) ipChange.ipc$dispatch("93774", new Object[]{event});
        }
        // Copies the same fields as cloneUTEvent plus uefId, taking biz, phase and duration from
        // their own getters.
        UEFEvent uefEvent = new UEFEvent(event.getKey());
        uefEvent.setEventId(event.getEventId());
        uefEvent.setPageName(event.getPageName());
        uefEvent.setArg1(event.getArg1());
        uefEvent.setArg2(event.getArg2());
        uefEvent.setToLog(event.getToLog());
        uefEvent.setScene(event.getScene());
        uefEvent.setBizId(event.getBizId());
        uefEvent.setContext(event.getContext());
        uefEvent.updateProperties(event.getProperties());
        uefEvent.setBeginTime(event.getBeginTime());
        uefEvent.setUefBiz(event.getUefBiz());
        uefEvent.setUefId(event.getUefId());
        uefEvent.setUefPhase(event.getUefPhase());
        uefEvent.setDuration(event.getDuration());
        return uefEvent;
    }

    public static String getValueFromArgs(String key, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93809")) {
            return (String) ipChange.ipc$dispatch("93809", new Object[]{key, map});
        } else if (map == null || StringUtils.isBlank(key)) {
            return "";
        } else {
            // When a non-blank gokey entry exists, only it is searched: for
            // {gokey:"a%3D1%26b%3D2", c:"9"}, key b gives "2" but key c gives "" even though c is
            // a direct entry.
            if (map.containsKey("gokey") && StringUtils.isNotBlank(map.get("gokey"))) {
                return getValueFromGokey(key, map.get("gokey"));
            }
            if (map.containsKey(key) && StringUtils.isNotBlank(map.get(key))) {
                return map.get(key);
            }
            return "";
        }
    }

    private static String getValueFromGokey(String key, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93826")) {
            return (String) ipChange.ipc$dispatch("93826", new Object[]{key, str});
        } else if (StringUtils.isBlank(key) || StringUtils.isBlank(str)) {
            return "";
        } else {
            // The gokey value is URL-decoded once, then split into &-separated pairs.
            String[] split = LTrackerUtils.urlDecode(str).split("&");
            if (split.length <= 0) {
                return "";
            }
            int length = split.length;
            for (int i = 0; i < length; i++) {
                if (StringUtils.isNotBlank(split[i])) {
                    String[] split2 = split[i].split("=");
                    // A pair must split into exactly two parts, so "x=" (one part) or "x=a=b"
                    // (three parts) is skipped and such values are never returned; the first
                    // matching pair wins.
                    if (split2.length == 2 && key.equals(split2[0])) {
                        return split2[1];
                    }
                }
            }
            return "";
        }
    }

    public static String getVersionName(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93838")) {
            return (String) ipChange.ipc$dispatch("93838", new Object[]{context});
        } else if (!TextUtils.isEmpty(sVersionName)) {
            return sVersionName;
        } else {
            // Fallback returned when the package lookup throws; it is not cached.
            String str = "0.0.0";
            try {
                str = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                sVersionName = str;
                return str;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return str;
            }
        }
    }
}
