/*
 * Connects script pages to the native app under the module name "elemeUtil": each annotated method
 * can be called from a page. Most methods turn a page call into an EventBus post that the hosting
 * activity or fragment handles (StringHolder, IntBounds, ConfigHolder, TabVisibleEvent). Others
 * call singletons directly (RetailSmartBuilder, MusePreloader, O2OAdsUtils). getPreRequestData
 * stores the request's identifying values through saveMuiseInfo, then answers with preloaded data
 * chosen from the activity or the preloader cache. The ad methods funnel into trackAdEvent. Every
 * method first checks $ipChange, and when the runtime supports that method's key it forwards the
 * arguments there and skips its own body.
 */
package me.ele.newretail.shop.bridge;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.SharedPreferencesUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils5;
import me.ele.newretail.muise.MuiseContainerActivity;
import me.ele.newretail.muise.MuiseJsonEnhancer;
import me.ele.newretail.muise.MusePreloader;
import me.ele.newretail.muise.bridge.TabVisibleEvent;
import me.ele.newretail.muise.module.RetailUtilModule;
import me.ele.newretail.pack.ui.activity.PackActivity;
import me.ele.newretail.shop.event.ConfigHolder;
import me.ele.newretail.shop.event.IntBounds;
import me.ele.newretail.shop.event.StringHolder;
import me.ele.newretail.shop.model.ShopStatus;
import me.ele.newretail.submit.RetailSmartBuilder;
import me.ele.o2oads.O2OAdsUtils;

public class ElemeUtilModule extends RetailUtilModule {

    /**
     * When set and supported for a key, each method hands its arguments to this object and returns
     * without running its body.
     */
    private static transient IpChange $ipChange;

    public static final String MODULE_NAME = "elemeUtil";

    private static final String AD_EXPOSE_ACTION = "adExpose";
    private static final String AD_CLICK_ACTION = "adClick";
    private static final String AD_CPA_ACTION = "adCpaAction";
    /**
     * Kept alongside the superclass copy; hardRefresh uses its nullness to choose between a
     * refresh aimed at this instance and fallbacks based on the activity.
     */
    public MUSDKInstance instance;
    /**
     * Kind values carried by TabVisibleEvent; getTabVisible passes FRAGMENT_FLAG for a
     * PackActivity host and the literal 3 for a MuiseContainerActivity host.
     */
    public static final int ACTIVITY_FLAG = 1;
    public static final int FRAGMENT_FLAG = 2;

