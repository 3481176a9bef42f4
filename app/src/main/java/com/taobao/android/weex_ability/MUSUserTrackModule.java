/*
 * Bridges tracking calls from scripts in the instance to the default UTAnalytics tracker, covering
 * control clicks, exposures, page enters, custom events and page-state updates. commitut is the
 * central dispatcher: it turns the JSON props into a string map with toStringMap and routes on the
 * type string to the protected helpers, while commit feeds it with eventId "-1" and empty extra
 * arguments. commitut and the page-state methods first call instanceIllegal and return silently
 * unless the instance's UI context is an Activity. The two SPM getters answer through a callback
 * with a one-key JSON object instead of a return value.
 */
package com.taobao.android.weex_ability;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class MUSUserTrackModule extends MUSModule {

    public static final String NAME = "userTrack";

    /**
     * Type strings compared by commitut with case-sensitive equals; note that a custom event is
     * selected by the value "other", not "custom".
     */
    public static final String CLICK = "click";
    public static final String CUSTOM = "other";
    public static final String EXPOSE = "expose";
    public static final String ENTER = "enter";
    public static final String UPDATE_NEXT_PROP = "updateNextProp";

    public static final String CLICK_WITH_PAGENAME = "clickWithPageName";

    public MUSUserTrackModule(String name, MUSDKInstance instance) {
        super(name, instance);
    }

    @MUSMethod
    public void commit(String type, String pageName, String pagePro, JSONObject props) {
        // The fixed eventId "-1" parses to -1, which is not positive, so an expose sent through
        // commit always falls back to the default event id in expose.
        commitut(type, "-1", pageName, pagePro, "", "", "", props);
    }

    @MUSMethod
    public void commitut(String type, String eventId, String pageName,
                         String pagePro, String arg1,
                         String arg2, String arg3,
                         JSONObject props) {

        // Stops before any reporting when there is no Activity context; enter relies on this
        // because it uses the UI context without checking it itself.
        if (this.instanceIllegal()) {
            return;
        }
        // Null props become an empty map, so the helpers never receive a null property map from
        // here.
        Map<String, String> properties = this.toStringMap(props);

        // A type matching none of the constants reports nothing and raises no error.
        if (CLICK.equals(type)) {
            this.click(pageName, pagePro, properties);
        } else if (EXPOSE.equals(type)) {
            expose(pageName,  eventId, arg1, arg2, arg3, properties);
        } else if (ENTER.equals(type)) {
            this.enter(pageName, pagePro, properties);
        } else if (CUSTOM.equals(type)) {
            // For custom events arg1 is the event name and pagePro is not used.
            this.custom(pageName, arg1, properties);
        } else if (UPDATE_NEXT_PROP.equals(type)) {
            updateNextProp(properties);
        } else if (CLICK_WITH_PAGENAME.equals(type)) {
            // The event id is fixed to "click" and pagePro becomes the control name; props are
            // converted again rather than reusing properties.
            clickWithPageName(pageName, CLICK, pagePro, this.toStringMap(props));
        }
    }

    public void clickWithPageName(String pageName, String eventId, String arg1, Map<String, String> arg2) {

        // A null in any argument drops the event without reporting.
        if (pageName == null || eventId == null || arg1 == null || arg2 == null) {
            return;
        }

        try {
            StringBuilder sb = new StringBuilder();
            // Flattens the map to "key=value," pairs with a trailing comma, e.g. {a:1, b:2} gives
            // "a=1,b=2," in HashMap iteration order, which is unspecified.
            for (Map.Entry<String, String> entry : arg2.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append(",");
            }

            TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, arg1, sb.toString());

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }


    /**
     * 事件上报
     */
    @MUSMethod
    public void commitEvent(String pageName, int eventId, String arg1, String arg2, String arg3, JSONObject props) {
        // Only pageName, arg1 (as the event name) and props are reported; eventId, arg2 and arg3
        // are ignored, and no instance check is made.
        this.custom(pageName, arg1, this.toStringMap(props));
    }

    /**
     * 自定义事件上报
     */
    @MUSMethod
    public void customAdvance(String pageName, int eventId, String arg1, String arg2, String arg3, JSONObject props) {
        // Unlike expose, the eventId is passed through unchanged with no default and no instance
        // check.
        UTOriginalCustomHitBuilder build = new UTOriginalCustomHitBuilder(pageName, eventId, arg1, arg2, arg3, toStringMap(props));
        UTAnalytics.getInstance().getDefaultTracker().send(build.build());
    }

    @MUSMethod
    public void pageAppear() {
        if (this.instanceIllegal()) {
            return;
        }
        UTAnalytics.getInstance()
                .getDefaultTracker()
                .pageAppearDonotSkip(this.getInstance().getUIContext());
    }

    @MUSMethod
    public void pageDisAppear() {
        if (this.instanceIllegal()) {
            return;
        }
        UTAnalytics.getInstance()
                .getDefaultTracker()
                .pageDisAppear(this.getInstance().getUIContext());
    }


    @MUSMethod
    public void updateNextPageUtparam(String utparam) {
        if (instanceIllegal()) {
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(utparam);
    }

    @MUSMethod
    public void updatePageUtparam(String utparam) {
        if (instanceIllegal()) {
            return;
        }

        UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(this.getInstance().getUIContext(), utparam);
    }

    @MUSMethod
    public void skipPage() {
        if (instanceIllegal()) {
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().skipPage(this.getInstance().getUIContext());
    }

    /**
     * True when there is no instance or its UI context is not an Activity, for example an
     * application context.
     */
    protected boolean instanceIllegal() {
        return (this.getInstance() == null
                || !(this.getInstance().getUIContext() instanceof Activity));
    }

    protected void click(String pageName, String arg1, Map<String, String> props) {
        // An empty control name drops the click; an empty page name only switches to the builder
        // that takes the control name alone.
        if (TextUtils.isEmpty(arg1)) {
            return;
        }
        UTHitBuilders.UTControlHitBuilder builder;
        if (!TextUtils.isEmpty(pageName)) {
            builder = new UTHitBuilders.UTControlHitBuilder(pageName, arg1);
        } else {
            builder = new UTHitBuilders.UTControlHitBuilder(arg1);
        }
        builder.setProperties(props);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Sets the page name and properties, then the page URL only when arg1 (pagePro from commitut)
     * is non-empty.
     */
    protected void enter(String pageName, String arg1, Map<String, String> props) {
        UTAnalytics.getInstance()
                .getDefaultTracker()
                .updatePageName(this.getInstance().getUIContext(), pageName);
        UTAnalytics.getInstance()
                .getDefaultTracker()
                .updatePageProperties(this.getInstance().getUIContext(), props);
        if (!TextUtils.isEmpty(arg1)) {
            UTAnalytics.getInstance()
                    .getDefaultTracker()
                    .updatePageUrl(this.getInstance().getUIContext(), Uri.parse(arg1));
        }
    }

    protected void expose(String pageName, String eventId,
                          String arg1, String arg2, String arg3,
                          Map<String, String> props) {

        // Default used when eventId is not an integer or is not positive: "2001" gives 2001, while
        // "abc", "0" or "-1" keep 2201.
        int eP = 2201;
        try {
            int eventPage = Integer.parseInt(eventId);
            if (eventPage > 0) {
                eP = eventPage;
            }
        } catch (NumberFormatException ignored) {
        }

        UTOriginalCustomHitBuilder build = new UTOriginalCustomHitBuilder(pageName, eP, arg1, arg2, arg3, props);
        UTAnalytics.getInstance().getDefaultTracker().send(build.build());
    }

    protected void custom(String pageName, String eventName, Map<String, String> props) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
        builder.setEventPage(pageName);
        builder.setProperties(props);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    protected void updateNextProp(Map<String, String> props) {
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(props);
    }

    @MUSMethod
    public void getPageSpmUrl(MUSCallback musCallback) {
        // Stays empty when the UI context is not an Activity, so the callback still fires with an
        // empty value.
        String spmUrl = "";
        if (getInstance().getUIContext() instanceof Activity) {
            spmUrl = UTAnalytics.getInstance()
                    .getDefaultTracker()
                    .getPageSpmUrl((Activity) getInstance().getUIContext());
        }
        JSONObject jsonObject = new JSONObject();
        // The callback receives a single entry, e.g. {"spmUrl": value}; getPageSpmPre uses the key
        // "spmPre" the same way.
        jsonObject.put("spmUrl", spmUrl);
        musCallback.invoke(jsonObject);
    }

    @MUSMethod
    public void getPageSpmPre(MUSCallback musCallback) {
        String spmPre = "";
        if (getInstance().getUIContext() instanceof Activity) {
            spmPre = UTAnalytics.getInstance()
                    .getDefaultTracker()
                    .getPageSpmPre((Activity) getInstance().getUIContext());
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("spmPre", spmPre);
        musCallback.invoke(jsonObject);
    }

    protected Map<String, String> toStringMap(@Nullable JSONObject target) {
        Map<String, String> result = new HashMap<>();
        if (target == null) {
            return result;
        }
        for (Map.Entry<String, Object> entry : target.entrySet()) {
            // String.valueOf turns null values into "null" and numbers or nested objects into
            // their string form, e.g. {"n":1,"x":null} becomes {"n":"1","x":"null"}.
            result.put(entry.getKey(), String.valueOf(entry.getValue()));
        }

        return result;
    }
}
