/*
 * Exposes eshop page helpers to Weex/MUS scripts as the "eshopUtils" module, and mostly turns each
 * call into an event on the app event bus rather than acting itself. Most methods resolve the
 * hosting Activity from the instance's UI context. They tag the event with ACTIVITY_FLAG when that
 * Activity is a MuiseEShopActivity, and with FRAGMENT_FLAG (or 0 in two methods) otherwise. The
 * module subscribes to the bus when constructed and unsubscribes in onDestroy. Ad exposure and
 * click calls go straight to O2oAdTracker, and the pre-request methods pass the script's callback
 * along inside the posted event.
 */
package me.ele.newretail.shop.bridge;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.PhoneDialer;
import me.ele.base.utils.ViewUtils5;
import me.ele.newretail.common.OrangeConfigCache;
import me.ele.newretail.muise.MuiseEShopActivity;
import me.ele.newretail.muise.bridge.CallbackPayload;
import me.ele.newretail.muise.bridge.CallbackRequest;
import me.ele.newretail.muise.bridge.IdHolder;
import me.ele.newretail.muise.bridge.InstanceFlagHolder;
import me.ele.newretail.muise.bridge.IntValueHolder;
import me.ele.newretail.muise.bridge.MuisePerfEvent;
import me.ele.newretail.muise.bridge.TabVisibleEvent;
import me.ele.newretail.muise.utils.MuiseTracker;
import me.ele.newretail.shop.event.CodeLabel;
import me.ele.newretail.shop.event.IntSpan;
import me.ele.newretail.submit.RetailSmartBuilder;
import me.ele.newretail.utils.RetailConfig;
import me.ele.o2oads.O2oAdTracker;

public class EShopUtilsModule extends MUSModule {

    public static final String MODULE_NAME = "eshopUtils";
    /**
     * Set from the constructor argument; hardRefresh and reportApm check it, and hardRefresh sends
     * its instance id.
     */
    public MUSDKInstance mInstance;

