/*
 * Keeps the shared CartController in step with account, address, order and page events, and
 * fetches per-shop cart counts. init3 runs its setup once, using the account field as the done
 * marker. That setup registers a local broadcast receiver and this object on the EventBus wrapper,
 * a WindVane plugin, a geohash listener and, behind an A/B switch, a listener on the mega
 * "onCartsChanged" broadcast. Each incoming signal becomes a clear, refresh or per-shop update on
 * CartController. loadCartCount sends one mtop count request at a time and converts the reply into
 * CartParams for the caller.
 */
package me.ele.alsccarts.quantity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.alsccarts.BagCountRequest;
import me.ele.alsccarts.CartMonitor;
import me.ele.alsccarts.CartRequestCallback;
import me.ele.alsccarts.MtopCartNormalResponse;
import me.ele.android.mega_kit.ability.init.EleMegaAbilityManager;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.AppUtils2;
import me.ele.cart.model.CartChangedEventFromChange;
import me.ele.echeckout.ultronage.utils.OrangeConfigUtil;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.wrapper.AccountChangeEvent;
import me.ele.service.account.wrapper.AccountRefreshEvent;
import me.ele.service.address.AddressService;
import me.ele.service.cart.control.CartController;
import me.ele.service.cart.model.CartParams;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class CartQuantityManager {

    private transient static IpChange $ipChange;
    /**
     * Filled by init3 and checked there to skip repeated setup; requestCartCount also needs it set
     * and logged in.
     */
    private AccountFacade account;
    /**
     * True while a count request is in flight; requestCartCount returns early while it is set, and
     * each reply path clears it.
     */
    private AtomicBoolean requesting = new AtomicBoolean();

    /**
     * The instance comes from BaseApplication's registry rather than from a static field in this
     * class.
     */
    public static CartQuantityManager getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "26545")) {
            return (CartQuantityManager) $ipChange.ipc$dispatch("26545", new Object[0]);
        }
        return BaseApplication.getInstance(CartQuantityManager.class);
    }

    /**
     * Id returned by the mega broadcast when the listener is added; unregisterMegaBroadcast needs
     * it and clears it after a successful removal.
     */
    private String listenerId;

    /**
     * Sets up the EventBus subscription and a LocalBroadcastManager receiver, then clears the
     * controller once at the end.
     */
    private void registerReceivers() {
        if (AndroidInstantRuntime.support($ipChange, "26613")) {
            $ipChange.ipc$dispatch("26613", new Object[]{this});
            return;
        }
        // init3 assigns account before calling this method, so if getInstance yields this same
        // object the nested init3 returns at its guard.
        getInstance().init3();
        // The isRegistered check avoids registering this subscriber twice.
        if (!EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().register(this);
        }
        IntentFilter filter = new IntentFilter("clearWholeCartEvent");
        // The order-created action is only listened for while the "updateCartAfterCreate" config
        // is enabled; otherwise such broadcasts never reach the receiver.
        if (OrangeConfigUtil.isConfigEnabled("updateCartAfterCreate","1")){
            filter.addAction("USER_DID_CREATE_ORDER_EVENT");
        }
        filter.addAction("Refresh_Global_Cart_Records");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (AndroidInstantRuntime.support($ipChange, "26637")) {
                    $ipChange.ipc$dispatch("26637", new Object[]{this, context, intent});
                    return;
                }

                // A whole-cart clear only sets the controller's limit to 1; it does not clear the
                // controller.
                if ("clearWholeCartEvent".equals(intent.getAction())) {
                    BaseApplication.getInstance(CartController.class).setLimit(1);
                    CartMonitor.logDebug("receive notification " + intent.getAction());
                }
                // Order creation and explicit refresh requests both clear the controller.
                if ("USER_DID_CREATE_ORDER_EVENT".equals(intent.getAction()) || "Refresh_Global_Cart_Records".equals(intent.getAction())) {
                    CartMonitor.logDebug("receive notification " + intent.getAction());
                    CartController controller = BaseApplication.getInstance(CartController.class);
                    if (controller != null) {
                        controller.clear();
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(receiver, filter);
        CartController controller = BaseApplication.getInstance(CartController.class);
        if (controller != null) {
            controller.clear();
        }
    }

    /**
     * Delivered through the EventBus registration made in registerReceivers: an account refresh
     * refreshes the controller, while an account change below clears it.
     */
    public void onEvent(AccountRefreshEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "26578")) {
            $ipChange.ipc$dispatch("26578", new Object[]{this, event});
            return;
        }
        CartController controller = BaseApplication.getInstance(CartController.class);
        if (controller != null) {
            controller.refresh();
        }
    }

    public void onEvent(AccountChangeEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "26584")) {
            $ipChange.ipc$dispatch("26584", new Object[]{this, event});
            return;
        }
        CartController controller = BaseApplication.getInstance(CartController.class);
        if (controller != null) {
            controller.clear();
        }
    }

    /**
     * Also called directly by handleMegaResult, so a mega cart change and an EventBus one take the
     * same path into updateItemWithExtras.
     */
    public void onEvent(CartChangedEventFromChange event) {
        if (AndroidInstantRuntime.support($ipChange, "26593")) {
            $ipChange.ipc$dispatch("26593", new Object[]{this, event});
            return;
        }
        CartController controller = BaseApplication.getInstance(CartController.class);
        if (controller != null) {
            controller.updateItemWithExtras(event.getShopId(), event.getTotalCount(), event.getCartChangeParams());
        }
    }

    /**
     * Created lazily by whichever of the register or unregister methods runs first, then shared by
     * both.
     */
    private AbilityEnv abilityEnv;
    private AbilityHubAdapter abilityHubAdapter;

    // Subscribes to the mega "onCartsChanged" broadcast of the global carts
    private void registerMegaBroadcast() {
        if (AndroidInstantRuntime.support($ipChange, "26602")) {
            $ipChange.ipc$dispatch("26602", new Object[]{this});
            return;
        }
        LogUtil2.error("me.ele.hd", "--registerMegaBroadCast-->");
        if (abilityEnv == null) {
            abilityEnv = new AbilityEnv("Megability", "ELM");
        }

        if (abilityHubAdapter == null) {
            abilityHubAdapter = new AbilityHubAdapter(abilityEnv);
        }
        CartQuantityManager self = this;
        // Because "once" is false the listener stays for repeated events; every result, including
        // the add confirmation and each event, arrives at handleMegaResult.
        abilityHubAdapter.asyncCall("broadcast", "addEventListener", new AbilityContext(abilityEnv), new HashMap<String, Object>() {
            {
                put("once", false);
                put("bizId", "global-carts");
                put("eventName", "onCartsChanged");
            }
        }, result -> {
            self.handleMegaResult(result);
        });
    }

    private void handleMegaResult(ExecuteResult result) {
        if (AndroidInstantRuntime.support($ipChange, "26557")) {
            $ipChange.ipc$dispatch("26557", new Object[]{this, result});
            return;
        }
        // A missing key or wrong type in the payload throws and is caught below, so that result is
        // dropped after a stack trace.
        try {
            if (result.isSuccess()) {
                switch (result.getModType()) {
                    // The add confirmation carries the listenerId needed later for removal.
                    case "onAdd":
                        if (result.isSuccess()) {
                            listenerId = (String) result.getData().get("listenerId");
                        }
                        break;

                    // Unknown types and "onResult" are ignored.
                    default:
                    case "onResult":
                        break;
                    case "onEvent":
                        // An event is expected as detail.cartData with an addCartVOList array and
                        // an encryptedEleStoreId string, which become a
                        // CartChangedEventFromChange.
                        JSONObject detail = (JSONObject) result.getData().get("detail");
                        String businessCode = detail.getString("businessCode");
                        JSONObject cartData = detail.getJSONObject("cartData");
                        JSONArray addCartVOList = cartData.getJSONArray("addCartVOList");
                        List<JSONObject> toJavaList = addCartVOList.toJavaList(JSONObject.class);
                        String encryptedEleStoreId = cartData.getString("encryptedEleStoreId");
                        onEvent(new CartChangedEventFromChange(toJavaList,encryptedEleStoreId));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void unregisterMegaBroadcast() {
        if (AndroidInstantRuntime.support($ipChange, "26619")) {
            $ipChange.ipc$dispatch("26619", new Object[]{this});
            return;
        }
        LogUtil2.error("me.ele.hd", "--unregisterMegaBroadCast-->");
        // No listener was added, or it was already removed, so no call is made.
        if (TextUtils.isEmpty(listenerId)) {
            return;
        }
        if (abilityEnv == null) {
            abilityEnv = new AbilityEnv("Megability", "ELM");
        }

        if (abilityHubAdapter == null) {
            abilityHubAdapter = new AbilityHubAdapter(abilityEnv);
        }
        CartQuantityManager self = this;
        abilityHubAdapter.asyncCall("broadcast", "removeEventListener", new AbilityContext(abilityEnv), new HashMap<String, Object>() {
            {
                put("listenerId", self.listenerId);
                put("bizId", "global-carts");
                put("eventName", "onCartsChanged");
            }
        }, result -> {
            self.handleUnregisterResult(result);
        });
    }

    private void handleUnregisterResult(ExecuteResult result) {
        if (AndroidInstantRuntime.support($ipChange, "26571")) {
            $ipChange.ipc$dispatch("26571", new Object[]{this, result});
            return;
        }
        LogUtil2.error("me.ele.hd", "-----unregisterMegaBroadCast-executeResult-------->" + JSONObject.toJSONString(result));
        // Only a successful "onResult" clears the id; on failure it is kept, so a later call can
        // attempt the removal again.
        if (result.getModType().equals("onResult") && result.isSuccess()) {
            listenerId = "";
        }
    }

    /**
     * Returns at once when account is already set, so repeated calls do no setup.
     */
    public void init3() {
        if (AndroidInstantRuntime.support($ipChange, "26548")) {
            $ipChange.ipc$dispatch("26548", new Object[]{this});
            return;
        }
        if (account != null) {
            return;
        }
        if (account == null) {
            account = BaseApplication.getInstance(AccountFacade.class);
        }
        registerReceivers();
        // Web pages can then call the "refreshGlobalCartRecords" action, which
        // CartQuantityWindVaneTool handles.
        WVPluginManager.registerPlugin("refreshGlobalCartRecords", CartQuantityWindVaneTool.class);
        CartMonitor.logDebug("service_init");
        // Every address geohash change refreshes the cart controller.
        BaseApplication.getInstance(AddressService.class).addGeoHashListener(BaseApplication.get(), new AddressService.GeoHashListener() {
            @Override
            public void onGeoHashChange(String geohash) {
                if (AndroidInstantRuntime.support($ipChange, "26518")) {
                    $ipChange.ipc$dispatch("26518", new Object[]{this, geohash});
                    return;
                }
                LogUtil2.error("me.ele.hd", "receive geohash change: " + geohash);
                BaseApplication.getInstance(CartController.class).refresh();
            }
        });
        // The mega ability layer is initialized and the broadcast listener added only when the A/B
        // value matches.
        if (AbTestHelper.isTargetValueNew("registerCartChangeMegaBroadcast", "enable", "1", "1")) {
            EleMegaAbilityManager.getInstance().init(BaseApplication.get());
            registerMegaBroadcast();
        }

    }

    /**
     * Returns without calling the callback when no user is logged in or another request is in
     * flight, so callers get no reply in those cases.
     */
    private void requestCartCount(final CartCountCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "26607")) {
            $ipChange.ipc$dispatch("26607", new Object[]{this, callback});
            return;
        }
        if (account == null || !account.isLoggedIn()) {
            return;
        }
        if (requesting.get()) {
            return;
        }
        // Set before the request is built, so calls made from here on return at the check above.
        requesting.set(true);
        CartMonitor.logDebug("reqCartCount");
        BagCountRequest bagCountRequest = new BagCountRequest();
        bagCountRequest.setNEED_ECODE(true);
        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), bagCountRequest, AppUtils2.getUserAgent()).setCustomDomain("cart-api.example", "pre-cart-api.example", "test-cart-api.example");
        // Session problems do not bring up a login screen.
        mtopBusiness.showLoginUI(false);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(mtopBusiness, MtopCartNormalResponse.class, CartRequestCallback.createCallback(new CartRequestCallback("ALSCCartViewController", "carts2_querycount") {
            @Override
            public void onResult(JSONObject data) {
                if (AndroidInstantRuntime.support($ipChange, "26484")) {
                    $ipChange.ipc$dispatch("26484", new Object[]{this, data});
                    return;
                }
                super.onResult(data);
                if (data != null) {
                    try {
                        // Expects data.data.cartRecordCounts as an array; e.g. two entries produce
                        // a CartParams array of length 2, each with shop id, total quantity and
                        // business code, where a missing businessCode becomes 0 through
                        // getIntValue.
                        JSONArray cartRecordCounts = data.getJSONObject("data").getJSONArray("cartRecordCounts");
                        CartParams[] cartParams = new CartParams[cartRecordCounts.size()];
                        for (int i = 0; i < cartRecordCounts.size(); i++) {
                            cartParams[i] = new CartParams();
                            cartParams[i].setShopId(cartRecordCounts.getJSONObject(i).getString("eleShopId"));
                            cartParams[i].setTotalQuantity(cartRecordCounts.getJSONObject(i).getInteger("totalQuantity"));
                            cartParams[i].setBusinessCode(cartRecordCounts.getJSONObject(i).getIntValue("businessCode"));
                        }
                        // The callback runs only after every entry has converted; an exception on
                        // any entry skips it and is logged instead.
                        callback.onSuccess(cartParams);
                    } catch (Exception e) {
                        CartMonitor.logDebug("handle carts count error");
                        CartMonitor.logDebug(Log.getStackTraceString(e));
                        CartMonitor.logInfo(e.getMessage() + "");
                    } finally {
                        requesting.set(false);
                    }
                }
                // The flag is cleared whether or not data arrived.
                requesting.set(false);
            }

            @Override
            public void onFail(int retry, MtopResponse mtopResponse) {
                if (AndroidInstantRuntime.support($ipChange, "26470")) {
                    $ipChange.ipc$dispatch("26470", new Object[]{this, Integer.valueOf(retry), mtopResponse});
                    return;
                }
                // Failures are logged and the flag is cleared; the caller's callback gets no
                // notification.
                super.onFail(retry, mtopResponse);
                CartMonitor.logDebug("handle carts mtop onFailed" + (mtopResponse != null ? mtopResponse.getRetMsg() : "未知错误"));
                requesting.set(false);
            }
        }));
    }

    public interface CartCountCallback {
        void onSuccess(CartParams[] cartParams);

        void onFailure();
    }

    /**
     * Public entry point; it shares requestCartCount's silent returns when logged out or busy.
     */
    public void loadCartCount(final CartCountCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "26625")) {
            $ipChange.ipc$dispatch("26625", new Object[]{this, callback});
            return;
        }
        requestCartCount(callback);
    }
}
