/*
 * Bridges calls from a MUS script instance, registered as the "elemeUtil" module, into native
 * behaviour. Most methods act indirectly: they post events on the StickyBus for subscribers
 * elsewhere in the app, or branch on the type of Activity that hosts the script's context.
 * getPreRequestData first persists the caller's request parameters to shared preferences through
 * cacheMuiseParams. It then answers with the host activity's preload data or MuiseDataLoader's
 * cached result. The ad methods validate their payload and hand it to AdTracker through a shared
 * dispatcher keyed by event name.
 */
package me.ele.newretail.shop.bridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.StickyBus;
import me.ele.base.utils.SharedPrefsUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils5;
import me.ele.newretail.muise.GlobalDataHolder;
import me.ele.newretail.muise.MuiseContainerActivity;
import me.ele.newretail.muise.MuiseDataLoader;
import me.ele.newretail.muise.events.TabStateEvent;
import me.ele.newretail.muise.bridge.RetailUtilModule;
import me.ele.newretail.pack.ui.activity.PackActivity;
import me.ele.newretail.shop.model.RefreshEvent;
import me.ele.newretail.shop.model.ShopDataEvent;
import me.ele.newretail.shop.model.ShopValue;
import me.ele.newretail.shop.model2.ShopSearchCondition;
import me.ele.newretail.submit.NewRetailSmartInstance;
import me.ele.o2oads.AdTracker;

public class AppUtilModule extends RetailUtilModule{

    /**
     * Kept from the constructor; hardRefresh uses its nullness to choose between a targeted
     * refresh event and a fallback.
     */
    public MUSDKInstance instance;

    public static final String MODULE_NAME = "elemeUtil";

    public static final int ACTIVITY_FLAG = 1;

    public static final int FRAGMENT_FLAG = 2;

    /**
     * These names only select a branch in dispatchAdEvent; they are not sent to AdTracker.
     */
    private static final String AD_EXPOSE_EVENT = "adExpose";
    private static final String AD_CLICK_EVENT = "adClick";
    private static final String AD_CPA_EVENT = "adCpaAction";

