/*
 * Base class for cart request callbacks. It gives empty onFailure and onSuccess, so subclasses
 * only implement handleResponse and handleError, which receive the request code and the raw
 * MtopResponse.
 */
package me.ele.cartv2;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.service.cart.CartResultCallback;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class CartRequestCallback implements CartResultCallback {

    static {
        ReportUtil.addClassCallTime(-907309685);
        ReportUtil.addClassCallTime(-1572807380);
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onSuccess() {

    }

    /**
     * data is the parsed response body; CartMethodHandler checks its concrete type before using
     * it.
     */
    public abstract void handleResponse(int requestCode, MtopResponse response, BaseOutDo data);

    public abstract void handleError(int requestCode, MtopResponse response);
}
