/*
 * Bridges tracking calls from a Weex page to the UTAnalytics default tracker. commit and commitut
 * take an event type string plus JSON properties, flatten them with toStringMap and route them to
 * click, expose, enter, custom, updateNextProp or clickWithPageName. Events are built with UT hit
 * builders and passed to send, page name, URL and property updates go straight to the tracker, and
 * clickWithPageName goes to TBS.Adv. commitut and the page lifecycle methods record nothing unless
 * instanceIllegal finds an instance whose UI context is an Activity. Every method except the
 * constructor first asks AndroidInstantRuntime.support about its own id and, when that succeeds,
 * forwards its arguments to $ipChange.ipc$dispatch instead of running its body.
 */
package me.ele.newretail.shop.xsl;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserTrackUTModule extends MUSModule {
    /**
     * Read into a local at the start of each method and checked with AndroidInstantRuntime.support
     * for that method's id.
     */
    private static transient IpChange $ipChange;
    /**
     * commitut matches types against literals with the same text, so these constants do not drive
     * the routing.
     */
    public static final String CLICK = "click";
    public static final String CLICK_WITH_PAGENAME = "clickWithPageName";
    public static final String CUSTOM = "other";
    public static final String ENTER = "enter";
    public static final String EXPOSE = "expose";
    public static final String NAME = "userTrack";
    public static final String UPDATE_NEXT_PROP = "updateNextProp";

    static {
        ReportUtil.addClassCallTime(560129796);
    }

    public UserTrackUTModule(String TAG, MUSDKInstance instance) {
        super(TAG, instance);
    }

    @MUSMethod
    public void commit(String type, String eventPage, String arg1, JSONObject properties) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17640")) {
            ipChange.ipc$dispatch("17640", new Object[]{this, type, eventPage, arg1, properties});
            return;
        }
        // eventID "-1" makes expose fall back to 2201, and the empty strings fill arg2 to arg4, so
        // commit("other", page, "x", props) calls custom(page, "", map).
        commitut(type, "-1", eventPage, arg1, "", "", "", properties);
    }

    @MUSMethod
    public void commitut(String type, String eventID, String eventPage, String arg1, String arg2, String arg3, String arg4, JSONObject properties) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17661")) {
            ipChange.ipc$dispatch("17661", new Object[]{this, type, eventID, eventPage, arg1, arg2, arg3, arg4, properties});
            return;
        }
        if (!instanceIllegal()) {
            // Arguments shift by type: click and enter take arg1, expose takes eventID with arg2
            // to arg4, and "other" takes arg2; an unmatched or null type records nothing.
            Map<String, String> map = toStringMap(properties);
            if ("click".equals(type)) {
                click(eventPage, arg1, map);
            } else if ("expose".equals(type)) {
                expose(eventPage, eventID, arg2, arg3, arg4, map);
            } else if ("enter".equals(type)) {
                enter(eventPage, arg1, map);
            } else if ("other".equals(type)) {
                custom(eventPage, arg2, map);
            } else if ("updateNextProp".equals(type)) {
                updateNextProp(map);
            } else if ("clickWithPageName".equals(type)) {
                // Gets its own map converted from properties rather than the one already built
                // above.
                clickWithPageName(eventPage, "click", arg1, toStringMap(properties));
            }
        }
    }

    /**
     * Requires all four arguments non-null. Properties become key=value pairs, each followed by a
     * comma, so {a:1} gives "a=1,", in HashMap iteration order; any Throwable is printed and the
     * click is dropped.
     */
    public void clickWithPageName(String pageName, String name, String controlName, Map<String, String> properties) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "17613")) {
            String str = controlName;
            if (pageName != null && name != null && str != null && properties != null) {
                try {
                    StringBuilder sb = new StringBuilder();
                    Iterator<Map.Entry<String, String>> it = properties.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        sb.append(entry.getKey()).append("=").append(entry.getValue()).append(",");
                    }
                    TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, str, sb.toString());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            ipChange.ipc$dispatch("17613", new Object[]{this, pageName, name, controlName, properties});
        }
    }

    @MUSMethod
    public void commitEvent(String eventPage, int eventId, String arg0, String arg1, String arg2, JSONObject properties) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17646")) {
            ipChange.ipc$dispatch("17646", new Object[]{this, eventPage, Integer.valueOf(eventId), arg0, arg1, arg2, properties});
            return;
        }
        // eventPage becomes the event page and arg0 the UTCustomHitBuilder argument inside custom.
        custom(eventPage, arg0, toStringMap(properties));
    }

    @MUSMethod
    public void customAdvance(String eventCode, int eventId, String arg0, String arg1, String arg2, JSONObject properties) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17687")) {
            ipChange.ipc$dispatch("17687", new Object[]{this, eventCode, Integer.valueOf(eventId), arg0, arg1, arg2, properties});
            return;
        }
        // Runs without the instanceIllegal guard; eventId goes to the builder as an int, in the
        // same position expose fills with its parsed id.
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(eventCode, eventId, arg0, arg1, arg2, toStringMap(properties));
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @MUSMethod
    public void pageAppear() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "17752")) {
            if (!instanceIllegal()) {
                // Reported against the UI context, which the guard has just checked is an
                // Activity.
                UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getInstance().getUIContext());
            }
        } else {
            ipChange.ipc$dispatch("17752", new Object[]{this});
        }
    }

    @MUSMethod
    public void pageDisAppear() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "17760")) {
            if (!instanceIllegal()) {
                UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getInstance().getUIContext());
            }
        } else {
            ipChange.ipc$dispatch("17760", new Object[]{this});
        }
    }

    @MUSMethod
    public void updateNextPageUtparam(String utparam) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "17793")) {
            if (!instanceIllegal()) {
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(utparam);
            }
        } else {
            ipChange.ipc$dispatch("17793", new Object[]{this, utparam});
        }
    }

    @MUSMethod
    public void updatePageUtparam(String arg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "17812")) {
            if (!instanceIllegal()) {
                UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(getInstance().getUIContext(), arg);
            }
        } else {
            ipChange.ipc$dispatch("17812", new Object[]{this, arg});
        }
    }

    @MUSMethod
    public void skipPage() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "17769")) {
            if (!instanceIllegal()) {
                UTAnalytics.getInstance().getDefaultTracker().skipPage(getInstance().getUIContext());
            }
        } else {
            ipChange.ipc$dispatch("17769", new Object[]{this});
        }
    }

    protected boolean instanceIllegal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17742")) {
            return ((Boolean) ipChange.ipc$dispatch("17742", new Object[]{this})).booleanValue();
        }
        // True when there is no instance or its UI context is not an Activity; every guarded
        // method then returns without recording.
        return getInstance() == null || !(getInstance().getUIContext() instanceof Activity);
    }

    /**
     * Sends nothing when arg1 is null or empty. With an empty or null eventPage the builder is
     * created from arg1 alone, otherwise from eventPage and arg1, so ("", "btn") uses the
     * one-argument form.
     */
    protected void click(String eventPage, String arg1, Map<String, String> properties) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17601")) {
            ipChange.ipc$dispatch("17601", new Object[]{this, eventPage, arg1, properties});
        } else if (!TextUtils.isEmpty(arg1)) {
            UTHitBuilders.UTControlHitBuilder builder = TextUtils.isEmpty(eventPage) ? new UTHitBuilders.UTControlHitBuilder(arg1) : new UTHitBuilders.UTControlHitBuilder(eventPage, arg1);
            builder.setProperties(properties);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    protected void enter(String eventPage, String arg1, Map<String, String> properties) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17696")) {
            ipChange.ipc$dispatch("17696", new Object[]{this, eventPage, arg1, properties});
            return;
        }
        // Updates name, then properties, then URL on the same UI context; the properties are
        // passed as given, blank values included.
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(getInstance().getUIContext(), eventPage);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getInstance().getUIContext(), properties);
        if (!TextUtils.isEmpty(arg1)) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(getInstance().getUIContext(), Uri.parse(arg1));
        }
    }

    protected void expose(String eventPage, String eventID, String arg0, String arg1, String arg2, Map<String, String> properties) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17706")) {
            ipChange.ipc$dispatch("17706", new Object[]{this, eventPage, eventID, arg0, arg1, arg2, properties});
            return;
        }
        // 2201 is used unless a positive event id is given
        int event = 2201;
        try {
            // "-1" and "0" keep 2201 and "2001" gives 2001, while null or non-numeric text throws
            // NumberFormatException, which is ignored and also keeps 2201.
            int parseInt = Integer.parseInt(eventID);
            if (parseInt > 0) {
                event = parseInt;
            }
        } catch (NumberFormatException e) {
        }
        // eventPage fills the builder's first slot, the one customAdvance fills with eventCode.
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(eventPage, event, arg0, arg1, arg2, properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    protected void custom(String eventPage, String property, Map<String, String> properties) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17678")) {
            ipChange.ipc$dispatch("17678", new Object[]{this, eventPage, property, properties});
            return;
        }
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(property);
        builder.setEventPage(eventPage);
        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    protected void updateNextProp(Map<String, String> properties) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17800")) {
            ipChange.ipc$dispatch("17800", new Object[]{this, properties});
            return;
        }
        // No instanceIllegal check here; via commitut it runs only after the guard passes.
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
    }

    @MUSMethod
    public void getPageSpmUrl(MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17734")) {
            ipChange.ipc$dispatch("17734", new Object[]{this, callback});
            return;
        }
        // An empty string is used when the UI context is not an Activity; in both cases the
        // callback gets one object with the single key spmUrl.
        String spmUrl = getInstance().getUIContext() instanceof Activity ? UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl((Activity) getInstance().getUIContext()) : "";
        JSONObject ret = new JSONObject();
        ret.put("spmUrl", (Object) spmUrl);
        callback.invoke(ret);
    }

    @MUSMethod
    public void getPageSpmPre(MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17724")) {
            ipChange.ipc$dispatch("17724", new Object[]{this, callback});
            return;
        }
        // Same shape as getPageSpmUrl, with the single key spmPre.
        String spmPre = getInstance().getUIContext() instanceof Activity ? UTAnalytics.getInstance().getDefaultTracker().getPageSpmPre((Activity) getInstance().getUIContext()) : "";
        JSONObject ret = new JSONObject();
        ret.put("spmPre", (Object) spmPre);
        callback.invoke(ret);
    }

    /**
     * Returns a new HashMap on every call, empty for null args, so callers may change it without
     * touching the JSON. Values go through String.valueOf, so {"n":1,"x":null} becomes
     * {"n":"1","x":"null"} and nested objects become their text form.
     */
    protected Map<String, String> toStringMap(@Nullable JSONObject args) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "17774")) {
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
        return (Map) ipChange.ipc$dispatch("17774", new Object[]{this, args});
    }
}
