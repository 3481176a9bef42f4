/*
 * Bridges tracking calls from a Weex page into analytics. commit and commitut take an event type
 * string plus JSON properties, flatten the properties with toStringMap and route them to click,
 * expose, enter, custom, updateNextProp or clickWithPageName. Click, expose and custom events go
 * out through LTracker, while page name, URL and property updates go to the UTAnalytics default
 * tracker, and clickWithPageName goes to TBS.Adv. commitut and the page lifecycle methods record
 * nothing unless instanceIllegal finds an instance whose UI context is an Activity. Every method
 * except the constructor first asks AndroidInstantRuntime.support about its own id and, when that
 * succeeds, hands its arguments to $ipChange.ipc$dispatch instead of running its own body.
 */
package me.ele.newretail.shop.xsl;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.PageInfo;
import com.ralrolia.android.ltracker.TrackerHelper;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.base.ObjectWatcherUtils;

public class UserTrackLTrackerModule extends MUSModule {
    /**
     * Shared by all instances; each method reads it once into a local and passes it to
     * AndroidInstantRuntime.support to decide whether to dispatch through it.
     */
    private static transient IpChange $ipChange;
    /**
     * commitut compares the type against string literals with the same text as these constants, so
     * editing a constant here does not change which handler a type reaches.
     */
    public static final String CLICK = "click";
    public static final String CLICK_WITH_PAGENAME = "clickWithPageName";
    public static final String CUSTOM = "other";
    public static final String ENTER = "enter";
    public static final String EXPOSE = "expose";
    public static final String MODULE_NAME = "userTrack";
    public static final String UPDATE_NEXT_PROP = "updateNextProp";

    static {
        ReportUtil.addClassCallTime(-582239301);
    }

    /**
     * Any exception from registering the module with ObjectWatcherUtils is printed and swallowed,
     * so the module is still constructed.
     */
    public UserTrackLTrackerModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
        try {
            ObjectWatcherUtils.watchObject(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when there is no instance or its UI context is not an Activity, for example an
     * application context; callers treat true as a reason to record nothing.
     */
    protected boolean instanceIllegal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17732")) {
            return ((Boolean) ipChange.ipc$dispatch("17732", new Object[]{this})).booleanValue();
        }
        return getInstance() == null || !(getInstance().getUIContext() instanceof Activity);
    }

