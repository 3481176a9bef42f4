/*
 * Lets the page script call into native code. Each method tagged MUSMethod takes JSON from the
 * page and does one of three things: it posts an event-bus event or a local broadcast, it reads
 * state and answers through a callback, or it writes shared preferences. Several methods find the
 * activity from the instance's UI context and branch on its type, treating the shop detail, pack
 * and container activities differently. Pre-request parameters are stored under one of two key
 * sets, chosen by SP_PARAMS_FLAG_SHOP or SP_PARAMS_FLAG_MARKET. The authorize flag is written by
 * setUserNeedAuthorize and read back by getUserNeedAuthorize.
 */
package me.ele.newretail.shop.bridge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.SharedPreferencesUtils2;
import me.ele.base.utils.ViewUtils;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.common.RetailConfig;
import me.ele.newretail.muise.MuiseContainerActivity;
import me.ele.newretail.muise.bridge.CallbackWrapper;
import me.ele.newretail.muise.bridge.MuisePerfEvent;
import me.ele.newretail.muise.bridge.TabVisibleEvent;
import me.ele.newretail.muise.module.RetailUtilModule;
import me.ele.newretail.pack.ui.activity.PackActivity;
import me.ele.newretail.shop.RetailShopDetailActivity;
import me.ele.newretail.shop.event.ConfigHolder;
import me.ele.newretail.shop.event.SettingsHolder;
import me.ele.newretail.shop.event.StringHolder;
import me.ele.newretail.shop.model.SearchHistory;
import me.ele.newretail.shop.model.ShopStatus;

public class ShopUtilModule extends RetailUtilModule {


    public final static String MODULE_NAME = "nrShopUtil";

    /**
     * Passed to savePreRequestParams to pick the key set: getPreRequestData passes 1 from the shop
     * detail activity and 2 from the pack activity.
     */
    public static final int SP_PARAMS_FLAG_SHOP = 1;
    public static final int SP_PARAMS_FLAG_MARKET = 2;

