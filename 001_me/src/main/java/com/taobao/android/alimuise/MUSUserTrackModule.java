/*
 * Forwards tracking calls from a MUSDKInstance page to the UTAnalytics default tracker and to TBS.
 * commitut is the main dispatcher: it turns the JSON properties into a string map with toStringMap
 * and routes on the type string to click, expose, enter, custom, updateNextProp or
 * clickWithPageName, each of which builds and sends a hit or updates page state. commit is a
 * shorter entry point that fills commitut's extra slots with "-1" and empty strings. Most
 * page-level calls first check instanceIllegal, so they do nothing unless the instance's UI
 * context is an Activity. The two getters return their SPM value through a callback as a one-key
 * JSON object.
 */
package com.taobao.android.alimuise;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.bridge.MUSCallback;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.ui.MUSMethod;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 埋点 Module，将页面的埋点调用转发给 UT
 */
public class MUSUserTrackModule extends MUSModule {
    public static final String NAME = "userTrack";/*供开发者调用的Module 名称*/

    /**
     * Type strings matched by commitut; any other type, including null, falls through every branch
     * and sends nothing.
     */
    public static final String CUSTOM = "other";
    public static final String CLICK = "click";
    public static final String EXPOSE = "expose";
    public static final String ENTER = "enter";
    public static final String UPDATE_NEXT_PROP = "updateNextProp";
    public static final String CLICK_WITH_PAGENAME = "clickWithPageName";

    public MUSUserTrackModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    /**
     * Passes eventId "-1", so a commit of type "expose" falls back to event id 2201 in expose;
     * arg3 to arg5 are empty, so expose and custom get an empty event argument.
     */
    @MUSMethod
    public void commit(String type, String ctrlName, String pageName,JSONObject properties){
        this.commitut(type,"-1",ctrlName,pageName,"","","",properties);
    }

    /**
     * The meaning of each argument depends on type: arg1 is the page name for click, expose,
     * enter, custom and clickWithPageName; arg2 is the control name for click and
     * clickWithPageName and the page URL for enter; arg3 is the event name for expose and the
     * builder argument for custom.
     */
    @MUSMethod
    public void commitut(String type,String eventId,String arg1,String arg2,String arg3,String arg4,String arg5,JSONObject properties){
        if(instanceIllegal())
            return;

        Map<String, String> utProperties = toStringMap(properties);
        if (CLICK.equals(type)) {
            click(arg1, arg2, utProperties);
        }else if (EXPOSE.equals(type)) {
            expose(arg1, eventId, arg3, arg4, arg5, utProperties);
        } else if (ENTER.equals(type)) {
            enter(arg1, arg2, utProperties);
        }else if (CUSTOM.equals(type)) {
            custom(arg1, arg3, utProperties);
        } else if (UPDATE_NEXT_PROP.equals(type)) {
            updateNextProp(utProperties);
        }else if(CLICK_WITH_PAGENAME.equals(type)){
            clickWithPageName(arg1,CLICK, arg2,toStringMap(properties));
        }
    }

    /**
     * Joins the properties as "key=value," pairs and keeps the trailing comma, so {a:1,b:2} gives
     * "a=1,b=2," (HashMap order may differ), then sends a button click on the page through TBS.
     * Any null argument drops the call silently, and an empty map sends an empty string. Anything
     * TBS throws is caught and printed, so this bridge call does not throw.
     */
    public void clickWithPageName(String pageName,String eventId,String controlName,Map<String, String> utProperties){
        if(pageName == null || eventId == null || controlName == null || utProperties == null)
            return;

        try{
            StringBuilder sb = new StringBuilder();
            for(Map.Entry<String,String> entry:utProperties.entrySet()){
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append(",");
            }

            TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, controlName, sb.toString());
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * eventId, arg1 and arg2 are not passed on; only the page name, event name and properties
     * reach custom.
     */
    @MUSMethod
    public void commitEvent(String pageName, int eventId, String eventName, String arg1, String arg2, JSONObject properties){
        custom(pageName,eventName,toStringMap(properties));
    }

    /**
     * Sends all six values unchanged as one original custom hit, unlike commitEvent, which drops
     * eventId, arg1 and arg2.
     */
    @MUSMethod
    public void customAdvance(String pageName, int eventId, String eventName, String arg1, String arg2, JSONObject utProperties) {
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, eventId, eventName, arg1, arg2, toStringMap(utProperties));
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @MUSMethod
    public void pageAppear() {
        if(instanceIllegal())
            return;

        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getInstance().getUIContext());
    }

