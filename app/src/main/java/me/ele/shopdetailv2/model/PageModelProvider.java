/*
 * Declares how shop detail page data is loaded: callers pass request parameters, cart state and a
 * container view through setters, then call requestPageData. Results come back through the nested
 * callback.
 */
package me.ele.shopdetailv2.model;

import androidx.annotation.Nullable;

import me.ele.cart.v2.model.CartItemCache;
import me.ele.cartv2.cart.view.CartExtras;
import me.ele.shopdetailv2.view.DetailView;

import mtopsdk.mtop.domain.MtopResponse;

public interface PageModelProvider {
    void setShopId(String shopId);

    void setEntrance(String entrance);

    void setTargetFoodId(String targetFoodId);

    void setTargetCouponId(String targetCouponId);

    void setTargetSkuId(String targetSkuId);

    void setPdUserTag(int pdUserTag);

    void setPageSource(String pageSource);

    void setChannel(String channel);

    void setSceneCode(String sceneCode);

    /**
     * The callback is marked Nullable, so implementations must handle the case where no callback
     * is set.
     */
    void setResultCallback(@Nullable PageLoadCallback resultCallback);

    void requestPageData();

    void setContainerListener(DetailView view);

    void resetState();

    void setBusinessType(String businessType);

    void setCartExtras(CartExtras cartExtras);

    void setCartTransmitModel(CartItemCache cartTransmitModel);

    /**
     * A successful load passes the page's sections, and an error passes the raw MtopResponse.
     */
    interface PageLoadCallback {
        void onPageDataLoaded(ShopDetailSections pageModels);

        void onPageError(MtopResponse response);
    }
}