    public ShopUtilModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }


    @MUSMethod(uiThread = true)
    public void disPlayLive(JSONObject data) {
        try {
            // Only the live_url string reaches subscribers, wrapped in a StringHolder. A
            // JSONException is printed and nothing is posted.
            me.ele.base.EventBusWrapper.getDefault().post(new StringHolder(data.getString("live_url")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @MUSMethod(uiThread = true)
    public void setShopData(JSONObject data) {
        try {
            // Only the navData sub-object is converted to ShopStatus. If the conversion throws a
            // JSONException, no ConfigHolder is posted.
            ShopStatus status = data.getObject("navData", ShopStatus.class);
            me.ele.base.EventBusWrapper.getDefault().post(new ConfigHolder(status));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @MUSMethod(uiThread = true)
    public void setSearchBarData(JSONObject data) {
        try {
            // The whole payload is mapped to SearchHistory, not a sub-key.
            SearchHistory searchHistory = data.toJavaObject(SearchHistory.class);
            me.ele.base.EventBusWrapper.getDefault().post(new SettingsHolder(searchHistory));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @MUSMethod(uiThread = true)
    public void updateSubscribeStatus(JSONObject data) {
        // String.valueOf turns a numeric or a string shopId into text. A missing key becomes the
        // text "null".
        String shopId = String.valueOf(data.get("shopId"));
        // The value must be an Integer. Only 1 maps to isSubscribe true, so 0 or 2 both send
        // false.
        int status = (Integer) data.get("subscribeStatus");
        HashMap<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("isSubscribe", status == 1);
        Intent intent = new Intent();
        intent.setAction("naUpdateSubscribeStatus");
        // The HashMap goes in as a Serializable extra, so receivers read "params" back as a map.
        intent.putExtra("params", params);
        // The broadcast stays inside the app process. Receivers must register for the action
        // "naUpdateSubscribeStatus".
        LocalBroadcastManager.getInstance(getInstance().getUIContext()).sendBroadcast(intent);
    }

    @MUSMethod(uiThread = true)
    public void getUserNeedAuthorize(final MUSCallback callback) {
        // The stored boolean becomes an int for the page: true sends isNotAllow 1, false sends 0.
        int isNeedAuthorize = SharedPreferencesUtils2.getBoolean("RETAIL_CELL_4B3_AUTHORIZE_STATUS", getInstance().getUIContext()) ? 1 : 0;
        JSONObject data = new JSONObject();
        data.put("isNotAllow", isNeedAuthorize);
        callback.invoke(data);
    }

    @MUSMethod(uiThread = true)
    public void setUserNeedAuthorize(JSONObject data) {
        // The value must be a Boolean. Only true is written, so false leaves the stored flag
        // unchanged, and once it is true this method cannot clear it.
        boolean isAllow = (Boolean) data.get("isNotAllow");
        if (isAllow) {
            SharedPreferencesUtils2.putBoolean("RETAIL_CELL_4B3_AUTHORIZE_STATUS", true, getInstance().getUIContext());
        }
    }

    /**
     * 获取当前埋点数据的公参
     */
    @MUSMethod(uiThread = false)
    public void getMonitorData(JSONObject data, final MUSCallback callback) {
        // Without a callback there is no one to answer, so the activity lookup is skipped.
        if (callback == null) {
            return;
        }
        try {
            Activity activity = ViewUtils.getActivity(getInstance().getContext().getUIContext());
            // Only the shop detail activity answers. For any other activity the callback is never
            // invoked.
            if (activity != null && activity instanceof RetailShopDetailActivity) {
                callback.invoke(((RetailShopDetailActivity) activity).getTimingInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MUSMethod(uiThread = true)
    public void getTabVisible(JSONObject data, MUSCallback callback) {
        try {
            Activity activity = ViewUtils.getActivity(getInstance().getContext().getUIContext());
            if (activity == null) {
                return;
            }
            // The callback travels inside the event, so whichever subscriber handles it answers
            // the page. Pack posts code 2 and container posts code 3. Any other activity type
            // posts nothing and leaves the callback unanswered.
            if (activity instanceof PackActivity) {
                me.ele.base.EventBusWrapper.getDefault().post(new TabVisibleEvent(2, callback));
            }
            if (activity instanceof MuiseContainerActivity) {
                me.ele.base.EventBusWrapper.getDefault().post(new TabVisibleEvent(3, callback));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @MUSMethod(uiThread = false)
    public void getPreRequestData(JSONObject data, MUSCallback callback) {
        if (callback == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // The default reply has status -1. It is returned when data is null or when the activity
        // is neither shop detail nor pack.
        jsonObject.put("status", -1);
        if (data == null) {
            callback.invoke(jsonObject);
            return;
        }
        String method = data.getString("method");
        Activity activity = ViewUtils.getActivity(getInstance().getContext().getUIContext());
        if (activity instanceof RetailShopDetailActivity) {
            // The request parameters are persisted before the answer is built. Empty values are
            // skipped by saveParam.
            savePreRequestParams(method, data.getString("version"), data.getString("params"), data.getString("host"),
                    SP_PARAMS_FLAG_SHOP);
            RetailShopDetailActivity detailActivity = (RetailShopDetailActivity) activity;
            JSONObject prefetchData = detailActivity.getPreloadDataOrStatus();
            // Status is forced to 0 when there is no preload data yet and the request has not
            // failed. In every other case the object the activity built is returned as is.
            if (detailActivity.getPreloadData() == null && !detailActivity.isRequestFailed()) {
                prefetchData.put("status", 0);
            }
            callback.invoke(prefetchData);
        } else if (activity instanceof PackActivity) {
            savePreRequestParams(method, data.getString("version"), data.getString("params"), data.getString("host"),
                    SP_PARAMS_FLAG_MARKET);
            // Pack does not answer here. The wrapped callback is posted so the pack side can
            // invoke it later.
            EventBusWrapper.getDefault().post(new CallbackWrapper(callback));
        } else {
            callback.invoke(jsonObject);
        }
    }

    @MUSMethod(uiThread = false)
    public void setPreRequest(JSONObject data) {
        if (data == null) {
            return;
        }
        try {
            Activity activity = ViewUtils.getActivity(getInstance().getContext().getUIContext());
            if (activity != null) {
                if (activity instanceof RetailShopDetailActivity) {
                    // The same payload is posted with code 3 for shop detail and code 2 for pack.
                    // Any other activity posts nothing.
                    me.ele.base.EventBusWrapper.getDefault().post(new MuisePerfEvent(data, 3));
                }
                if (activity instanceof PackActivity) {
                    me.ele.base.EventBusWrapper.getDefault().post(new MuisePerfEvent(data, 2));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断preRender是否为true, 如果是，发事件 nr_smart_build_open
     */

    @MUSMethod(uiThread = true)
    public void setSmartBuildData(JSONObject data) {
        try {
            // Nothing happens when the RetailConfig switch is off or there is no data.
            if (!RetailConfig.isSubmitOrderSmart() || data == null) {
                return;
            }
            //preRender是否为true
            boolean preRender = JsonUtils2.getBoolean(data, "preRender", false);
            if (preRender) {
                Activity activity = ViewUtils.getActivity(getInstance().getContext().getUIContext());
                if (activity != null && activity instanceof RetailShopDetailActivity) {
                    ((RetailShopDetailActivity) activity).handleSmartBuildParams(data);
                    //发事件 nr_smart_build_open
                    me.ele.newretail.common.track.answer.Tracking.newCountEvent("nr_smart_build_open").putStringParam("sceneCode",
                            "shop").track();
                } else {
                    // Reached when preRender is true but the activity is not the shop detail one.
                    // The error is reported with code 4.
                    me.ele.newretail.common.track.answer.Tracking.newBusinessEvent("nr_na_smart_build_params_err").putParam("error", 4).track();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * The two checks are independent. A from value other than 1 or 2 writes nothing.
     */
    private void savePreRequestParams(String method, String version, String params, String host, int from) {
        if (from == SP_PARAMS_FLAG_SHOP) {
            saveParam("retail_shop_detail_method", method);
            saveParam("retail_shop_detail_version", version);
            saveParam("retail_shop_detail_params", params);
            saveParam("retail_shop_detail_host", host);
        }
        if (from == SP_PARAMS_FLAG_MARKET) {
            saveParam("retail_market_method", method);
            saveParam("retail_market_version", version);
            saveParam("retail_market_params", params);
            saveParam("retail_market_host", host);
        }
    }

    private void saveParam(@NonNull String key, String value) {
        // A null or empty value is skipped, so any earlier stored value for that key survives. The
        // value is written through the application context, not the instance's.
        if (!TextUtils.isEmpty(value)) {
            SharedPreferencesUtils2.putString(key, value, BaseApplication.get());
        }
    }
}
