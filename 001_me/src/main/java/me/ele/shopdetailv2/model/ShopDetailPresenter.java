/*
 * Drives the shop detail page's main request and turns its result into page state. Setters store
 * shop, target and cart values in fields. loadShopDetail packs them into a cart DTO plus a JSON
 * string of optional targets and sends them through the requester. A page payload that passes its
 * checks goes to the response callback, the cart trace store and the view callback. A wrong
 * payload type, a failed integrity check or a request failure goes through handleResponseResult
 * instead, which tells the callback and shows an error, off-shelf or busy screen. reload hides the
 * error, shows loading and requests again.
 */
package me.ele.shopdetailv2.model;

import android.app.Activity;
import android.os.Build;
import android.os.Trace;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.log.Logger2;
import me.ele.base.utils.ViewUtils5;
import me.ele.cart.LocalCartManagerV2;
import me.ele.cart.ServerCartClient;
import me.ele.cart.v2.model.CartMtopDTO;
import me.ele.cart.v2.model.CartState;
import me.ele.cartv2.cart.view.CartExtras;
import me.ele.cartv2.cart.view.LocalCartView;
import me.ele.cartv2.network.MtopCallback2;
import me.ele.shopdetail.cache.ShopDataCache;
import me.ele.shopdetailv2.header.widget.navigator.FidLogger;
import me.ele.shopdetailv2.loading.ShopLoadingController;
import me.ele.shopdetailv2.loading.ViewCallback;
import me.ele.shopdetailv2.request.ShopDetailRequester;
import me.ele.shopdetailv2.request.StatusCodeMapper;
import me.ele.shopdetailv2.utils.FeatureToggles;
import me.ele.wm.utils.ApiMonitorLogger;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * <pre>
 *     {展示loading} ---> handleMainResponse -> 成功 -> updateView
 *                                          -> 失败 -> responseCallback
 * </pre>
 */
public class ShopDetailPresenter implements ImageAnimator {
    /**
     * Created once in the constructor and reused by every load and reload.
     */
    protected final ShopDetailRequester requestManager;
    @Nullable
    protected ImageAnimator.UploadCallback responseCallback;
    @Nullable
    protected ViewCallback viewCallback;
    protected String shopId, fillStoreId;
    protected String fromType, fromScene;
    protected String targetFoodId, targetSkuId, targetCouponId;
    protected String sceneId;
    protected String businessType;
    protected CartExtras cartExtras;
    /**
     * Its extras are copied into the cart DTO before each request, and clearExtrasWhenZero is
     * called on it after a successful load.
     */
    protected CartState cartTransmitData;
    protected String deliveryId;
    /**
     * Zero means unset, so buildRequestParams leaves it out of the JSON.
     */
    protected int pdUserTag;
    /**
     * Stays null until refreshCartDto runs; in that case the request is sent with a null DTO and
     * nothing is cached.
     */
    protected CartMtopDTO cartMtopDto;
    @NonNull
    protected final ShopLoadingController uiHelper = new ShopLoadingController();

    public ShopDetailPresenter() {
        requestManager = new ShopDetailRequester();
    }

    @Override
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    @Override
    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    @Override
    public void setTargetFoodId(String foodId) {
        this.targetFoodId = foodId;
    }

    @Override
    public void setTargetCouponId(String couponId) {
        this.targetCouponId = couponId;
    }

    @Override
    public void setTargetSkuId(String skuId) {
        this.targetSkuId = skuId;
    }

    @Override
    public void setPdUserTag(int userTag) {
        this.pdUserTag = userTag;
    }

    @Override
    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    @Override
    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    @Override
    public void setCartExtras(CartExtras cartExtras) {
        this.cartExtras = cartExtras;
        // The DTO is rebuilt before caching so the cache gets the bizExt of the new extras. The
        // cache is keyed by shopId, so setShopId should be called first.
        refreshCartDto();
        if (cartMtopDto != null && cartMtopDto.bizExt != null) {
            ShopDataCache.getInstance().put(shopId, cartMtopDto.bizExt);
        }
    }

    @Override
    public void setCartTransmitData(CartState cartState) {
        this.cartTransmitData = cartState;
    }

