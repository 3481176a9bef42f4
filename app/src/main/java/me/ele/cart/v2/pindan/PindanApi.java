/*
 * Declares three asynchronous remote calls for a shop's group order: checking whether a user has
 * one, cancelling it, and saving chosen foods into it. Each reports through a listener rather than
 * returning a value.
 */
package me.ele.cart.v2.pindan;

import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cart.v2.model.ResponseEnvelope;
import me.ele.o.registry.TypeMarker;
import me.ele.mtop.callback.MtopResultListener;

@TypeMarker
public interface PindanApi {

    void cancelPinDan(String shopId, String pinDanId, String sig, MtopResultListener<Void> mtopResultListener);

    void setFoodsForPindan(final String shopId, String userId, String pindanId, String pindanSig,
                           String owner, CartV2ResponseData.PageExt.BizData foodBuyDo, MtopResultListener<ResponseEnvelope> resultListener);

    void checkUserShopPinDan(final String shopId, final String userId, MtopResultListener<Object> resultListener);
}