    public AppUtilModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
        this.instance = instance;
    }

    /**
     * 显示直播原生组件；需提供视频链接 live_url
     */
    @MUSMethod(uiThread = true)
    public void disPlayLive(JSONObject value) {
        try {
            // fastjson's getString yields null for a missing "live_url", so a ShopValue is still
            // built and posted in that case.
            ShopValue shopValue = new ShopValue(value.getString("live_url"));
            StickyBus.getDefault().post(shopValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新页面，调用方式 elemeUtil.hardRefresh()
     */
    @MUSMethod(uiThread = true)
    public void hardRefresh(){
        try {
            Context mContext = getInstance().getContext().getUIContext();
            Activity mActivity = ViewUtils5.getActivity(mContext);
            // With an instance, the refresh event carries its id, so subscribers can tell which
            // page asked; code 2 is passed in both event forms.
            if (instance != null) {
                StickyBus.getDefault().post(new RefreshEvent(2,instance.getInstanceId()));
            } else {
                // Without an instance, a container activity reloads its fragment directly and
                // returns early, skipping the untargeted broadcast.
                if (mActivity != null && mActivity instanceof MuiseContainerActivity) {
                    ((MuiseContainerActivity) mActivity).reloadFragment();
                    return;
                }
                StickyBus.getDefault().post(new RefreshEvent(2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 传递导航Bar数据 navData，调用方式 elemeUtil.setShopData(data)
     */
    @MUSMethod(uiThread = true)
    public void setShopData(JSONObject value){
        try {
            // getObject maps the "navData" object onto ShopSearchCondition; when the key is absent
            // the condition is null and is still posted.
            ShopSearchCondition condition = value.getObject("navData", ShopSearchCondition.class);
            StickyBus.getDefault().post(new ShopDataEvent(condition));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取预下载muise数据，调用方式 elemeUtil.getPreRequestData(data, (参数) => {})
     */
    @MUSMethod(uiThread = false)
    public void getPreRequestData(JSONObject params, MUSCallback callback) {
        // There is nowhere to send a reply without a callback, so nothing is cached or read.
        if(callback == null){
            return;
        }
        // This status -1 object is the reply for null params and for hosts that are not a
        // MuiseContainerActivity.
        JSONObject result = new JSONObject();
        result.put("status", -1);
        if(params == null){
            callback.invoke(result);
            return;
        }
        String method = params.getString("method");
        Context mContext = getInstance().getContext().getUIContext();
        Activity activity = ViewUtils5.getActivity(mContext);

        if(activity instanceof MuiseContainerActivity) {
            // Parameters are cached before the preload data is read, so they are stored even when
            // the reply comes from the loader's cache.
            cacheMuiseParams(method, params.getString("version"), params.getString("params"), params.getString("host"));
            MuiseContainerActivity containerActivity = (MuiseContainerActivity)activity;
            // The default object is what gets returned unless a cached loader result replaces it;
            // the raw preload below only decides whether a fallback is needed.
            JSONObject data = containerActivity.getPreloadDataOrDefault();
            Object obj = containerActivity.getPreloadData();
            if (obj == null) {
                // Example: with no preload, a cached result and an empty host, the reply is {data,
                // status: 1, params, method, version} with no "host" key.
                if (MuiseDataLoader.getInstance().getCachedResult() != null) {
                    try {
                        JSONObject cached = new JSONObject();
                        cached.put("data", MuiseDataLoader.getInstance().getCachedResult());
                        cached.put("status", 1);
                        cached.put("params", GlobalDataHolder.getData());
                        cached.put("method", MuiseDataLoader.getInstance().getMuiseMethod());
                        cached.put("version", MuiseDataLoader.getInstance().getMuiseVersion());
                        String host = MuiseDataLoader.getInstance().getMuiseHost();
                        if (StringUtils2.isNotEmpty(host)) {
                            cached.put("host", host);
                        }
                        data = cached;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!containerActivity.isPreloadFailed()) {
                    data.put("status", 0);
                }
            }
            callback.invoke(data);
        }else{
            callback.invoke(result);
        }
    }

    /**
     * 按当前页面类型发送Tab可见性查询事件
     * 调用方式 elemeUtil.getTabVisible(data, (参数) => {})
     */
    @MUSMethod(uiThread = true)
    public void getTabVisible(JSONObject params, MUSCallback callback){
        try {
            Context mContext = getInstance().getContext().getUIContext();
            Activity mActivity = ViewUtils5.getActivity(mContext);
            // The callback travels inside the event, so a subscriber must answer it; a host of any
            // other type posts nothing and the callback is never invoked. Code 3 marks a container
            // host and code 2 a pack host.
            if (mActivity != null) {
                if(mActivity instanceof MuiseContainerActivity){
                    StickyBus.getDefault().post(new TabStateEvent(3,callback));
                }
                if(mActivity instanceof PackActivity){
                    StickyBus.getDefault().post(new TabStateEvent(2,callback));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交智能化前置参数。
     * NewRetailSmartInstance.getInstance().smartRequest(data)
     */
    @MUSMethod(uiThread = true)
    public void setSmartBuildData(JSONObject params){
        try {
            // Any failure in the smart request is caught and printed, so the script gets no error.
            NewRetailSmartInstance.getInstance().smartRequest(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cacheMuiseParams(String method, String version, String params,
            String host) {
        // Each value is written only when non-empty, so an empty argument leaves the earlier
        // stored value in place.
        if (!TextUtils.isEmpty(method)) {
            SharedPrefsUtil.putString("retail_muise_method", method, BaseApplication.get());
        }
        if (!TextUtils.isEmpty(version)) {
            SharedPrefsUtil.putString("retail_muise_version", version, BaseApplication.get());
        }
        if (!TextUtils.isEmpty(params)) {
            SharedPrefsUtil.putString("retail_muise_params", params, BaseApplication.get());
        }
        if (!TextUtils.isEmpty(host)) {
            SharedPrefsUtil.putString("retail_muise_host", host, BaseApplication.get());
        }
    }

    /**
     * 广告曝光上报 adExpose(data)
     * 参数  expo, namespace, args
     */
    @MUSMethod
    public void adExpose(JSONObject value) {
        // A null payload is ignored before any dispatch.
        if (value == null) {
            return;
        }
        dispatchAdEvent(AD_EXPOSE_EVENT, value);
    }

    /**
     * 广告点击上报 adClick(data)
     * 参数  o2o, etype, args
     */
    @MUSMethod
    public void adClick(JSONObject value) {
        // As with exposure, a null click payload returns without reporting.
        if (value == null) {
            return;
        }
        dispatchAdEvent(AD_CLICK_EVENT, value);
    }

    private void dispatchAdEvent(String methodName, JSONObject value) {
        switch (methodName) {
            case AD_EXPOSE_EVENT:
                String expo = value.getString("expo");
                String namespace = value.getString("namespace");
                // Without an "args" object, an empty map is passed. With one, its backing map from
                // getInnerMap is passed to AdTracker directly.
                Map<String, Object> argsMap = new HashMap<>(4);
                if (value.getJSONObject("args") != null) {
                    argsMap = value.getJSONObject("args").getInnerMap();
                }
                // Both fields must be non-empty to report; e.g. expo "a" with namespace "" sends
                // nothing.
                if (!TextUtils.isEmpty(expo) && !TextUtils.isEmpty(namespace)) {
                    AdTracker.reportExposureWithParams(expo, namespace, argsMap);
                }
                break;
            case AD_CLICK_EVENT:
                String o2o = value.getString("o2o");
                String etype = value.getString("etype");
                Map<String, Object> clickArgsMap = new HashMap<>(4);
                if (value.getJSONObject("args") != null) {
                    clickArgsMap = value.getJSONObject("args").getInnerMap();
                }
                // A click is forwarded only when both "o2o" and "etype" are non-empty; otherwise
                // it is dropped silently.
                if (!TextUtils.isEmpty(o2o) && !TextUtils.isEmpty(etype)) {
                    AdTracker.handleAdClickWithParams(o2o, etype, clickArgsMap);
                }
                break;
            case AD_CPA_EVENT:
                // The CPA branch forwards the whole payload with no field checks; a name matching
                // no case falls through and does nothing.
                AdTracker.reportCpaAction(value);
                break;
        }
    }
}
