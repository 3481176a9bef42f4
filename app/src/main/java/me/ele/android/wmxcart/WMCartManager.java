/*
 * Keeps the process-wide cart state and the error codes shared by the cart plugins, and turns cart
 * submissions into CartService calls. The instance is created through a holder class, so it is
 * built when getInstance first runs. Plugins read and clear the cached cart JSON through it. Both
 * submit methods wrap the entity arrays with JsonUtils2.withSteps, pass true in submitCart and
 * false in submitCartAsync, and hand the resulting CartServiceRequest to CartService.operateCart.
 */
package me.ele.android.wmxcart;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.android.wmxcart.model.CartException;
import me.ele.android.wmxcart.service.CartService;
import me.ele.android.wmxcart.service.CartServiceRequest;
import me.ele.android.wmxcart.service.WMCartServiceResult;
import me.ele.android.wmxcart.util.JsonUtils2;

public class WMCartManager {

    /**
     * Sent as the errorWithDomain value in plugin failure contexts.
     */
    public static final String DOMAIN = "com.wm.xaas";
    public static final int ERROR_SYSTEM = -10000;
    /**
     * Used by the plugins when a required parameter such as restaurant_id is missing or invalid.
     */
    public static final int ERROR_PARAM = -9999;
    /**
     * CheckoutPlugin fails with this code when a reminder must be shown instead of opening
     * checkout.
     */
    public static final int ERROR_REMIND = -9996;

    /**
     * Shared mutable cart JSON. CheckoutPlugin sets it to null once transmit data is present.
     */
    private JSONObject cartData;

    public void setCartData(JSONObject cartData) {
        this.cartData = cartData;
    }

    public JSONObject getCartData() {
        return cartData;
    }

    public void clearCartData() {
        if (cartData != null && !cartData.isEmpty()) {
            // fastjson's getIntValue returns 0 when "type" is missing, so data without a type is
            // cleared as well. Data of any other type is kept. The object is emptied in place, and
            // the reference stays set.
            if (cartData.getIntValue("type") == 0) {
                cartData.clear();
            }
        }
    }

    public static WMCartManager getInstance() {
        return SingletonHolder.instance;
    }

    private WMCartManager() {
    }

    private static class SingletonHolder {
        public static WMCartManager instance = new WMCartManager();
    }

    public interface CompletionCallback {
        void completion(WMCartServiceResult result, CartException exception);
    }


    public void submitCart(String restaurantId, String operation, String shopChannel, JSONArray operatingEntities,
                           JSONArray originOperatingEntities, JSONObject params,
                           boolean showCartLoading,
                           boolean showLoading,
                           boolean showStockErrorDialog,
                           CompletionCallback callback,
                           View disableView) {
        // The second argument to withSteps is the only difference from submitCartAsync, apart from
        // the order in which the flags are passed to operateCart.
        CartServiceRequest request = new CartServiceRequest(restaurantId, shopChannel, JsonUtils2.withSteps(operatingEntities, true),
                JsonUtils2.withSteps(originOperatingEntities, true), params, showCartLoading);
        CartService.getInstance().operateCart(operation,
                request, callback, showStockErrorDialog, showLoading, disableView);
    }

    public void submitCartAsync(String restaurantId, String operation, String shopChannel, JSONArray operatingEntities,
                                JSONArray originOperatingEntities, JSONObject params,
                                boolean showCartLoading,
                                boolean showLoading,
                                boolean showStockErrorDialog,
                                CompletionCallback callback,
                                View disableView) {
        CartServiceRequest request = new CartServiceRequest(restaurantId, shopChannel, JsonUtils2.withSteps(operatingEntities, false),
                JsonUtils2.withSteps(originOperatingEntities, false), params, showCartLoading);
        CartService.getInstance().operateCart(operation, request, callback,
                showLoading, showStockErrorDialog, disableView);
    }

}
