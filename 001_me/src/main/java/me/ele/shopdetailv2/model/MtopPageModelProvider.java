/*
 * Loads a shop detail page over mtop and routes the result to a callback and to the loading, error
 * and content views. Callers fill in the request parameters through the setters and then call
 * requestPageData, which builds an ext JSON, attaches the cart request and hands everything to the
 * requester. A successful response is validated, then passed to the callback and the container
 * view. A failure goes through dispatchError, which picks a too-busy, off-shelf or generic error
 * view whose button either finishes the activity or reloads. The parameter fields, the cart DTO
 * built by refreshCart and the bound state view are shared by all these steps.
 */
package me.ele.shopdetailv2.model;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.ViewHelper;
import me.ele.cart.LocalCartManagerV2;
import me.ele.cart.v2.model.CartItemCache;
import me.ele.cart.v2.model.CartMtopDTO;
import me.ele.cartv2.addon.BaseMtopCallback;
import me.ele.cartv2.cart.view.CartExtras;
import me.ele.cartv2.cart.view.LocalCartView;
import me.ele.log.LogFacade;
import me.ele.shopdetail.cache.ShopCache;
import me.ele.shopdetailv2.CartMtopHelper;
import me.ele.shopdetailv2.header.widget.navigator.WmShopGuideLogger;
import me.ele.shopdetailv2.request.HttpStatusMapper;
import me.ele.shopdetailv2.request.StoreDetailRequester;
import me.ele.shopdetailv2.view.DetailPageHelper;
import me.ele.shopdetailv2.view.DetailView;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopPageModelProvider implements PageModelProvider {
    // view
    @NonNull
    protected final DetailPageHelper stateView = new DetailPageHelper();
    /**
     * Performs the page query; replies arrive through the BaseMtopCallback created in
     * requestPageData.
     */
    protected final StoreDetailRequester requestExecutor = new StoreDetailRequester();
    @Nullable
    protected DetailView containerListener;
    // data
    protected String shopId;
    protected String entrance;
    protected String targetFoodId;
    protected String targetCouponId;
    protected String targetSkuId;
    /**
     * Zero means no tag, so buildExtJson leaves it out.
     */
    protected int pdUserTag;
    protected String pageSource;
    protected String businessType;
    protected String sceneCode;
    protected String channel;
    @Nullable
    protected PageLoadCallback resultCallback;
    // 购物车
    protected CartExtras cartExtras;
    protected CartItemCache cartTransmitModel;
    protected CartMtopHelper cartDataLoader;
    /**
     * Built by refreshCart and sent with every page query; it stays null until setCartExtras has
     * run, and then the query goes out without cart data.
     */
    protected CartMtopDTO cartDto;

    @Override
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    @Override
    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    @Override
    public void setTargetFoodId(String targetFoodId) {
        this.targetFoodId = targetFoodId;
    }

    @Override
    public void setTargetCouponId(String targetCouponId) {
        this.targetCouponId = targetCouponId;
    }

    @Override
    public void setTargetSkuId(String targetSkuId) {
        this.targetSkuId = targetSkuId;
    }

    @Override
    public void setPdUserTag(int pdUserTag) {
        this.pdUserTag = pdUserTag;
    }

    @Override
    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    @Override
    public void setBusinessType(String type) {
        this.businessType = type;
    }

    @Override
    public void setCartExtras(CartExtras cartExtras) {
        this.cartExtras = cartExtras;
        // refreshCart reads shopId, so setShopId must come first; otherwise both the cart request
        // and the ShopCache key use a null id.
        refreshCart();
        if (cartDto != null && cartDto.bizExt != null) {
            ShopCache.getInstance().put(shopId, cartDto.bizExt);
        }
    }

    @Override
    public void setCartTransmitModel(CartItemCache itemCache) {
        this.cartTransmitModel = itemCache;
    }

    public void refreshCart() {
        if (cartDataLoader == null) {
            cartDataLoader = new CartMtopHelper();
        }

        // Builds a new request on each call, which drops any cartTransmit map set on the previous
        // DTO; requestPageData copies that map in again before each query.
        cartDto = cartDataLoader.buildRequest(shopId
                , null
                , null
                , LocalCartView.getFoodEntities(cartExtras)
                , null
                , 0
                , LocalCartView.getInitCartClearState(cartExtras)
                , null
                , cartExtras);
    }

    /**
     * The three target ids are added only when non-empty, pdUserTag only when non-zero, and
     * businessType always. For example, targetFoodId "f1", an empty targetSkuId and pdUserTag 3
     * give the keys targetFoodId, pdUserTag and businessType.
     */
    protected String buildExtJson() {
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(targetFoodId)) {
            json.put("targetFoodId", targetFoodId);
        }
        if (!TextUtils.isEmpty(targetSkuId)) {
            json.put("targetSkuId", targetSkuId);
        }
        if (!TextUtils.isEmpty(targetCouponId)) {
            json.put("targetCouponId", targetCouponId);
        }

        if (pdUserTag != 0) {
            json.put("pdUserTag", pdUserTag);
        }

        json.put("businessType", businessType);
        return json.toJSONString();
    }

    @Override
    public void setResultCallback(@Nullable PageLoadCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void requestPageData() {
        // Attaches the carried-over cart items so the server receives them with this query; this
        // is skipped when either the DTO or the cache is missing.
        if (cartDto != null && cartTransmitModel != null) {
            cartDto.cartTransmit = cartTransmitModel.itemMap;
        }
        requestExecutor.queryPage(shopId, businessType, entrance
                , sceneCode, channel
                , pageSource, buildExtJson(), cartDto
                , new BaseMtopCallback() {
                    @Override
                    public void handleSuccess(int i, MtopResponse response, BaseOutDo baseOutDo) {
                        handlePageResponse(response, baseOutDo);
                    }

                    @Override
                    public void handleError(int code, MtopResponse response) {
                        handleMtopError(response);
                    }
                });
    }

    public void handlePageResponse(MtopResponse response, BaseOutDo baseOutDo) {
        // Any other payload type counts as a parse failure and becomes a 400 error in the else
        // branch.
        if (baseOutDo instanceof Spd2PageDo) {
            try {
                // When no callback is set, a valid response is neither shown nor reported.
                if (resultCallback != null) {
                    ShopDetailSections data = ((Spd2PageDo) baseOutDo).getData();
                    // A payload that fails its own validity check is rewritten as a 400 response,
                    // so it takes the same error path as a failed request.
                    if (data != null && data.isInValid()) {
                        response.setResponseCode(400);
                        response.setRetMsg("数据完整性校验失败");
                        dispatchError(resultCallback, response);
                        return;
                    }
                    // The callback receives the data before the container view does; a null data
                    // object still reaches both.
                    resultCallback.onPageDataLoaded(data);

                    LocalCartManagerV2.getInstance().saveLastTraceId(shopId, response);

                    // dispatch ui
                    handleLoadedPage(response, data);

                    // Runs only after the page has been shown, so the carried-over items are kept
                    // until a response is accepted.
                    if (cartTransmitModel != null) {
                        cartTransmitModel.clearEmptyMap();
                    }
                }
            } catch (Exception e) {
                // Exceptions from the callback or the views are logged and swallowed, and the
                // loading view stays as it was.
                e.printStackTrace();
                LogFacade.logError("shopdetailv2", "MtopSpd2PageModelProvider", "handleResponse error ", e);
            }
        } else {
            response.setResponseCode(400);
            response.setRetMsg("数据解析失败");
            dispatchError(resultCallback, response);
        }
    }

    public void handleMtopError(MtopResponse response) {
        dispatchError(resultCallback, response);
    }

    /**
     * Notifies the callback first, then picks one error view. An API lock shows the too-busy view,
     * ret code A0204 shows the off-shelf view, and anything else shows the generic retry view.
     */
    protected void dispatchError(PageLoadCallback callback, MtopResponse response) {
        if (callback != null) {
            callback.onPageError(response);
        }
        if (response.isApiLockedResult()) {
            showTooBusyView();
        } else if ("A0204".equals(response.getRetCode())) {
            showOffShelfView();
        } else {
            showErrorView(response);
        }
        WmShopGuideLogger.reportMtopDataError(response);
    }

    @Override
    public void setContainerListener(DetailView listener) {
        this.containerListener = listener;
        // listener must not be null. This binding is what lets stateView show its loading and
        // error states, so it should happen before the first request.
        stateView.bindViews(listener.getContainer());
    }

    private void handleLoadedPage(MtopResponse response, ShopDetailSections data) {
        if (containerListener != null) {
            containerListener.showStoreInfo(data);
        }

        stateView.hideLoading();
        WmShopGuideLogger.reportMtopNetworkError(response);
    }

    private void showErrorView(MtopResponse response) {
        int httpCode = response.getResponseCode();
        // The HTTP status from the response is mapped to the retry code that is shown; the retry
        // action reloads the page.
        stateView.showError(HttpStatusMapper.toRetryCode(httpCode), this::reloadPage);
        WmShopGuideLogger.reportMtopDataError(response);
    }

    public void showOffShelfView() {
        stateView.showErrorWithButton("商家已下架", "请选择其他商家", "返回", MtopPageModelProvider::finishActivity);
    }

    /**
     * Static so it can be used as a method reference; it does nothing when the button is not
     * attached to an activity.
     */
    private static void finishActivity(View btnView) {
        Activity activity = ViewHelper.getActivity(btnView);
        if (activity != null) {
            activity.finish();
        }
    }

    public void showTooBusyView() {
        stateView.showErrorWithButton("人太多挤破头了", "访问人数较多，稍等一会儿就好了", "重新加载", this::retryLoad);
    }

    private void retryLoad(View _v) {
        reloadPage();
    }

    /**
     * Switches to loading first so the error view is gone before the request starts, then lets the
     * container refresh its own parts.
     */
    public void reloadPage() {
        resetState();
        requestPageData();

        notifyContainerRefresh();
    }

    private void notifyContainerRefresh() {
        if (containerListener != null) {
            containerListener.refresh();
        }
    }

    @Override
    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    /**
     * Hides any error and shows loading; stored parameters and cart data are left unchanged.
     */
    @Override
    public void resetState() {
        stateView.hideError();
        stateView.showLoading();
    }
}
