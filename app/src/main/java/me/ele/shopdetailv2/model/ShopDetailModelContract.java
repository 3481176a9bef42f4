/*
 * Contract between a shop detail page and its data model. The setters supply the request inputs
 * and the view, loadShopDetail or requestShopDetail starts a load, resetViews returns the screen
 * to loading, and DataCallback2 receives the outcome.
 */
package me.ele.shopdetailv2.model;

import me.ele.cart.v2.model.CountedMap;
import me.ele.cartv2.cart.view.CartExtras;
import me.ele.shopdetailv2.view.ShopDetailView;

import mtopsdk.mtop.domain.MtopResponse;

public interface ShopDetailModelContract {
    void loadShopDetail();

    void requestShopDetail(TwoLevelMap map);

    void resetViews();

    void setBusinessType(String str);

    void setCartExtras(CartExtras cartExtras);

    void setCartModel(CountedMap countedMap);

    void setEntrance(String str);

    void setExtra(String str);

    void setFillStoreId(String str);

    void setPdUserTag(int i);

    void setResultCallback(DataCallback2 dataCallback2);

    void setSceneId(String str);

    void setShopId(String str);

    void setShopView(ShopDetailView shopDetailView);

    void setSource(String str);

    void setTargetCouponId(String str);

    void setTargetFoodId(String str);

    void setTargetSkuId(String str);

    /**
     * ShopDetailDataModel calls at most one of these per reply; onFailure may get a null response.
     */
    public interface DataCallback2 {
        void onFailure(MtopResponse mtopResponse);

        void onSuccess(ShopDetailData shopDetailData);
    }
}
