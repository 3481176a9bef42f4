/*
 * Reacts to order-creation events and passes each order id on to a widget service.
 * registerReceivers listens on the app's local broadcasts for the mini-program action. It also
 * listens for either the native broadcast action or UEF "buy" events, chosen by a revert flag
 * stored with Hawk that an Orange config listener keeps up to date. For each order id, the
 * handlers launch an ability in the companion package when on a HarmonyOS device. On foldable
 * devices they also schedule uploads of order tokens, retried through a shared attempt counter.
 */
package me.ele.base.agoo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.base.model.EventFilter;
import com.ralrolia.android.uef.observer.IUEFObserver;
import com.huawei.ohos.localability.AbilityUtils;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.network.log.NetworkLogger;
import me.ele.base.BaseApplication;
import me.ele.base.TopActivityTracker;
import me.ele.base.http.MainHandlerHolder;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.AppLogger;
import me.ele.component.mtop.MtopBusinessFactory;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class CreatedOrderObserver {

    public static final String UEF_ORDER_OBSERVER_NAME = "uef_create_order";
    public static final String USER_DID_CREATE_ORDER_ACTION = "USER_DID_CREATE_ORDER_EVENT";
    public static final String NEBULA_CREATE_ORDER_ACTION = "NEBULANOTIFY_USER_DID_CREATE_ORDER_EVENT";

    private static final String TAG = "CreatedOrderObserver";
    private static final String ORANGE_CONFIG_GROUP = "android_ele_widget";
    private static final String REVERT_KEY = "create_order_revert";

    /**
     * Maps each token value given to saveOrderToken to the number of retries already sent for it,
     * so the limit holds across the recursive retries from request callbacks.
     */
    private final Map<String, Integer> orderTokenAttempts = new ConcurrentHashMap<>();

    /**
     * Stays null until registerReceivers runs, and unregisterReceivers passes it on as it is, so
     * registration must come first.
     */
    private OrderObserver orderReceiver;

    /**
     * The instance is built when InstanceHolder is first loaded, which happens on the first call
     * here.
     */
    public static CreatedOrderObserver getInstance() {
        return CreatedOrderObserver.InstanceHolder.instance;
    }

    /**
     * Both checks must pass. The ability is started only when a top activity exists, so with no
     * activity in front nothing is launched and nothing is logged. Any exception is logged and
     * swallowed, so callers never see a failure.
     */
    public void startHarmonyAbility(Context context, String orderId) {
        try {
            if (isHarmonyDevice(context) && isHarmonyAppInstalled(context)) {
                Activity activity = TopActivityTracker.getInstance().getTopActivity();
                AppLogger.e(TAG, "isHarmony start service");

                Intent intent = new Intent();
                intent.setClassName("me.ele.widget.hmservice", "me.ele.widget.SchemeAbility");
                intent.putExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", true);
                intent.putExtra("orderId", orderId);

                if (activity != null) {
                    AppLogger.e(TAG, "activity is not null");
                    AbilityUtils.startAbility(activity, intent);
                }
            } else {
                NetworkLogger.d(TAG, "is not harmony device");
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "sendFAOrderId exception " + e.getMessage());
        }
    }

    public boolean isHarmonyDevice(Context context) {
        try {
            String brand;
            // Reads the system string resource config_os_brand. Where it does not exist,
            // getIdentifier returns 0 and getString throws, which the catch turns into false.
            brand = context.getString(Resources.getSystem().getIdentifier("config_os_brand",
                    "string", "android"));
            return brand.equals("harmony");
        } catch (Exception exception) {
            return false;
        }
    }

    public boolean isHarmonyAppInstalled(Context context) {
        try {
            final PackageManager mPackageSystem =
                    context.getPackageManager();
            // getApplicationInfo throws NameNotFoundException for a missing package, so reaching
            // the return means the package is installed.
            ApplicationInfo ulandInfo = mPackageSystem.getApplicationInfo("me.ele.widget.hmservice", 0);
            return ulandInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Splits a comma-separated list into a set, so "a,b,a" yields {a, b}. A null or empty input
     * returns without posting anything.
     */
    private void scheduleOrderTokenSaves(final String orderIds) {
        final Set<String> orderTokens = new HashSet<>();
        if (TextUtils.isEmpty(orderIds)) {
            return;
        } else if (orderIds.contains(",")) {
            orderTokens.addAll(Arrays.asList(orderIds.split(",")));
        } else {
            orderTokens.add(orderIds);
        }
        // Sends run two seconds later on the main handler, not at once.
        MainHandlerHolder.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (String token : orderTokens) {
                    // Each token is paired with the current time taken when the runnable runs, so
                    // tokens in one batch can share the same time string.
                    saveOrderToken(token, String.valueOf(System.currentTimeMillis()));
                }
            }
        }, 2000);
    }

    /**
     * 注册广播
     */
    public void registerReceivers() {
        // register revert listener first.
        OrangeConfig.getInstance().registerListener(
                new String[]{ORANGE_CONFIG_GROUP}, new OrangeRevertListener(), true);

        NetworkLogger.d(TAG, "CreatedOrderObserver#registerReceiver");
        final IntentFilter filter = new IntentFilter();
        // The flag is read only here, so a change made by OrangeRevertListener takes effect on the
        // next registration. When true, the native broadcast action is heard; otherwise UEF events
        // replace it. The mini-program action is added in both cases.
        if (Hawk.get(REVERT_KEY, Boolean.FALSE)) {
            filter.addAction(USER_DID_CREATE_ORDER_ACTION);
        } else {
            UEF.observe(new BuyEventObserver());
        }
        filter.addAction(NEBULA_CREATE_ORDER_ACTION);
        orderReceiver = new OrderObserver();
        // Registered through LocalBroadcastManager on the application context, so only broadcasts
        // sent inside this process arrive.
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(orderReceiver, filter);
    }

    public void unregisterReceivers() {
        LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(orderReceiver);
    }

    private void saveOrderToken(final String orderId, final String orderToken) {
        // each token is sent at most twice: the first attempt and one retry
        if (orderTokenAttempts.containsKey(orderToken)) {
            // Trace: the first call stores 0 and sends; a failure calls back in, reads 0, stores 1
            // and sends again; a second failure reads 1 and returns without sending.
            int times = orderTokenAttempts.get(orderToken);
            NetworkLogger.d(TAG, "containsKey " + orderToken + " tims is: " + times);
            if (times >= 1) {
                return;
            }
            orderTokenAttempts.put(orderToken, times + 1);
        } else {
            NetworkLogger.d(TAG, "not containsKey " + orderToken);
            orderTokenAttempts.put(orderToken, 0);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("orderToken", orderToken);
        // The brand and status values are fixed for every request.
        params.put("lockScreenMsgBrand", "huawei");
        params.put("status", 1);

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.eleme.notify.OrderNotifyLiveUpdateService.saveOrderToken");
        request.setData(JSON.toJSONString(params));
        request.setNeedEcode(false);
        request.setVersion("1.0");
        // The request is sent without a session and with setNeedEcode set to false.
        request.setNeedSession(false);

        MtopManager.ResponseCallback callback = new MtopManager.ResponseCallback() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                super.onSuccess(i, mtopResponse, baseOutDo);
                NetworkLogger.d(TAG, "onSuccess");
            }

            @Override
            public void onFailed(int i, MtopResponse mtopResponse) {
                super.onFailed(i, mtopResponse);
                NetworkLogger.d(TAG, "onFailed");
                // Retrying through saveOrderToken lets the attempt counter cap the retries;
                // onSuccess does not call back in.
                saveOrderToken(orderId, orderToken);
            }

            @Override
            public void networkError(int i, MtopResponse mtopResponse) {
                super.networkError(i, mtopResponse);
                NetworkLogger.d(TAG, "networkError");
                // Network errors are retried the same way as business failures.
                saveOrderToken(orderId, orderToken);
            }
        };
        MtopBusiness business = MtopBusinessFactory.create(request);
        // The response is asked for as the original JSON and parsed into a plain BaseOutDo, since
        // the callback uses none of its fields.
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(business, BaseOutDo.class, callback);
    }

    public class OrderObserver extends BroadcastReceiver {
        OrderObserver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkLogger.d(TAG, "OrderObserver#onReceiver");
            // A null intent is ignored; both action checks below also need extras.
            if (intent == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), USER_DID_CREATE_ORDER_ACTION)
                    && intent.getExtras() != null) {
                final Bundle bundle = intent.getExtras();
                try {
                    @SuppressWarnings("unchecked")
                    final Map<String, Object> params = (Map<String, Object>) bundle.getSerializable("params");
                    if (params != null) {
                        // String.valueOf turns a missing order_id into the text "null", which is
                        // not empty, so that text still goes on to the handlers.
                        String orderId = String.valueOf(params.get("order_id"));
                        NetworkLogger.d(TAG, "native orderId is: " + orderId);
                        startHarmonyAbility(context, orderId);
                        if (FoldableDeviceChecker.getInstance().isFoldableDevice(context)) {
                            scheduleOrderTokenSaves(orderId);
                        } else {
                            NetworkLogger.d(TAG, "is not HwFoldbleDevice");
                        }
                    }
                } catch (Exception e) {
                    NetworkLogger.d(TAG, "native parse orderid" + e.getMessage());
                }
            }
            if (TextUtils.equals(intent.getAction(), NEBULA_CREATE_ORDER_ACTION)
                    && intent.getExtras() != null) {
                final Bundle bundle = intent.getExtras();
                // A missing order_id stays null here; scheduleOrderTokenSaves then returns early.
                String orderId = bundle.getString("order_id");
                NetworkLogger.d(TAG, "mini orderId is: " + orderId);
                startHarmonyAbility(context, orderId);
                if (FoldableDeviceChecker.getInstance().isFoldableDevice(context)) {
                    scheduleOrderTokenSaves(orderId);
                } else {
                    NetworkLogger.d(TAG, "is not HwFoldbleDevice");
                }
            }
        }
    }

    public class BuyEventObserver extends IUEFObserver {
        BuyEventObserver() {
        }

        @Override
        public void beginEvent(UEFEvent uefEvent) {
            // Only events whose biz is "buy" are handled. The order_id property is cast to String,
            // and a property of any other type throws ClassCastException.
            if (uefEvent != null && TextUtils.equals(uefEvent.getUefBiz(), "buy")) {
                String orderId = (String) uefEvent.getProperties().get("order_id");
                startHarmonyAbility(BaseApplication.get(), orderId);
                // Uses the application context, since UEF events carry no context.
                if (FoldableDeviceChecker.getInstance().isFoldableDevice(BaseApplication.get())) {
                    scheduleOrderTokenSaves(orderId);
                } else {
                    NetworkLogger.d(TAG, "is not HwFoldbleDevice");
                }

                AppLogger.e(TAG, "uef buy event" + orderId);
            }
        }

        @Override
        public Set<EventFilter> eventFilters() {
            // One filter that matches on three fields: event id, biz and arg1.
            Set<EventFilter> eventFilters = new HashSet<>();
            EventFilter eventFilter = new EventFilter();
            eventFilter.eventid = "19995";
            eventFilter.uefBiz = "buy";
            eventFilter.arg1 = "UEF";
            eventFilters.add(eventFilter);
            return eventFilters;
        }

        @Override
        public String observerName() {
            // The observer is identified to UEF by this fixed name.
            return UEF_ORDER_OBSERVER_NAME;
        }
    }

    static class InstanceHolder {
        static CreatedOrderObserver instance = new CreatedOrderObserver();
    }

    /**
     * Keeps the revert flag in Hawk in step with the Orange config group.
     */
    public static class OrangeRevertListener implements OConfigListener {
        OrangeRevertListener() {
        }

        @Override
        public void onConfigUpdate(String namespace, Map<String, String> configs) {
            // Reads the full config of the namespace again instead of using the configs argument.
            Map<String, String> orangeConfigs = OrangeConfig.getInstance().getConfigs(namespace);
            String revert = orangeConfigs.get(REVERT_KEY);
            // "0" stores false and "1" stores true. A missing key or any other value leaves the
            // stored flag unchanged.
            if (revert != null) {
                if ("0".equals(revert)) {
                    Hawk.put(REVERT_KEY, false);
                } else if ("1".equals(revert)) {
                    Hawk.put(REVERT_KEY, true);
                }
            }
        }
    }
}