    @MUSMethod
    public void pageDisAppear() {
        if(instanceIllegal())
            return;

        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getInstance().getUIContext());
    }

    /**
     * Passes no context to the tracker, yet still requires a valid Activity instance before
     * forwarding.
     */
    @MUSMethod
    public void updateNextPageUtparam(String utparam) {
        if(instanceIllegal())
            return;

        UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(utparam);
    }

    @MUSMethod
    public void updatePageUtparam(String utparam) {
        if(instanceIllegal())
            return;

        UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(getInstance().getUIContext(),utparam);
    }

    @MUSMethod
    public void skipPage() {
        if(instanceIllegal())
            return;

        UTAnalytics.getInstance().getDefaultTracker().skipPage(getInstance().getUIContext());
    }

    /**
     * True when there is no instance or its UI context is not an Activity; every guarded call then
     * returns without touching the tracker, so a page hosted in a non-Activity context records no
     * appear or disappear events.
     */
    public boolean instanceIllegal(){
        return getInstance() == null || !(getInstance().getUIContext() instanceof Activity);
    }

    /**
     * arg1 is the control name and is required; an empty or null name sends nothing. Without a
     * page name the one-argument builder is used, e.g. click("", "btn", props) builds
     * UTControlHitBuilder("btn").
     */
    public void click(String pageName, String arg1, Map<String, String> properties){
        if (TextUtils.isEmpty(arg1)) {
            return;
        }
        UTHitBuilders.UTControlHitBuilder builder;
        if (!TextUtils.isEmpty(pageName)) {
            builder = new UTHitBuilders.UTControlHitBuilder(pageName, arg1);
        } else {
            builder = new UTHitBuilders.UTControlHitBuilder(arg1);
        }
        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Relies on commitut having checked instanceIllegal, since it dereferences getInstance()
     * directly. The URL is only updated when it is non-empty, so Uri.parse never sees an empty or
     * null string.
     */
    public void enter(String pageName, String pageUrl, Map<String, String> properties){
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(getInstance().getUIContext(), pageName);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getInstance().getUIContext(), properties);
        if (!TextUtils.isEmpty(pageUrl)) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(getInstance().getUIContext(), Uri.parse(pageUrl));
        }
    }

    /**
     * A null, non-numeric or non-positive eventId falls back to 2201: "-1" from commit parses to
     * -1 and becomes 2201, "abc" and null throw NumberFormatException and become 2201, while
     * "2101" is kept.
     */
    public void expose(String pageName, String eventId,String eventName,String arg1,String arg2, Map<String, String> properties){
        int id = 2201;
        try {
            id = Integer.parseInt(eventId);
            id = id <= 0 ? 2201 : id;
        } catch (NumberFormatException e) {
            id = 2201;
        }
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, id, eventName, arg1, arg2, properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Reached from commitEvent and from commitut's "other" branch; unlike click, the hit is sent
     * even when arg1 is empty.
     */
    public void custom(String pageName, String arg1, Map<String, String> properties){
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(arg1);
        builder.setEventPage(pageName);
        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Properties go to the tracker for the next page, not the current one, so this branch needs no
     * page name.
     */
    public void updateNextProp(Map<String, String> properties){
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
    }

    /**
     * Always invokes the callback once with {"spmUrl": value}; when the UI context is not an
     * Activity the value stays the empty string.
     */
    @MUSMethod
    public void getPageSpmUrl(MUSCallback musCallback) {
        String spmUrl = "";
        if (getInstance().getUIContext() instanceof Activity) {
            spmUrl = UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl((Activity) getInstance().getUIContext());
        }
        JSONObject object = new JSONObject();
        object.put("spmUrl", spmUrl);
        musCallback.invoke(object);
    }

    /**
     * Same shape as getPageSpmUrl, but the result is under the key "spmPre".
     */
    @MUSMethod
    public void getPageSpmPre(MUSCallback musCallback) {
        String spmPre = "";
        if (getInstance().getUIContext() instanceof Activity) {
            spmPre = UTAnalytics.getInstance().getDefaultTracker().getPageSpmPre((Activity) getInstance().getUIContext());
        }
        JSONObject object = new JSONObject();
        object.put("spmPre", spmPre);
        musCallback.invoke(object);
    }

    /**
     * Always returns a new mutable map, which is empty for null input; each value goes through
     * String.valueOf, so nested objects become their toString text and null values become the
     * string "null".
     */
    public Map<String,String> toStringMap(@Nullable JSONObject jsonObject){
        Map<String, String> properties = new HashMap<String, String>();
        if (jsonObject != null) {
            Set<Map.Entry<String, Object>> entrySet = jsonObject.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                properties.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return properties;
    }
}
