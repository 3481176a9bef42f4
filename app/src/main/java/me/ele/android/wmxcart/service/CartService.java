/*
 * Sends one cart operation for a shop to the server cart client and reports the outcome through a
 * completion callback. operateCart merges the request fields, the extra map and any cart data held
 * by WMCartManager into one JSON body. It then hands that body to ServerCartClient, and the stored
 * cart data is cleared once the server answers successfully.
 */
package me.ele.android.wmxcart.service;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.wmxcart.WMCartManager;
import me.ele.android.wmxcart.model.CartException;
import me.ele.cart.ServerCartClient;
import me.ele.lxaas.log.XaasLogger;
import me.ele.wm.net.SafeMtopCallback;
import me.ele.wm.utils.AddressInfoManager;

import mtopsdk.mtop.domain.MtopResponse;

public class CartService {

    public static final String BIZ_EXT = "bizExt";
    public static final String BUSINESS_TYPE = "businessType";
    public static final String PINDAN = "pindan";
    private static final String LOG_TAG = "WMCartService";

    /**
     * The holder delays creating the single instance until getInstance first runs, relying on JVM
     * class initialisation to construct it once.
     */
    private static class SingletonHolder {
        public static CartService INSTANCE = new CartService();
    }

    public static CartService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CartService() {
    }

    /**
     * Returns AddressInfoManager's address parameters directly; operateCart does not call it.
     */
    public Map<String, String> getCommonParams() {
        return AddressInfoManager.getAddressParams();
    }


    public void operateCart(String bizName,
                            final CartServiceRequest request,
                            final WMCartManager.CompletionCallback callback,
                            boolean asyncMode,
                            boolean fullParams, View safeView) {
        final String shopId = request.getRestaurantId();

        // A missing restaurant id ends the call before any network request, with the error
        // delivered through callback.
        if (TextUtils.isEmpty(shopId)) {
            callback.completion(null, new CartException("empty restaurantId"));
            XaasLogger.warn(LOG_TAG, "shopId is null, return");
            return;
        }

        // The "__silent" entry in extra decides silence, defaulting to true when extra is null or
        // lacks it.
        boolean silent =
                request.extra != null && request.extra.containsKey("__silent")
                        ? (boolean) request.extra.get("__silent") : true;

        JSONObject cartData = WMCartManager.getInstance().getCartData();
        JSONObject requestJson = request.toJsonObject();
        boolean clearCart = request.clearCart;

        // Merge order matters: extra overwrites same-named request fields, and cart data, merged
        // last, overwrites both, so if both hold key x the cartData value is sent.
        if (request.extra != null) {
            requestJson.putAll(request.extra);
        }

        if (cartData != null) {
            requestJson.putAll(cartData);
        }

        ServerCartClient.getInstance().xCartService(shopId, bizName, asyncMode, fullParams, clearCart, silent, requestJson, WMCartServiceResult.class, new SafeMtopCallback<WMCartServiceResult>() {
            @Override
            public void onRequestSuccess(int requestId, MtopResponse mtopResponse, WMCartServiceResult baseOutDo) {
                XaasLogger.info(LOG_TAG, "mtopCallback onSuccess");
                // Cart data is cleared on every success response, even when the result or its data
                // is null; then only a warning is logged and callback is not called.
                WMCartManager.getInstance().clearCartData();
                if (baseOutDo != null && baseOutDo.getData() != null) {
                    if (callback != null) {
                        callback.completion(baseOutDo, null);
                    }
                } else {
                    XaasLogger.warn(LOG_TAG, "baseOutDo = null, return");
                }
            }

            @Override
            public void onRequestError(int requestId, MtopResponse mtopResponse) {
                super.onRequestError(requestId, mtopResponse);

                XaasLogger.error(LOG_TAG, "CartOperateMtopCallback onFailed");
                if (callback != null) {
                    // Failures reach the caller as a CartException carrying the response's return
                    // message.
                    CartException cartException = new CartException(mtopResponse.getRetMsg());
                    callback.completion(null, cartException);
                }
            }
        });
    }

}