    public void refreshCartDto() {
        String alscStoreId = cartExtras != null ? cartExtras.getAlscStoreId() : null;
        // With null extras, the store id and cart tag are null and pindan is false.
        boolean isPindan = cartExtras != null && cartExtras.isPindan();
        String cartTag = cartExtras != null ? cartExtras.getCartTag() : null;
        // A non-null businessType must be a decimal integer string, or parseInt throws
        // NumberFormatException. Null maps to 0.
        int businessType = this.businessType != null ? Integer.parseInt(this.businessType) : 0;
        this.cartMtopDto = ServerCartClient.getInstance().getCartMtopDTO(shopId,
                alscStoreId,
                businessType,
                isPindan,
                cartTag,
                null,
                LocalCartView.getFoodEntities(cartExtras),
                null,
                null,
                null,
                false,
                LocalCartView.getInitCartClearState(cartExtras));
    }

    /**
     * Optional targets are added only when non-empty, and businessType is always written. For
     * example, targetFoodId "f1" with every other target empty and pdUserTag 0 produces just
     * targetFoodId and businessType.
     */
    protected String buildRequestParams() {
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(targetFoodId)) {
            jsonObject.put("targetFoodId", targetFoodId);
        }
        if (!TextUtils.isEmpty(targetSkuId)) {
            jsonObject.put("targetSkuId", targetSkuId);
        }
        if (!TextUtils.isEmpty(targetCouponId)) {
            jsonObject.put("targetCouponId", targetCouponId);
        }
        if (pdUserTag != 0) {
            jsonObject.put("pdUserTag", pdUserTag);
        }
        if (!TextUtils.isEmpty(fillStoreId)) {
            jsonObject.put("fillStoreId", fillStoreId);
        }
        jsonObject.put("businessType", businessType);
        return jsonObject.toJSONString();
    }

    @Override
    public void setResponseCallback(@Nullable ImageAnimator.UploadCallback callback) {
        this.responseCallback = callback;
    }

    /**
     * 触发mtop请求
     */
    @Override
    public void loadShopDetail() {
        loadShopDetail(null);
    }

    @Override
    public void loadShopDetail(RequestParams3 queryParams) {
        //透传购物车参数
        if (cartMtopDto != null && cartTransmitData != null) {
            // This overwrites cartTransmit on each request, so the DTO always carries the latest
            // transmit extras.
            cartMtopDto.cartTransmit = cartTransmitData.extras;
        }
        // Async trace sections need API 29. The same name and cookie 0 pair this section with the
        // end call in handleSuccess.
        if (Build.VERSION.SDK_INT >= 29) {
            Trace.beginAsyncSection("MtopRequestMain", 0);
        }
        requestManager.request(shopId, businessType, fromType, fromScene, deliveryId, sceneId, buildRequestParams(), cartMtopDto, new MtopCallback2() {
            @Override
            public void handleSuccess(int code, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                if (Build.VERSION.SDK_INT >= 29) {
                    Trace.endAsyncSection("MtopRequestMain", 0);
                }
                Logger2.trace("handelMainResponse");
                ShopDetailPresenter.this.handleMainResponse(mtopResponse, baseOutDo);
                Logger2.reset();
            }

            @Override
            public void handleFailure(int code, MtopResponse mtopResponse) {
                ShopDetailPresenter.this.handleErrorResponse(mtopResponse);
            }
        });
    }

    /**
     * 主接口成功返回后解析数据并更新界面
     */
    public void handleMainResponse(MtopResponse response, BaseOutDo baseOutDo) {
        // Any other result type is treated as a parse failure and rewritten to a 400 response.
        if (baseOutDo instanceof Spd2PageDo) {
            try {
                // With no response callback set, a valid payload is neither delivered nor shown.
                if (responseCallback != null) {
                    ShopDetailData data = ((Spd2PageDo) baseOutDo).getData();
                    if (data != null) {
                        // An integrity failure is turned into a 400 failure, so it reaches the
                        // same error screen as a request failure.
                        if (data.isInValid()) {
                            response.setResponseCode(400);
                            response.setRetMsg("数据完整性校验失败");
                            handleResponseResult(responseCallback, response);
                            return;
                        }
                    }
                    // The callback gets the data before the view, and it also gets null data when
                    // the payload is empty.
                    responseCallback.onSuccess(data);
                    LocalCartManagerV2.getInstance().saveLastTraceId(shopId, response);
                    updateView(response, data);
                    if (cartTransmitData != null) {
                        cartTransmitData.clearExtrasWhenZero();
                    }
                }
            } catch (Exception e) {
                ApiMonitorLogger.reportLogicError("handelResponse", e);
            }
        } else {
            response.setResponseCode(400);
            response.setRetMsg("数据解析失败");
            handleResponseResult(responseCallback, response);
        }
    }

    public void handleErrorResponse(MtopResponse response) {
        handleResponseResult(responseCallback, response);
    }

    /**
     * 服务端结果
     */
    protected void handleResponseResult(final UploadCallback callback, MtopResponse response) {
        // The callback is told first, then the UI and monitoring react.
        if (callback != null) {
            callback.onFailure(response);
        }
        // A null response is reported with code -1 and shows error code 0. The return skips the
        // second report below.
        if (response == null) {
            ApiMonitorLogger.reportApiResult("WMShopDetail", shopId, "shopDetailApi", -1, null);
            showErrorByCode(0);
            return;
        } else if (response.isApiLockedResult()) {
            showTooManyUsers();
        } else if ("A0204".equals(response.getRetCode())) {
            showShopOffShelf();
        } else {
            // The HTTP-level response code is mapped to the error type the loading controller
            // shows.
            showErrorByCode(StatusCodeMapper.mapStatusCode(response.getResponseCode()));
        }
        ApiMonitorLogger.reportApiResult("WMShopDetail", shopId, response);
    }

    @Override
    public void setViewCallback(ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
        // viewCallback must be non-null. Binding uses the current shopId, so set the shop id
        // before this.
        uiHelper.bind(viewCallback.getContainer(), shopId);
    }

    public void release() {
        uiHelper.cancelFade();
    }

    public void setLoadingVisible(boolean visible) {
        uiHelper.fadeOut(visible);
    }

    private void updateView(MtopResponse mtopResponse, ShopDetailData data) {
        if (viewCallback != null) {
            viewCallback.onDataLoaded(data);
        }
        // When the refactor toggle is on, loading is not hidden here.
        if (!FeatureToggles.isShopRefactorEnabled()) {
            uiHelper.hideLoading();
        }
        FidLogger.d(mtopResponse);
    }

    private void showErrorByCode(int errorCode) {
        // The error screen's retry action runs reload.
        uiHelper.showError(errorCode, this::reload);
    }

    public void showShopOffShelf() {
        uiHelper.showErrorDetail("商家已下架", "请选择其他商家",
                "返回", ShopDetailPresenter::finishActivity);
    }

    /**
     * The back button finishes the activity that hosts the clicked view, if one can be found.
     */
    private static void finishActivity(View view) {
        Activity activity = ViewUtils5.getActivity(view);
        if (activity != null) {
            activity.finish();
        }
    }

    public void showTooManyUsers() {
        uiHelper.showErrorDetail("人太多挤破头了",
                "访问人数较多，稍等一会儿就好了",
                "重新加载", this::onRetryClick);
    }

    private void onRetryClick(View view) {
        reload();
    }

    /**
     * Hiding the error and showing loading happen before the request, so the old error screen does
     * not stay while loading. The view is told about the refresh right after the request is sent,
     * not after it completes.
     */
    public void reload() {
        clearView();
        loadShopDetail();
        notifyViewRefreshed();
    }

    private void notifyViewRefreshed() {
        if (viewCallback != null) {
            viewCallback.onRefresh();
        }
    }

    @Override
    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    @Override
    public void setFromScene(String fromScene) {
        this.fromScene = fromScene;
    }

    @Override
    public void setFillStoreId(String fillStoreId) {
        this.fillStoreId = fillStoreId;
    }

    @Override
    public void clearView() {
        uiHelper.hideError();
        uiHelper.showLoading();
    }
}
