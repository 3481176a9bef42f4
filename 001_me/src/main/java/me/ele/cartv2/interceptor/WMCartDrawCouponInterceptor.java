/*
 * Runs a coupon draw before an item is added to the cart and reports the outcome through the
 * interceptor callback. A cell that already has an icon URL, or has no extra parameters, completes
 * at once with false. Otherwise the cell's extra map goes to the draw service. A success or an
 * error reports true, and no coupon reports false. An item received along the way writes
 * purchase-button data back into the cell. Cut actions never draw and always complete with false.
 */
package me.ele.cartv2.interceptor;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.cartv2.cell.CartCell;
import me.ele.design.toast.AlscToast;
import me.ele.wm.net.MtopPO;
import me.ele.wm.ui.CouponDrawService;

@Keep
public class WMCartDrawCouponInterceptor implements CartInterceptor {

    private static final String TAG = "WMCartDrawCouponInterceptor";
    /**
     * A single draw service per interceptor instance, reused by every add action on it.
     */
    private final CouponDrawService mWMCouponService = new CouponDrawService(true);

    @Override
    public void beforeAddAction(CartCell cell, final InterceptorCallback callback) {
        // A cell that already carries an icon URL skips the draw and reports false.
        if (!TextUtils.isEmpty(cell.iconUrl)) {
            onCompletion(callback);
            return;
        }
        Map<String, Object> extraParams = cell.extraMap;
        // Without extra parameters there is nothing to send, so the call completes with false and
        // makes no request.
        if (extraParams == null || extraParams.isEmpty()) {
            onCompletion(callback);
            return;
        }

        // Completion depends on the service invoking onSuccess, onNoCoupon or onError.
        // onItemReceived only updates the cell and never completes the callback.
        mWMCouponService.drawCoupon(null, extraParams, new CouponDrawService.DrawCallback() {
            @Override
            public void onSuccess(MtopPO data) {
                onCompletion(callback, true);
            }

            @Override
            public void onNoCoupon() {
                onCompletion(callback, false);
            }

            @Override
            public void onItemReceived(@NonNull JSONObject targetItem) {
                // Copies commodityDict into the cell cache and actionContent into the tip. The
                // hiddenQuantity value is copied into visible only when the key is present, so an
                // absent key leaves visible unchanged.
                JSONObject purchaseButton = targetItem.getJSONObject("purchaseButton");
                if (purchaseButton != null) {
                    JSONObject item = purchaseButton.getJSONObject("commodityDict");
                    cell.cache.putAll(item);
                    cell.tip = purchaseButton.getString("actionContent");
                    Boolean hiddenQuantity = purchaseButton.getBoolean("hiddenQuantity");
                    if (hiddenQuantity != null) {
                        cell.visible = hiddenQuantity;
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // An error shows a toast and then still reports true, the same as a success.
                showError(msg);
                onCompletion(callback, true);
            }
        });
    }

    private void showError(String msg) {
        // The toast shows on whichever activity is current, with empty text when msg is null or
        // empty.
        AlscToast.showText(ActivityTracker.getInstance2().getCurrentActivity(), TextUtils.isEmpty(msg) ? "" : "" + msg);
    }

    @Override
    public void beforeCutAction(CartCell cell, final InterceptorCallback callback) {
        // Cutting needs no coupon check and always reports false.
        onCompletion(callback);
    }

    /**
     * Shorthand used by the early exits, reporting false.
     */
    private void onCompletion(InterceptorCallback callback) {
        onCompletion(callback, false);
    }

    private void onCompletion(InterceptorCallback callback, boolean success) {
        // A null callback is tolerated and nothing is reported.
        if (callback != null) {
            callback.onCompletion(success);
        }
    }
}
