/*
 * Handles the server reply to a pindan check request for the shop set through setShopId. A
 * non-empty toast in the reply is shown and the activity stays open; otherwise the shop's cart is
 * cleared when setClearCartAfterPindan(true) was called, and the activity is finished. A failed
 * request finishes the activity as well, and so does destory. Each method first asks
 * AndroidInstantRuntime whether a replacement is registered for its key and, if so, hands the call
 * to ipc$dispatch instead of running its body.
 */
package me.ele.cartv2.cart.view;

import android.app.Activity;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.cart.CartServiceLocator;
import me.ele.cart.v2.model.ResponseEnvelope;
import me.ele.design.toast.AlscToast;
import me.ele.mtop.callback.BaseMtopListener;
import me.ele.service.cart.CartCallbackImpl;

import mtopsdk.mtop.domain.MtopResponse;

public class PinddanCheckCallback extends BaseMtopListener<ResponseEnvelope> {
    private static transient IpChange $ipChange;
    /**
     * Only read when clearing the cart, so it has to be set before the reply arrives for the clear
     * to target the right shop.
     */
    private String shopId;
    private Activity activity;
    /**
     * Defaults to false, in which case a reply without a toast just finishes the activity.
     */
    private boolean clearCartAfterPindan;

    public PinddanCheckCallback(Activity activity) {
        this.activity = activity;
    }

    public void setShopId(String shopId) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "27066")) {
            iSurgeon.ipc$dispatch("27066", new Object[]{this, shopId});
            return;
        }
        this.shopId = shopId;
    }

    public void setClearCartAfterPindan(boolean clearCartAfterPindan) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "27058")) {
            iSurgeon.ipc$dispatch("27058", new Object[]{this, clearCartAfterPindan});
            return;
        }
        this.clearCartAfterPindan = clearCartAfterPindan;
    }

    @Override
    public void onHandleSuccess(ResponseEnvelope t) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "27043")) {
            iSurgeon.ipc$dispatch("27043", new Object[]{this, t});
            return;
        }
        // The base handling runs before any toast, clear or finish.
        super.onHandleSuccess(t);
        // A null envelope, a null toastDTO or an empty toast text all take the else branch.
        if (t != null && t.toastDTO != null && !TextUtils.isEmpty(t.toastDTO.toast)) {
            AlscToast.showText(BaseApplication.get(), t.toastDTO.toast, null);
        } else {
            if(clearCartAfterPindan) {
                // The clear is requested before the activity is finished.
                CartServiceLocator.getServerCartManager().clearCartItem(shopId, null, null, new CartCallbackImpl());
            }

            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onHandleFailure(int errorCode, MtopResponse response) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "27034")) {
            iSurgeon.ipc$dispatch("27034", new Object[]{this, errorCode, response});
            return;
        }
        super.onHandleFailure(errorCode, response);
        // Finishes the activity on every failure code, with no toast of its own here.
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onHandleComplete() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "27025")) {
            iSurgeon.ipc$dispatch("27025", new Object[]{this});
            return;
        }
        super.onHandleComplete();
    }

    public void destory() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "27020")) {
            iSurgeon.ipc$dispatch("27020", new Object[]{this});
            return;
        }
        // Only finishes the held activity; the stored fields are left as they are.
        if (activity != null) {
            activity.finish();
        }
    }
}
