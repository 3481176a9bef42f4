/*
 * Native methods that page scripts call through the weex_framework MUSMethod bridge. Two of them
 * relay page data to native code on the EventBusManager default bus: a live URL and the shop
 * status. Subscribe changes go out as a local broadcast. Two more read and write a
 * shared-preferences authorization flag. The two that run off the UI thread reply through the
 * callback with timing or preload data from the hosting RetailShopDetailActivity.
 */
package me.ele.newretail.shop.xsl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusManager;
import me.ele.base.utils.SharedPreUtil;
import me.ele.base.utils.ViewHelper;
import me.ele.newretail.muise.bridge.RetailUtilModule;
import me.ele.newretail.shop.RetailShopDetailActivity;
import me.ele.newretail.shop.model.ShopStatus;
import me.ele.newretail.shop.params.ComponentHolder;
import me.ele.newretail.shop.params.ValueHolder;

public class ShopUtilModule extends RetailUtilModule {
    private static transient IpChange $ipChange;
    public static final String MODULE_NAME = "nrShopUtil";

    static {
        ReportUtil.addClassCallTime(-594705576);
    }

    public ShopUtilModule(String name, MUSDKInstance instance) {
        super(name, instance);
    }

    @MUSMethod(uiThread = true)
    public void disPlayLive(JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17584")) {
            change.ipc$dispatch("17584", new Object[]{this, jsonObject});
            return;
        }
        try {
            EventBusManager.getDefault().post(new ValueHolder(jsonObject.getString("live_url")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @MUSMethod(uiThread = true)
    public void setShopData(JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17730")) {
            change.ipc$dispatch("17730", new Object[]{this, jsonObject});
            return;
        }
        try {
            ShopStatus shopStatus = jsonObject.getObject("navData", ShopStatus.class);
            EventBusManager.getDefault().post(new ComponentHolder(shopStatus));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @MUSMethod(uiThread = true)
    public void updateSubscribeStatus(JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17766")) {
            change.ipc$dispatch("17766", new Object[]{this, jsonObject});
            return;
        }
        // String.valueOf turns a missing shopId into the text "null" instead of failing.
        String shopId = String.valueOf(jsonObject.get("shopId"));
        boolean isSubscribe = false;
        // subscribeStatus must be a boxed Integer: 1 means subscribed and any other value means
        // not. A missing value throws NullPointerException, and a Long throws ClassCastException.
        // For example, {"shopId":123,"subscribeStatus":1} broadcasts shopId "123" with isSubscribe
        // true.
        if (((Integer) jsonObject.get("subscribeStatus")).intValue() == 1) {
            isSubscribe = true;
        }
        Map maps = new HashMap();
        maps.put("shopId", shopId);
        maps.put("isSubscribe", Boolean.valueOf(isSubscribe));
        Intent intent = new Intent();
        intent.setAction("naUpdateSubscribeStatus");
        // HashMap is Serializable, which lets the whole map travel as the single "params" extra.
        intent.putExtra("params", (Serializable) maps);
        // LocalBroadcastManager delivers only to receivers in this process that are registered for
        // "naUpdateSubscribeStatus".
        LocalBroadcastManager.getInstance(getInstance().getUIContext()).sendBroadcast(intent);
    }

    @MUSMethod(uiThread = true)
    public void getUserNeedAuthorize(MUSCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17707")) {
            change.ipc$dispatch("17707", new Object[]{this, callback});
            return;
        }
        // A stored true is reported as isNotAllow 1 and anything else as 0. The callback is always
        // invoked exactly once.
        boolean hasAuthorize = SharedPreUtil.getBoolean("RETAIL_CELL_4B3_AUTHORIZE_STATUS", getInstance().getUIContext());
        int notAllowValue = 0;
        if (hasAuthorize) {
            notAllowValue = 1;
        }
        int isNotAllow = notAllowValue;
        JSONObject data = new JSONObject();
        data.put("isNotAllow", Integer.valueOf(isNotAllow));
        callback.invoke(data);
    }

    @MUSMethod(uiThread = true)
    public void setUserNeedAuthorize(JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17755")) {
            change.ipc$dispatch("17755", new Object[]{this, jsonObject});
            return;
        }
        // isNotAllow must be a Boolean. Only true is written, and false never clears the flag, so
        // once it is set it stays set.
        boolean isNotAllow = ((Boolean) jsonObject.get("isNotAllow")).booleanValue();
        if (isNotAllow) {
            SharedPreUtil.putBoolean("RETAIL_CELL_4B3_AUTHORIZE_STATUS", true, getInstance().getUIContext());
        }
    }

    @MUSMethod(uiThread = false)
    public void getMonitorData(JSONObject jsonObject, MUSCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17671")) {
            change.ipc$dispatch("17671", new Object[]{this, jsonObject, callback});
        } else if (callback != null) {
            try {
                Activity activity = ViewHelper.getActivity(getInstance().getContext().getUIContext());
                if (activity != null && (activity instanceof RetailShopDetailActivity)) {
                    RetailShopDetailActivity shopDetailActivity = (RetailShopDetailActivity) activity;
                    callback.invoke(shopDetailActivity.getTimingInfo());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @MUSMethod(uiThread = false)
    public void getPreRequestData(JSONObject jsonObject, MUSCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17691")) {
            change.ipc$dispatch("17691", new Object[]{this, jsonObject, callback});
        } else if (callback != null) {
            JSONObject callBackData = new JSONObject();
            callBackData.put("status", -1);
            if (jsonObject == null) {
                callback.invoke(callBackData);
                return;
            }
            String launchMethod = jsonObject.getString("method");
            Activity activity = ViewHelper.getActivity(getInstance().getContext().getUIContext());
            if (activity instanceof RetailShopDetailActivity) {
                saveDetailParams(launchMethod, jsonObject.getString("version"), jsonObject.getString("params"), jsonObject.getString("host"));
                RetailShopDetailActivity shopDetailActivity = (RetailShopDetailActivity) activity;
                JSONObject dataOrStatus = shopDetailActivity.getPreloadDataOrStatus();
                if (shopDetailActivity.getPreloadData() == null && !shopDetailActivity.isRequestFailed()) {
                    dataOrStatus.put("status", 0);
                }
                callback.invoke(dataOrStatus);
                return;
            }
            callback.invoke(callBackData);
        }
    }

    /**
     * Each non-empty value is written under its own key in app-level preferences. A null or empty
     * value leaves the earlier stored value in place. For example, method "GET" with an empty
     * version updates only the method key.
     */
    private void saveDetailParams(String launchMethod, String version, String params, String host) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17717")) {
            change.ipc$dispatch("17717", new Object[]{this, launchMethod, version, params, host});
            return;
        }
        if (!TextUtils.isEmpty(launchMethod)) {
            SharedPreUtil.putString("retail_shop_detail_method", launchMethod, BaseApplication.get());
        }
        if (!TextUtils.isEmpty(version)) {
            SharedPreUtil.putString("retail_shop_detail_version", version, BaseApplication.get());
        }
        if (!TextUtils.isEmpty(params)) {
            SharedPreUtil.putString("retail_shop_detail_params", params, BaseApplication.get());
        }
        if (!TextUtils.isEmpty(host)) {
            SharedPreUtil.putString("retail_shop_detail_host", host, BaseApplication.get());
        }
    }
}