    public ElemeUtilModule(String instanceId,MUSDKInstance instance) {
        super(instanceId,instance);
        this.instance = instance;
    }
    /**
     * Reads "live_url" and broadcasts it wrapped in a StringHolder; a missing key posts a holder
     * with a null string, and a JSONException is printed with nothing posted.
     */
    @MUSMethod(uiThread = true)
    public void disPlayLive(JSONObject url){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14536")) {
            ipChange.ipc$dispatch("14536", new Object[]{this, url});
            return;
        }
        try {
            String obj = url.getString("live_url");
            StringHolder stringHolder = new StringHolder(obj);
            EventBusWrapper.getDefault().post(stringHolder);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 刷新页面
     */
    @MUSMethod(uiThread = true)
    public void hardRefresh(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14660")) {
            ipChange.ipc$dispatch("14660", new Object[]{this});
            return;
        }
        // With an instance held, IntBounds(2, instanceId) is posted so the listener can match the
        // instance. Without one, a MuiseContainerActivity host reloads its fragment directly, and
        // any other host, or no activity at all, gets an untargeted IntBounds(2). Any exception is
        // printed and swallowed.
        try{
            Activity activity = ViewUtils5.getActivity(getInstance().getContext().getUIContext());
            if(instance!=null){
                EventBusWrapper.getDefault().post(new IntBounds(2,instance.getInstanceId()));
            }else {
                if(activity!=null){
                    if(activity instanceof MuiseContainerActivity){
                        MuiseContainerActivity muiseContainerActivity = (MuiseContainerActivity) activity;
                        muiseContainerActivity.reloadWeexFragment();
                    }else {
                        IntBounds intBounds = new IntBounds(2);
                        EventBusWrapper.getDefault().post(intBounds);
                    }
                }else {
                    IntBounds intBounds = new IntBounds(2);
                    EventBusWrapper.getDefault().post(intBounds);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置店铺状态数据
     */
    @MUSMethod(uiThread = true)
    public void setShopData(JSONObject data){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14676")) {
            ipChange.ipc$dispatch("14676", new Object[]{this, data});
            return;
        }
        try{
            // fastjson binds "navData" to ShopStatus, and the result is broadcast as a
            // ConfigHolder; a missing key yields a holder with a null status.
            ShopStatus navData = data.getObject("navData",ShopStatus.class);
            ConfigHolder configHolder = new ConfigHolder(navData);
            EventBusWrapper.getDefault().post(configHolder);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 获取预拉的数据接口
     */
    @MUSMethod(uiThread = false)
    public void getPreRequestData(JSONObject jsonObject,MUSCallback callBack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14631")) {
            ipChange.ipc$dispatch("14631", new Object[]{this, jsonObject, callBack});
            return;
        }
        // Runs off the UI thread. With no callback nothing is answered; a null request, or a host
        // that is not a MuiseContainerActivity, is answered with {"status": -1}.
        if(callBack==null){
            return;
        }
        JSONObject ret = new JSONObject();
        ret.put("status", -1);
        if(jsonObject==null){
            callBack.invoke(ret);
            return;
        }

        String method = jsonObject.getString("method");
        Activity activity = ViewUtils5.getActivity(getInstance().getContext().getUIContext());
        if (activity instanceof MuiseContainerActivity){
            // Stored before the preload data is read, so this request's method, version, params
            // and host persist whichever source answers; empty values are skipped inside
            // saveMuiseInfo.
            saveMuiseInfo(method,jsonObject.getString("version"),jsonObject.getString("params"),jsonObject.getString("host"));
            MuiseContainerActivity containerActivity = (MuiseContainerActivity) activity;
            // The default answer is the activity's preload data; it is replaced only when the
            // activity has no raw preload result.
            JSONObject params = containerActivity.getPreloadData();
            if(containerActivity.getRawPreloadData()==null){
                // Falls back to MusePreloader's cached result, wrapped as {data, status 1, params,
                // method, version} plus host when non-empty. If building it throws, the activity's
                // preload data is sent instead.
                if(MusePreloader.getInstance().getCachedResult()!=null){
                    try {
                        JSONObject jsonParams = new JSONObject();
                        jsonParams.put("data",MusePreloader.getInstance().getCachedResult());
                        jsonParams.put("status",1);
                        jsonParams.put("params", MuiseJsonEnhancer.getParams());
                        jsonParams.put("method", MusePreloader.getInstance().getMethod());
                        jsonParams.put("version",MusePreloader.getInstance().getVersion());
                        String host = MusePreloader.getInstance().getHost();
                        if(StringUtils2.isNotEmpty(host)){
                            jsonParams.put("host",host);
                        }
                        params = jsonParams;
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else if(containerActivity.isFirstLoad()){
                    // With no cached result either, the activity's data is marked status 0 on
                    // first load; on later loads it is returned unchanged.
                    params.put("status",0);
                }
            }
            callBack.invoke(params);
        }else {
            callBack.invoke(ret);
        }
    }

    /**
     * 获取页面可见与否
     */
    @MUSMethod(uiThread = true)
    public void getTabVisible(JSONObject jsonObject, MUSCallback callBack){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14647")) {
            ipChange.ipc$dispatch("14647", new Object[]{this, jsonObject, callBack});
            return;
        }
        try{
            Activity activity = ViewUtils5.getActivity(getInstance().getContext().getUIContext());
            // The callback is not invoked here but carried inside the event for the receiver to
            // answer. A MuiseContainerActivity host posts kind 3 and a PackActivity host posts
            // FRAGMENT_FLAG (2); any other host, or a null activity, posts nothing, so the
            // callback goes unanswered.
            if(activity!=null){
                if(activity instanceof MuiseContainerActivity){
                    TabVisibleEvent event = new TabVisibleEvent(3,callBack);
                    EventBusWrapper.getDefault().post(event);
                }
                if(activity instanceof PackActivity){
                    TabVisibleEvent event = new TabVisibleEvent(FRAGMENT_FLAG,callBack);
                    EventBusWrapper.getDefault().post(event);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置smartBuild的数据
     */
    @MUSMethod(uiThread = true)
    public void setSmartBuildData(JSONObject jsonObject){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14686")) {
            ipChange.ipc$dispatch("14686", new Object[]{this, jsonObject});
            return;
        }
        try{
            // The page's JSON goes to the RetailSmartBuilder singleton unchanged; any exception is
            // printed and swallowed.
            RetailSmartBuilder.getInstance().smartRequest(jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Each non-empty value overwrites its "retail_muise_*" shared-preference key in the
     * application context. A null or empty value leaves the stored one in place, so a key can keep
     * a value from an earlier request.
     */
    private void saveMuiseInfo(String method,String version,String params,String host){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14668")) {
            ipChange.ipc$dispatch("14668", new Object[]{this, method, version, params, host});
            return;
        }
        if(!TextUtils.isEmpty(method)){
            SharedPreferencesUtils2.putString("retail_muise_method",method,BaseApplication.get());
        }

        if(!TextUtils.isEmpty(version)){
            SharedPreferencesUtils2.putString("retail_muise_version",version,BaseApplication.get());
        }

        if(!TextUtils.isEmpty(params)){
            SharedPreferencesUtils2.putString("retail_muise_params",params,BaseApplication.get());
        }

        if(!TextUtils.isEmpty(host)){
            SharedPreferencesUtils2.putString("retail_muise_host",host,BaseApplication.get());
        }
    }



    /**
     * A null payload is ignored; otherwise it is handled as an exposure by trackAdEvent.
     */
    @MUSMethod
    public void adExpose(JSONObject parameters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14534")) {
            ipChange.ipc$dispatch("14534", new Object[]{this, parameters});
            return;
        }
        if (parameters == null) {
            return;
        }
        trackAdEvent(AD_EXPOSE_ACTION, parameters);
    }

    /**
     * A null payload is ignored; otherwise it is handled as a click by trackAdEvent.
     */
    @MUSMethod
    public void adClick(JSONObject parameters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14529")) {
            ipChange.ipc$dispatch("14529", new Object[]{this, parameters});
            return;
        }
        if (parameters == null) {
            return;
        }
        trackAdEvent(AD_CLICK_ACTION, parameters);
    }

    private void trackAdEvent(String event, JSONObject args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14604")) {
            ipChange.ipc$dispatch("14604", new Object[]{this, event, args});
            return;
        }
        // The switch maps the event string to an action code: expose 0, click 1, CPA 2. Each case
        // confirms the match with equals, so a string that only shares the hash stays -1, and -1
        // leads to no report.
        int action = -1;
        switch (event.hashCode()) {
            case -2100353593:
                if (event.equals(AD_EXPOSE_ACTION)) {
                    action = 0;
                }
                break;
            case -1751812089:
                if (event.equals(AD_CPA_ACTION)) {
                    action = 2;
                }
                break;
            case -1178343643:
                if (event.equals(AD_CLICK_ACTION)) {
                    action = 1;
                }
                break;
        }
        if (action == 0) {
            // An exposure needs non-empty "expo" and "namespace"; an optional "args" object
            // supplies its inner map as extras. For example, {"expo":"e","namespace":"n"} reports
            // with an empty map, while a missing namespace returns without reporting.
            String o2oAds = args.getString("expo");
            String json = args.getString("namespace");
            Map<String, Object> mapArgs = new HashMap<>(4);
            if (args.getJSONObject("args") != null) {
                mapArgs = args.getJSONObject("args").getInnerMap();
            }
            if (TextUtils.isEmpty(o2oAds) || TextUtils.isEmpty(json)) {
                return;
            }
            O2OAdsUtils.reportExposure(o2oAds, json, mapArgs);
        } else if (action == 1) {
            // A click needs both "o2o" and "etype"; if either is empty the click is dropped
            // silently, with the same optional "args" extras.
            String url = args.getString("o2o");
            String source = args.getString("etype");
            Map<String, Object> adArgs = new HashMap<>(4);
            if (args.getJSONObject("args") != null) {
                adArgs = args.getJSONObject("args").getInnerMap();
            }
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(source)) {
                O2OAdsUtils.handleAdClickWithParams(url, source, adArgs);
            }
        } else if (action == 2) {
            // A CPA action passes the whole payload on unchanged.
            O2OAdsUtils.reportCpaAction(args);
        }
    }
}
