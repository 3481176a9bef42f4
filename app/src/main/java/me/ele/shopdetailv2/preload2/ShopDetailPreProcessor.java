/*
 * Starts the shop detail network request while the shop page is being launched, so the data can be
 * ready when the page asks for it. checkCacheWithId drives the path. First, createPreloadIntent
 * builds an explicit intent tagged with preload_type 1 and with the int argument stored under
 * getTag(). Next, prepareCartRequest reads shop and cart extras from that intent and calls
 * requestShopData, and only then is the activity started. Responses go to createSuccessResult or
 * createErrorResult together with the intent, subclasses change the tag, extras and request
 * through the protected hooks, and one instance is shared through a lazy holder.
 */
package me.ele.shopdetailv2.preload2;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.ServiceLocator;
import me.ele.cart.CartServiceLocator;
import me.ele.cart.ServerCartClient;
import me.ele.cart.v2.model.CartMtopDTO;
import me.ele.cartv2.cart.view.CartExtras;
import me.ele.cartv2.cart.view.LocalCartView;
import me.ele.cartv2.mtop.CartMtopCallback;
import me.ele.log.LogUtil2;
import me.ele.router.Executor2;
import me.ele.router.RouteException;
import me.ele.router.RouteRequest;
import me.ele.service.shopping.CartData;
import me.ele.shopdetailv2.error.ShopDetailMtopRequester;
import me.ele.wm.preload.NetRequestProcessor;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ShopDetailPreProcessor
extends NetRequestProcessor {
    private static transient IpChange $ipChange;
    private static final String TAG = "ShopDetailPre";

    /**
     * The holder class is loaded on the first call. By the JVM's class initialisation rules, the
     * instance is therefore created lazily and exactly once, even with concurrent callers.
     */
    public static ShopDetailPreProcessor getInstance() {
        IpChange $ipChange = ShopDetailPreProcessor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "23591")) {
            return (ShopDetailPreProcessor)$ipChange.ipc$dispatch("23591", new Object[0]);
        }
        return ShopDetailPreHolder.INSTANCE;
    }

    /**
     * Protected rather than private so that ShopDetailSplitPreProcessor can extend it; other code
     * gets the shared instance from getInstance.
     */
    protected ShopDetailPreProcessor() {
    }

    @Override
    protected boolean checkCacheWithId(RouteRequest routeRequest, Executor2 executor2, Class<?> class_, int n) {
        IpChange $ipChange = ShopDetailPreProcessor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "23596")) {
            return (Boolean)$ipChange.ipc$dispatch("23596", new Object[]{this, routeRequest, executor2, class_, n});
        }
        try {
            Intent intent = this.createPreloadIntent(routeRequest, executor2, class_, n);
            // The request is sent before startActivity so that the network call is already running
            // while the page starts. If this step throws, the page is not started here.
            this.prepareCartRequest(intent);
            Executor2.Navigator.startActivity(routeRequest, intent);
            LogUtil2.log("shopdetailv2", TAG, 4, "preLoad called success with: scheme = [" + routeRequest + "]");
            return true;
        }
        catch (Exception exception) {
            LogUtil2.logError2("shopdetailv2", TAG, "preLoad error called with: scheme = [" + routeRequest + "]", exception);
            return false;
        }
    }

    @Override
    protected String getTag() {
        IpChange $ipChange = ShopDetailPreProcessor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "23593")) {
            return (String)$ipChange.ipc$dispatch("23593", new Object[]{this});
        }
        // Also serves as the intent extra key under which createPreloadIntent stores the int
        // argument, so a subclass that overrides it gets a separate key.
        return "ShopDetailPreNetRequestProcessor";
    }

    /**
     * RouteException from createIntent is passed to the caller. getTag is resolved on the runtime
     * class, so the split subclass writes under its own key here before adding its extras.
     */
    protected Intent createPreloadIntent(RouteRequest routeRequest, Executor2 executor2, Class<?> class_, int n) throws RouteException {
        IpChange $ipChange = ShopDetailPreProcessor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "23585")) {
            return (Intent)$ipChange.ipc$dispatch("23585", new Object[]{this, routeRequest, executor2, class_, n});
        }
        Intent intent = routeRequest.createIntent(executor2);
        // Setting an explicit component makes the intent open class_ directly.
        intent.setComponent(new ComponentName(routeRequest.getContext(), class_));
        intent.putExtra(this.getTag(), n);
        // Value 1 makes PreloadDispatcher.createProcessor build a PreLoadProvider for the page.
        intent.putExtra("preload_type", 1);
        return intent;
    }

    /*
     * Reads the shop and cart extras of the intent, prepares the pindan cart
     * and starts the shop request ahead of the page.
     */
    private void prepareCartRequest(Intent intent) {
        IpChange $ipChange = ShopDetailPreProcessor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "23619")) {
            $ipChange.ipc$dispatch("23619", new Object[]{this, intent});
            return;
        }
        // Each guard below returns without sending any request: a null intent, no extras, a
        // preload id of -1, or an empty restaurant_id.
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        if (this.getPreloadId(intent) == -1) {
            return;
        }
        String shopId = intent.getStringExtra("restaurant_id");
        if (TextUtils.isEmpty(shopId)) {
            return;
        }
        CartData cartData;
        try {
            // A bad or foreign serialised value can throw here. It is logged and treated like a
            // missing one, so a fresh CartData is used instead.
            cartData = (CartData)extras.getSerializable("cart_operations");
        }
        catch (Throwable throwable) {
            LogUtil2.logError2("shopdetailv2", TAG, "cartOperationData serializable error", throwable);
            cartData = null;
        }
        int businessType = extras.getInt("from_business_type", 0);
        if (cartData == null) {
            cartData = new CartData();
        }
        String alscStoreId = extras.getString("alsc_store_id", "");
        // The business type from the extras, 0 by default, is written onto the cart data whether
        // that data came from the intent or was created above.
        cartData.setBusinessType(businessType);
        // Clearing the cart after pindan is always switched on for this preloaded cart.
        CartExtras cartExtras = new CartExtras.Builder().shopId(shopId).setClearCartAfterPindan(true).cartOperationData(cartData).setAlscStoreId(alscStoreId).build();
        String menuExtraInfo = extras.getString("menu_extra_info", "");
        String storeTransmit = extras.getString("storeTransmit", "");
        String shareTransmit = extras.getString("shareTransmit", "");
        String cartId = extras.getString("cart_id", "");
        String sig = extras.getString("sig", "");
        String owner = extras.getString("owner", "");
        String targetFoodId = extras.getString("target_food_id", "");
        String targetSkuId = extras.getString("target_sku_id", "");
        int pdUserTag = extras.getInt("pdUserTag", 0);
        // source is passed on only as "pindan" or null; any other value of the extra, for example
        // "share", becomes null.
        boolean isPindan = TextUtils.equals(extras.getString("source", ""), "pindan");
        String source = isPindan ? "pindan" : null;
        // Target food, target sku and a nonzero pdUserTag are added only when present, while
        // businessType is always included. The object is later sent as a JSON string.
        JSONObject extParams = new JSONObject();
        if (!TextUtils.isEmpty(targetFoodId)) {
            extParams.put("targetFoodId", targetFoodId);
        }
        if (!TextUtils.isEmpty(targetSkuId)) {
            extParams.put("targetSkuId", targetSkuId);
        }
        if (pdUserTag != 0) {
            extParams.put("pdUserTag", Integer.valueOf(pdUserTag));
        }
        extParams.put("businessType", Integer.valueOf(businessType));
        // Saves the cart id, sig, owner and the isPindan flag for this shop and the current user
        // before the request is sent.
        CartServiceLocator.getPindanCartManager().savePindan(shopId, ServiceLocator.getAccountService().getUserId(), cartId, sig, owner, isPindan);
        // The cart DTO uses the same shop, store, business type and pindan flag, plus the foods
        // and the initial clear state derived from cartExtras.
        this.requestShopData(intent, shopId, businessType, menuExtraInfo, storeTransmit, shareTransmit, source, extParams, ServerCartClient.getInstance().getCartMtopDTO(shopId, alscStoreId, businessType, isPindan, cartExtras.getCartTag(), null, LocalCartView.getFoodEntities(cartExtras), null, null, null, false, LocalCartView.getInitCartClearState(cartExtras)));
    }

    /**
     * The parameters in order are: shop id, business type, menu extra info, store transmit, share
     * transmit, source, extra parameters and the cart DTO. The callbacks capture the intent, which
     * is how the response is matched back to this launch.
     */
    protected void requestShopData(Intent intent, String string, int n, String string2, String string3, String string4, String string5, JSONObject jSONObject, CartMtopDTO cartMtopDTO) {
        IpChange $ipChange = ShopDetailPreProcessor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "23622")) {
            $ipChange.ipc$dispatch("23622", new Object[]{this, intent, string, n, string2, string3, string4, string5, jSONObject, cartMtopDTO});
            return;
        }
        // A single combined detail query; subclasses may replace it with split queries.
        new ShopDetailMtopRequester().queryDetailV2(string, String.valueOf(n), string2, string3, string4, string5, jSONObject.toJSONString(), cartMtopDTO, new CartMtopCallback(){
            private static transient IpChange $ipChange;

            @Override
            public void onSuccessWithData(int n, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23557")) {
                    ipChange.ipc$dispatch("23557", new Object[]{this, n, mtopResponse, baseOutDo});
                    return;
                }
                ShopDetailPreProcessor.this.createSuccessResult(n, mtopResponse, baseOutDo, intent);
            }

            @Override
            public void onFailureWithResponse(int n, MtopResponse mtopResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23551")) {
                    ipChange.ipc$dispatch("23551", new Object[]{this, n, mtopResponse});
                    return;
                }
                ShopDetailPreProcessor.this.createErrorResult(n, mtopResponse, intent);
            }
        });
    }

    /**
     * Initialization-on-demand holder behind getInstance.
     */
    private static class ShopDetailPreHolder {
        private static final ShopDetailPreProcessor INSTANCE;

        static {
            INSTANCE = new ShopDetailPreProcessor();
        }

        private ShopDetailPreHolder() {
        }
    }

}