    /**
     * Registers this module as a bus subscriber and with LeakWatcher; a failure in either is
     * printed and construction continues. The matching unregister is in onDestroy.
     */
    public EShopUtilsModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
        mInstance = instance;
        try {
            EventBusWrapper.getDefault().register(this);
            LeakWatcher.watchObject(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MUSMethod(uiThread = true)
    public void hardRefresh() {
        try {
            Activity activity = ViewUtils5.getActivity(getInstance().getContext().getUIContext());
            // When mInstance is set, which the constructor does from its argument, this posts
            // IntSpan with COMMON_FLAG and the instance id and returns before the host check; only
            // a null mInstance leads to the ACTIVITY_FLAG or FRAGMENT_FLAG choice below.
            if (mInstance != null) {
                EventBusWrapper.getDefault().post(new IntSpan(COMMON_FLAG, mInstance.getInstanceId()));
                return;
            }

            if (activity != null && activity instanceof MuiseEShopActivity) {
                EventBusWrapper.getDefault().post(new IntSpan(ACTIVITY_FLAG));
            } else {
                EventBusWrapper.getDefault().post(new IntSpan(FRAGMENT_FLAG));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MUSMethod(uiThread = true)
    public void reloadEShopPage(JSONObject entity) {
        try {
            Activity activity = ViewUtils5.getActivity(getInstance().getContext().getUIContext());
            // An empty or absent tpl posts a plain IntSpan, and a non-empty one posts a CodeLabel
            // carrying it, e.g. tpl "abc" inside a MuiseEShopActivity gives CodeLabel(1, "abc"). A
            // null entity throws here and is only printed.
            String tpl = entity.getString("tpl");
            if (activity != null && activity instanceof MuiseEShopActivity) {
                EventBusWrapper.getDefault().post(TextUtils.isEmpty(tpl) ? new IntSpan(ACTIVITY_FLAG) : new CodeLabel(ACTIVITY_FLAG, tpl));
            } else {
                EventBusWrapper.getDefault().post(TextUtils.isEmpty(tpl) ? new IntSpan(FRAGMENT_FLAG) : new CodeLabel(FRAGMENT_FLAG, tpl));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Action keys that dispatchAdAction switches on; any other action string matches no case and
     * does nothing.
     */
    private static final String EXPOSE_ACTION = "adExpose";
    private static final String CLICK_ACTION = "adClick";
    private static final String CPA_ACTION = "adCpaAction";

    // 广告曝光回调
    @MUSMethod
    public void adExpose(JSONObject jsonObject) {
        if (jsonObject == null) return;
        dispatchAdAction(EXPOSE_ACTION, jsonObject);
    }

    // 广告点击回调
    @MUSMethod
    public void adClick(JSONObject jsonObject) {
        if (jsonObject == null) return;
        dispatchAdAction(CLICK_ACTION, jsonObject);
    }

    // 分发广告曝光、点击和cpa回调
    private void dispatchAdAction(String action, JSONObject jsonObject) {
        switch (action) {
            case EXPOSE_ACTION:
                String expo = jsonObject.getString("expo");
                String namespace = jsonObject.getString("namespace");
                Map<String, Object> expoMap = new HashMap<>(4);
                if (jsonObject.getJSONObject("args") != null) {
                    expoMap = jsonObject.getJSONObject("args").getInnerMap();
                }
                if (!TextUtils.isEmpty(expo) && !TextUtils.isEmpty(namespace)) {
                    O2oAdTracker.trackExpose(expo, namespace, expoMap);
                }
                break;
            case CLICK_ACTION:
                String label = jsonObject.getString("o2o");
                String eType = jsonObject.getString("etype");
                Map<String, Object> clickMap = new HashMap<>(4);
                if (jsonObject.getJSONObject("args") != null) {
                    clickMap = jsonObject.getJSONObject("args").getInnerMap();
                }
                if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(eType)) {
                    O2oAdTracker.trackClick(label, eType, clickMap);
                }
                break;
            case CPA_ACTION:
                O2oAdTracker.trackCpaAction(jsonObject);
                break;
        }
    }

    /**
     * The entity argument is not read; only the host kind decides whether IdHolder carries 1 or 2.
     */
    @MUSMethod(uiThread = true)
    public void showErrorPage(JSONObject entity) {
        try {
            Activity activity = ViewUtils5.getActivity(getInstance().getContext().getUIContext());
            if (activity != null && activity instanceof MuiseEShopActivity) {
                EventBusWrapper.getDefault().post(new IdHolder(ACTIVITY_FLAG));
            } else {
                EventBusWrapper.getDefault().post(new IdHolder(FRAGMENT_FLAG));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MUSMethod(uiThread = true)
    public void handleLoading(JSONObject entity) {
        try {
            Activity activity = ViewUtils5.getActivity(getInstance().getContext().getUIContext());
            // Unlike the other handlers, this event is tagged with the calling instance instead of
            // a host flag, and carries the script's "visible" value.
            InstanceFlagHolder event = new InstanceFlagHolder(entity.getBoolean("visible"));
            event.instance = getInstance();
            EventBusWrapper.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MUSMethod(uiThread = true)
    public void reportApm(JSONObject entity) {
        // Does nothing without an instance and UI context. The "customReport" switch in the
        // "EShopCustomAPM" config group defaults to "1", and posting happens only when it is empty
        // or equals "1" ignoring case, so a value such as "0" turns the report off.
        if (mInstance == null || mInstance.getUIContext() == null) return;
        String customReport = OrangeConfigCache.getInstance().getConfigWithFallback("EShopCustomAPM", "customReport", "1");
        if (TextUtils.isEmpty(customReport) || customReport.equalsIgnoreCase("1")) {
            try {
                Activity activity = ViewUtils5.getActivity(getInstance().getContext().getUIContext());
                if (activity != null && activity instanceof MuiseEShopActivity) {
                    EventBusWrapper.getDefault().post(new IntValueHolder(ACTIVITY_FLAG));
                } else {
                    EventBusWrapper.getDefault().post(new IntValueHolder(FRAGMENT_FLAG));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @MUSMethod(uiThread = false)
    public void setPreRequest(JSONObject entity) {

        if (entity == null) return;
        try {
            Activity activity = ViewUtils5.getActivity(getInstance().getContext().getUIContext());
            // Nothing is posted when no Activity can be resolved. Non-eshop hosts are tagged 0
            // here, not FRAGMENT_FLAG.
            if (activity != null) {
                if (activity instanceof MuiseEShopActivity) {
                    EventBusWrapper.getDefault().post(new MuisePerfEvent(entity, ACTIVITY_FLAG));
                } else {
                    EventBusWrapper.getDefault().post(new MuisePerfEvent(entity, 0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MUSMethod(uiThread = true)
    public void getTabVisible(JSONObject entity, MUSCallback musCallback) {
        try {
            Activity activity = ViewUtils5.getActivity(getInstance().getContext().getUIContext());
            // The callback travels inside TabVisibleEvent, and this method never invokes it
            // itself, so with no resolvable Activity the script gets no reply. Non-eshop hosts are
            // tagged 0 here as well.
            if (activity != null) {
                if (activity instanceof MuiseEShopActivity) {
                    EventBusWrapper.getDefault().post(new TabVisibleEvent(ACTIVITY_FLAG, musCallback));
                } else {
                    EventBusWrapper.getDefault().post(new TabVisibleEvent(0, musCallback));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MUSMethod(uiThread = false)
    public void checkPreParams(JSONObject entity, MUSCallback callback) {
        if (callback == null) return;
        // When pre-request is disabled this returns without invoking the callback. With a host
        // Activity, the callback travels in a CallbackRequest tagged by host kind; without one, it
        // is invoked at once with an empty JSON object.
        if(!RetailConfig.isEshopPreRequestEnabled()) {
            return;
        }
        Activity activity = ViewUtils5.getActivity(getInstance().getContext().getUIContext());
        JSONObject results = new JSONObject();
        if (activity != null) {
            if (activity instanceof MuiseEShopActivity) {
                EventBusWrapper.getDefault().post(new CallbackRequest(ACTIVITY_FLAG, callback));
            } else {
                EventBusWrapper.getDefault().post(new CallbackRequest(FRAGMENT_FLAG, callback));
            }
        } else {
            callback.invoke(results);
        }
    }

    @MUSMethod(uiThread = false)
    public void getPreRequestData(JSONObject param, MUSCallback callback) {
        // Both tracker marks are recorded on every call, before the callback check, so they also
        // count calls that get no reply.
        MuiseTracker.getInstance().onPreRequestDataQueried();
        MuiseTracker.getInstance().onPreRequestDataConsumed();
        if (callback == null) return;
        try {
            JSONObject results = new JSONObject();
            // The default reply {"status": -1} is sent when param is null, pre-request is disabled
            // or no Activity is found. Otherwise the callback and param are posted together in a
            // CallbackPayload.
            results.put("status", -1);
            if (param == null || !RetailConfig.isEshopPreRequestEnabled()) {
                callback.invoke(results);
            } else {
                Activity activity = ViewUtils5.getActivity(getInstance().getContext().getUIContext());
                if (activity != null) {
                    if (activity instanceof MuiseEShopActivity) {
                        EventBusWrapper.getDefault().post(new CallbackPayload(ACTIVITY_FLAG, callback, param));
                    } else {
                        EventBusWrapper.getDefault().post(new CallbackPayload(FRAGMENT_FLAG, callback, param));
                    }
                } else {
                    callback.invoke(results);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MUSMethod(uiThread = true)
    public void setSmartBuildData(JSONObject param) {
        try {
            // Forwards the script's data to the RetailSmartBuilder singleton; any exception is
            // only printed.
            RetailSmartBuilder.getInstance().smartRequest(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @MUSMethod(uiThread = false)
    public void dial(JSONObject entity) {
        try {
            // Runs off the UI thread. A null entity throws and is printed, and a missing
            // "phoneNum" reaches PhoneDialer as null.
            PhoneDialer.dial(getInstance().getUIContext(), entity.getString("phoneNum"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Unsubscribes before the superclass teardown, pairing with the register call in the
            // constructor.
            EventBusWrapper.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Host tags carried by the posted events: 1 when the page's Activity is a MuiseEShopActivity,
     * 2 for other hosts, and 3 when hardRefresh names a specific instance id.
     */
    public static final int ACTIVITY_FLAG = 1;
    public static final int FRAGMENT_FLAG = 2;
    public static final int COMMON_FLAG = 3;


}