    @MUSMethod
    public void commit(String type, String name, String property, JSONObject args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17595")) {
            ipChange.ipc$dispatch("17595", new Object[]{this, type, name, property, args});
            return;
        }
        // Fills eventID with "-1", which expose turns into the default event 2201, and passes
        // empty strings for the three extra arguments, so an "other" event sent through commit
        // reaches custom with "" as its event.
        commitut(type, "-1", name, property, "", "", "", args);
    }

    @MUSMethod
    public void commitut(String type, String eventID, String name, String property, String arg1, String arg2, String arg3, JSONObject args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17624")) {
            ipChange.ipc$dispatch("17624", new Object[]{this, type, eventID, name, property, arg1, arg2, arg3, args});
            return;
        }
        if (!instanceIllegal()) {
            // The map is converted once and shared by every handler except clickWithPageName,
            // which builds its own copy from args; an unmatched or null type falls through every
            // branch and records nothing.
            Map<String, String> map = toStringMap(args);
            // For clicks and enters, name is the page and property is the control or URL argument;
            // for "other" events the arg1 parameter, not property, becomes the tracked event.
            if ("click".equals(type)) {
                click(name, property, map);
            } else if ("expose".equals(type)) {
                expose(name, eventID, arg1, arg2, arg3, map);
            } else if ("enter".equals(type)) {
                enter(name, property, map);
            } else if ("other".equals(type)) {
                custom(name, arg1, map);
            } else if ("updateNextProp".equals(type)) {
                updateNextProp(map);
            } else if ("clickWithPageName".equals(type)) {
                clickWithPageName(name, "click", property, toStringMap(args));
            }
        }
    }

    @MUSMethod
    public void commitEvent(String name, int eventID, String property, String arg1, String arg2, JSONObject args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17607")) {
            ipChange.ipc$dispatch("17607", new Object[]{this, name, Integer.valueOf(eventID), property, arg1, arg2, args});
            return;
        }
        // Records through custom with name as the page and property as the first argument passed
        // to LTracker.trackEvent.
        custom(name, property, toStringMap(args));
    }

    @MUSMethod
    public void customAdvance(String eventCode, int eventID, String eventPage, String arg1, String arg2, JSONObject args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17664")) {
            ipChange.ipc$dispatch("17664", new Object[]{this, eventCode, Integer.valueOf(eventID), eventPage, arg1, arg2, args});
            return;
        }
        // Runs without the instanceIllegal guard; the int eventID is sent as its decimal string,
        // for example 2101 becomes "2101", ahead of eventCode.
        LTracker.customAdvance(String.valueOf(eventID), eventCode, eventPage, arg1, arg2, toStringMap(args));
    }

    @MUSMethod
    public void pageAppear() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "17737")) {
            if (!instanceIllegal()) {
                UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getInstance().getUIContext());
            }
        } else {
            ipChange.ipc$dispatch("17737", new Object[]{this});
        }
    }

    @MUSMethod
    public void pageDisAppear() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "17747")) {
            if (!instanceIllegal()) {
                UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getInstance().getUIContext());
            }
        } else {
            ipChange.ipc$dispatch("17747", new Object[]{this});
        }
    }

    @MUSMethod
    public void updateNextPageUtparam(String utparam) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "17768")) {
            if (!instanceIllegal()) {
                // The guard still drops this call when the instance is missing or not on an
                // Activity, even though the UI context itself is not passed on.
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(utparam);
            }
        } else {
            ipChange.ipc$dispatch("17768", new Object[]{this, utparam});
        }
    }

    @MUSMethod
    public void updatePageUtparam(String arg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "17787")) {
            if (!instanceIllegal()) {
                UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(getInstance().getUIContext(), arg);
            }
        } else {
            ipChange.ipc$dispatch("17787", new Object[]{this, arg});
        }
    }

    @MUSMethod
    public void skipPage() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "17751")) {
            if (!instanceIllegal()) {
                UTAnalytics.getInstance().getDefaultTracker().skipPage(getInstance().getUIContext());
            }
        } else {
            ipChange.ipc$dispatch("17751", new Object[]{this});
        }
    }

    @MUSMethod
    public void getPageSpmUrl(MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "17718")) {
            // Answers with an empty string when the UI context is not an Activity; in both cases
            // the callback receives one object whose only key is spmUrl.
            String spmUrl = getInstance().getUIContext() instanceof Activity ? UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl((Activity) getInstance().getUIContext()) : "";
            JSONObject ret = new JSONObject();
            ret.put("spmUrl", (Object) spmUrl);
            callback.invoke(ret);
            return;
        }
        ipChange.ipc$dispatch("17718", new Object[]{this, callback});
    }

    @MUSMethod
    public void getPageSpmPre(MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "17708")) {
            // Same shape as getPageSpmUrl, with spmPre as the single key.
            String spmPre = getInstance().getUIContext() instanceof Activity ? UTAnalytics.getInstance().getDefaultTracker().getPageSpmPre((Activity) getInstance().getUIContext()) : "";
            JSONObject ret = new JSONObject();
            ret.put("spmPre", (Object) spmPre);
            callback.invoke(ret);
            return;
        }
        ipChange.ipc$dispatch("17708", new Object[]{this, callback});
    }

    /**
     * Sends a click only when arg1 is non-empty, storing the page and arg1 under the reserved keys
     * _key_ut_pagename and _key_ut_arg1 in the map it is given, so callers see those keys added.
     * Example: arg1 "btn" with properties {spm: "a.b.c"} sends spm "a.b.c" and a map holding all
     * three keys; without an spm key the spm is the empty string.
     */
    protected void click(String eventPage, String arg1, Map<String, String> properties) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17540")) {
            ipChange.ipc$dispatch("17540", new Object[]{this, eventPage, arg1, properties});
        } else if (!TextUtils.isEmpty(arg1)) {
            // A null map is replaced by a new HashMap so the put calls below cannot fail.
            Map<String, String> params = properties == null ? new HashMap<>() : properties;
            params.put("_key_ut_pagename", eventPage);
            params.put("_key_ut_arg1", arg1);
            String spm = "";
            if (params.containsKey("spm")) {
                spm = params.get("spm");
            }
            LTracker.trackClick(null, spm, params);
        }
    }

    protected void expose(String eventPage, String eventID, String arg1, String arg2, String arg3, Map<String, String> properties) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17692")) {
            ipChange.ipc$dispatch("17692", new Object[]{this, eventPage, eventID, arg1, arg2, arg3, properties});
            return;
        }
        // 2201 is used unless a positive event id is given
        int event = 2201;
        try {
            // "-1" and "0" keep 2201 and "2001" gives 2001, while null or "abc" throw
            // NumberFormatException, which is printed and leaves 2201.
            int parseInt = Integer.parseInt(eventID);
            if (parseInt > 0) {
                event = parseInt;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The arguments go in as event id, eventPage, arg1, arg2, arg3, the same positions
        // customAdvance fills with eventCode, eventPage, arg1, arg2.
        LTracker.customAdvance(String.valueOf(event), eventPage, arg1, arg2, arg3, properties);
    }

    protected void enter(String eventPage, String arg1, Map<String, String> properties) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17684")) {
            ipChange.ipc$dispatch("17684", new Object[]{this, eventPage, arg1, properties});
            return;
        }
        Context page = getInstance().getUIContext();
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(page, eventPage);
        try {
            // LTracker.onPageResume is called only when the tracker has no PageInfo for this
            // context, or the one it has is marked ended, and spm-cnt holds a non-blank value; the
            // page spm is derived from that spm-cnt by SpmUtils.
            PageInfo pageInfo = TrackerHelper.instance.getPageInfoByView(page);
            if ((pageInfo == null || pageInfo.isEnd) && properties != null && properties.containsKey("spm-cnt") && StringUtils.isNotBlank(properties.get("spm-cnt"))) {
                LTracker.onPageResume(page, SpmUtils.getPageSpmBySpmId(properties.get("spm-cnt")));
            }
        } catch (Throwable throwable) {
            // Any failure in the lookup or resume is reported to Crashlytics and does not stop the
            // properties and URL updates that follow.
            Crashlytics.logException(throwable);
        }
        if (properties != null) {
            // Net effect of the condition: a spm-url key whose value is blank is removed before
            // the properties are pushed, so " " is dropped, "a.b.c.d" is kept, and a missing key
            // changes nothing; spm-pre below follows the same rule.
            if (!(!properties.containsKey("spm-url") || !StringUtils.isBlank(properties.get("spm-url")) || properties == null)) {
                properties.remove("spm-url");
            }
            if (!(!properties.containsKey("spm-pre") || !StringUtils.isBlank(properties.get("spm-pre")) || properties == null)) {
                properties.remove("spm-pre");
            }
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(page, properties);
        if (!TextUtils.isEmpty(arg1)) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(page, Uri.parse(arg1));
        }
    }

    protected void custom(String eventPage, String property, Map<String, String> properties) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17647")) {
            ipChange.ipc$dispatch("17647", new Object[]{this, eventPage, property, properties});
            return;
        }
        // Same null handling and reserved _key_ut_pagename key as click; the event is sent with
        // property as the first argument and 0L as the second.
        Map<String, String> params = properties == null ? new HashMap<>() : properties;
        params.put("_key_ut_pagename", eventPage);
        LTracker.trackEvent(property, 0L, params);
    }

    protected void updateNextProp(Map<String, String> properties) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "17780")) {
            // Has no instanceIllegal check of its own; through commitut it runs only after that
            // guard passes.
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
        } else {
            ipChange.ipc$dispatch("17780", new Object[]{this, properties});
        }
    }

    /**
     * Sends nothing unless all four arguments are non-null. Properties are flattened to key=value
     * pairs, each followed by a comma, so {a:1, b:2} becomes "a=1,b=2," in the map's iteration
     * order, which a HashMap does not fix; any Throwable is printed and swallowed.
     */
    public void clickWithPageName(String pageName, String name, String property, Map<String, String> properties) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "17573")) {
            String str = property;
            if (pageName != null && name != null && str != null && properties != null) {
                try {
                    StringBuffer sb = new StringBuffer();
                    Iterator<Map.Entry<String, String>> it = properties.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        sb.append(entry.getKey()).append("=").append(entry.getValue()).append(",");
                    }
                    TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, str, sb.toString());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        } else {
            ipChange.ipc$dispatch("17573", new Object[]{this, pageName, name, property, properties});
        }
    }

    /**
     * Returns a new HashMap on every call, empty for null args, so callers may add keys without
     * touching the JSON. Each value goes through String.valueOf, so {"n":1,"x":null} becomes
     * {"n":"1","x":"null"}, and nested objects become their text form.
     */
    protected Map<String, String> toStringMap(@Nullable JSONObject args) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "17758")) {
            Map<String, String> properties = new HashMap<>();
            if (args == null) {
                return properties;
            }
            Iterator<Map.Entry<String, Object>> it = args.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                properties.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return properties;
        }
        return (Map) ipChange.ipc$dispatch("17758", new Object[]{this, args});
    }
}
