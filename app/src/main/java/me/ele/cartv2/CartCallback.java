/*
 * Base class for server cart request callbacks. It gives empty onFailure and onSuccess bodies, so
 * subclasses such as the anonymous one in CartBridgePlugin.addToCart only have to implement
 * onResponse and onError.
 */
package me.ele.cartv2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.service.cart.CartRequestCallback;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class CartCallback implements CartRequestCallback {
    private static transient IpChange $ipChange;

    @Override
    public void onFailure() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27299")) {
            change.ipc$dispatch("27299", new Object[]{this});
            return;
        }

    }

    @Override
    public void onSuccess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27303")) {
            change.ipc$dispatch("27303", new Object[]{this});
            return;
        }

    }

    /**
     * data comes in as a BaseOutDo, so implementations check its runtime type, for example
     * CartMistDTO, before reading it.
     */
    public abstract void onResponse(int warningCode, MtopResponse headerResponse, BaseOutDo data);

    public abstract void onError(int resultCode, MtopResponse headerResponse);
}
