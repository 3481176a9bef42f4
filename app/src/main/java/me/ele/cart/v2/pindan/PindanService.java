/*
 * Declares a singleton facade over group-order handling: reading and storing a shop's order state,
 * saving foods, cancelling, showing the order dialog or page, and querying. Every method takes a
 * shop id that selects which shop's order it acts on.
 */
package me.ele.cart.v2.pindan;

import android.content.Context;

import javax.inject.Singleton;

import me.ele.cart.util.ResultCallback;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cart.v2.model.ResponseEnvelope;
import me.ele.o.registry.TypeMarker;
import me.ele.mtop.callback.MtopResultListener;

@TypeMarker
@Singleton
public interface PindanService {

    boolean hasPindan(String shopId);

    void savePindan(String shopId, String userId, String pindanId, String sig, String owner, boolean hasPindan);

    void clearPindanState(String shopId);

    void saveFoodsForPindan(String shopId, CartV2ResponseData.PageExt.BizData foodBuyDo, MtopResultListener<ResponseEnvelope> resultListener);

    void cancelPindanByShop(String shopId, String userId);

    void showPindanDialog(Context context, String shopId);

    void openPindanPage(Context context, String shopId);

    void queryPindan(Context context, String shopId, boolean existInCart, ResultCallback<Object> resultCallback);
}
