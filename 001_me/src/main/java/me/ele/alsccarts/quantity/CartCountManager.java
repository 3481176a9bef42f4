/*
 * Keeps the app's cart state in step with account, order and cart events, and asks the server for
 * per-shop cart counts. init() runs once; it wires a StickyBus subscription for the onEvent
 * handlers, a local broadcast receiver and a WindVane plugin, and each of these forwards to the
 * CartController singleton to clear, refresh or add items. queryCartCount() goes through
 * requestCartCount(), which allows one Mtop request at a time through the shared requestInFlight
 * flag. That flag is cleared again by the response callbacks.
 */
package me.ele.alsccarts.quantity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.alsccarts.CartMonitor;
import me.ele.alsccarts.CartRequestCallback;
import me.ele.alsccarts.MtopCartNormalResponse;
import me.ele.alsccarts.QueryBagCountRequest;
import me.ele.base.BaseApplication;
import me.ele.base.StickyBus;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.cart.model.CartChangedEventFromChange;
import me.ele.echeckout.ultronage.utils.CheckoutConfig;
import me.ele.service.account.AccountBridge;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.account.event.LogoutEvent;
import me.ele.service.cart.controller.CartController;
import me.ele.service.cart.model.CartParams;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class CartCountManager {

    private transient static IpChange $ipChange;

    /**
     * Resolves the shared instance through BaseApplication rather than a static field, so every
     * caller gets the object that init() configured.
     */
    public static CartCountManager getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "3592")) {
            return (CartCountManager) $ipChange.ipc$dispatch("3592", new Object[0]);
        } else {
            return BaseApplication.getInstance(CartCountManager.class);
        }
    }

    /**
     * Set once in init(). Its being non-null also marks init as done, and requestCartCount() needs
     * it to check the login state.
     */
    private AccountBridge accountService;

    /**
     * True from just before the Mtop call until logSuccess or logFailure runs; while true, new
     * count queries return at once without calling their callback.
     */
    private AtomicBoolean requestInFlight = new AtomicBoolean();

    /**
     * Guards against registering twice on StickyBus, so each event reaches the handlers once. The
     * broadcast receiver has no such guard, so this should only run from the one-time path in
     * init().
     */
    private void registerListeners() {
        if (AndroidInstantRuntime.support($ipChange, "3600")) {
            $ipChange.ipc$dispatch("3600", new Object[]{this});
            return;
        }
        if (!StickyBus.getDefault().isRegistered(this)) {
            StickyBus.getDefault().register(this);
        }

        //for cart clear
        IntentFilter intentFilter = new IntentFilter("clearWholeCartEvent");
        // Orders created by the user clear the cart only when the remote checkout switch
        // "updateCartAfterCreate" is on; otherwise that action is not in the filter at all.
        if (CheckoutConfig.isConfigEnabled("updateCartAfterCreate", "1")) {
            intentFilter.addAction("USER_DID_CREATE_ORDER_EVENT");
        }
        //for cart sync
        intentFilter.addAction("Refresh_Global_Cart_Records");
        BroadcastReceiver cartReceive = new BroadcastReceiver() {
            private transient static IpChange $ipChange;
            @Override
            public void onReceive(Context context, Intent intent) {
                if (AndroidInstantRuntime.support($ipChange, "3631")) {
                    $ipChange.ipc$dispatch("3631", new Object[]{this, context, intent});
                    return;
                }
                // A whole-cart clear wipes the cart through clearWholeCart(1). Order creation and
                // sync requests instead call clear(), the same call used on login.
                if ("clearWholeCartEvent".equals(intent.getAction())) {
                    BaseApplication.getInstance(CartController.class).clearWholeCart(1);
                    CartMonitor.logDebug("receive notification " + intent.getAction());
                }

                if ("USER_DID_CREATE_ORDER_EVENT".equals(intent.getAction()) ||
                        "Refresh_Global_Cart_Records".equals(intent.getAction())) {
                    CartMonitor.logDebug("receive notification " + intent.getAction());
                    CartController cartController = BaseApplication.getInstance(CartController.class);
                    if (cartController != null) {
                        cartController.clear();
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(cartReceive,
                intentFilter);

        // Clears the controller once at registration, so the cart starts from a fresh state when
        // the service comes up.
        CartController controller = BaseApplication.getInstance(CartController.class);
        if (controller != null) {
            controller.clear();
        }
    }

    /**
     * On logout the controller refreshes rather than clears, which differs from the login handler
     * below.
     */
    public void onEvent(LogoutEvent logoutEvent) {
        if (AndroidInstantRuntime.support($ipChange, "3594")) {
            $ipChange.ipc$dispatch("3594", new Object[]{this, logoutEvent});
            return;
        }
        CartController controller = BaseApplication.getInstance(CartController.class);
        if (controller != null) {
            controller.refresh();
        }
    }

    public void onEvent(LoginEvent loginEvent) {
        if (AndroidInstantRuntime.support($ipChange, "3596")) {
            $ipChange.ipc$dispatch("3596", new Object[]{this, loginEvent});
            return;
        }
        CartController controller = BaseApplication.getInstance(CartController.class);
        if (controller != null) {
            controller.clear();
        }
    }

    /**
     * Forwards a cart change reported elsewhere to the controller as shop id, total count and
     * change params. Nothing is done if no controller instance is available.
     */
    public void onEvent(CartChangedEventFromChange event) {
        if (AndroidInstantRuntime.support($ipChange, "3597")) {
            $ipChange.ipc$dispatch("3597", new Object[]{this, event});
            return;
        }
        final CartController cartController = BaseApplication.getInstance(CartController.class);
        if (cartController != null) {
            cartController.addItemWithExtras(event.getShopId(), event.getTotalCount(), event.getCartChangeParams());
        }
    }


    public void init() {
        if (AndroidInstantRuntime.support($ipChange, "3593")) {
            $ipChange.ipc$dispatch("3593", new Object[]{this});
            return;
        }
        // Makes init idempotent: once accountService has been set, later calls register nothing
        // more.
        if (accountService != null) {
            return;
        }
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountBridge.class);
        }

        registerListeners();

        //register global cart remote tool
        WVPluginManager.registerPlugin("refreshGlobalCartRecords", CartQuantityWindVaneTool.class);

        CartMonitor.logDebug("service_init");
    }

    /**
     * Receives the parsed counts, one CartParams per shop record returned by the server.
     */
    public interface CartCountCallback {
        void onSuccess(CartParams[] extractResponseResult);
        void onFailure();
    }

    private void requestCartCount(final CartCountCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "3598")) {
            $ipChange.ipc$dispatch("3598", new Object[]{this, callback});
            return;
        }
        // Logged-out users and a missing account service end the call quietly, and the callback is
        // never invoked.
        if (accountService == null || !accountService.isLogin()) {
            return;
        }

        if (requestInFlight.get()) { //防止连续Mtop请求
            return;
        }
        // The get and set here are two separate steps, so the guard relies on callers not racing
        // on different threads.
        requestInFlight.set(true);

        CartMonitor.logDebug("reqCartCount");
        QueryBagCountRequest request = new QueryBagCountRequest();
        request.setNEED_ECODE(true);
        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils2.getUserAgent())
                .setCustomDomain("cart-api.example", "staging-cart-api.example", "daily-cart-api.example");
        // A session problem will not pop up a login screen; the request simply fails into
        // logFailure.
        mtopBusiness.showLoginUI(false);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(mtopBusiness, MtopCartNormalResponse.class, CartRequestCallback.createCallback(new CartRequestCallback("ALSCCartViewController", "carts2_querycount") {
            private transient static IpChange $ipChange;

            @Override
            public void logSuccess(JSONObject data) {
                if (AndroidInstantRuntime.support($ipChange, "3606")) {
                    $ipChange.ipc$dispatch("3606", new Object[]{this, data});
                    return;
                }
                super.logSuccess(data);
                if (data != null) {
                    try {
                        // The expected shape is data.cartRecordCounts, a JSON array. For example,
                        // two records with totalQuantity 3 and 5 yield a CartParams array of
                        // length 2 with those quantities. If businessCode is absent, fastjson's
                        // getIntValue gives 0, while totalQuantity stays null.
                        JSONArray jsonArray = data.getJSONObject("data").getJSONArray("cartRecordCounts");
                        CartParams[] recordCounts = new CartParams[jsonArray.size()];

                        for (int i = 0; i < jsonArray.size(); i++) {
                            recordCounts[i] = new CartParams();
                            recordCounts[i].setShopId(jsonArray.getJSONObject(i).getString("eleShopId"));
                            recordCounts[i].setTotalQuantity(jsonArray.getJSONObject(i).getInteger("totalQuantity"));
                            recordCounts[i].setBusinessCode(jsonArray.getJSONObject(i).getIntValue("businessCode"));
                        }
                        callback.onSuccess(recordCounts);
                    } catch (Exception e) {
                        CartMonitor.logDebug("handle carts count error");
                        CartMonitor.logDebug(Log.getStackTraceString(e));
                        CartMonitor.logInfo("" + e.getMessage());
                    } finally {
                        requestInFlight.set(false);
                    }
                }
                // Covers the null-data path, where the try block never runs; without it the flag
                // would stay set and block every later query.
                requestInFlight.set(false);
            }

            @Override
            public void logFailure(int errorCode, MtopResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "3605")) {
                    $ipChange.ipc$dispatch("3605", new Object[]{this, errorCode, response});
                    return;
                }
                // Logs the server message, or a fixed fallback when the response is null, and
                // releases the flag. The caller's callback is not notified on this path.
                super.logFailure(errorCode, response);
                CartMonitor.logDebug("handle carts mtop onFailed" + (response != null ? response.getRetMsg() : "未知错误"));
                requestInFlight.set(false);
            }
        }));
    }

    /**
     * Public entry point. Any result arrives on the callback asynchronously, and only when a
     * request was actually sent and parsed.
     */
    public void queryCartCount(CartCountCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "3602")) {
            $ipChange.ipc$dispatch("3602", new Object[]{this, callback});
            return;
        }
        requestCartCount(callback);
    }
}
