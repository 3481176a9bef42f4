/*
 * Loads one shop detail page and drives its loading, error and content screens. Callers first feed
 * it request inputs through the setters (shop id, business type, targets, cart extras, cart model)
 * and bind a ShopDetailView; loadShopDetail then sends one query through ShopDetailMtopRequester,
 * carrying the JSON from buildRequestJson and the cart DTO built by refreshCartDto. A reply whose
 * body parses and passes the validity check goes to the DataCallback2 and then to the view. A
 * failed request, a body that does not parse or data that fails the check goes through
 * notifyError, which tells the callback and picks a too-busy, off-shelf or generic error screen on
 * ShopLoadingHelper. The retry buttons on those screens call reload, which resets the helper and
 * sends the request again.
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.LogUtil2;
import me.ele.base.utils.ViewUtils5;
import me.ele.cart.LocalCartManagerV2;
import me.ele.cart.ServerCartClient;
import me.ele.cart.v2.model.CartMtopDTO;
import me.ele.cart.v2.model.CountedMap;
import me.ele.cartv2.cart.view.CartExtras;
import me.ele.cartv2.cart.view.LocalCartView;
import me.ele.cartv2.mtop.CartMtopCallback;
import me.ele.shopdetail.store.ShopDataCache;
import me.ele.shopdetailv2.error.ErrorCodeMapper;
import me.ele.shopdetailv2.error.ShopDetailMtopRequester;
import me.ele.shopdetailv2.header.widget.navigator.CartLogger;
import me.ele.shopdetailv2.utils.FeatureToggles;
import me.ele.shopdetailv2.view.ShopDetailView;
import me.ele.shopdetailv2.view.ShopLoadingHelper;
import me.ele.wm.utils.WmMonitorUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Fields are protected, so a subclass that overrides dispatchRequest can read the same request
 * state.
 */
public class ShopDetailDataModel implements ShopDetailModelContract {
    /**
     * Nearly every method checks this hook first (requestShopDetail and setDataExpired do not);
     * when AndroidInstantRuntime.support accepts it, the call and its arguments go to ipc$dispatch
     * and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Kept as a string: refreshCartDto parses it with Integer.parseInt, turning null into 0, while
     * buildRequestJson sends it unchanged.
     */
    protected String businessType;
    /**
     * Rebuilt by refreshCartDto on each setCartExtras call; dispatchRequest overwrites its
     * cartTransmit with cartModel.extras before each send.
     */
    protected CartMtopDTO cartMtopDto;
    protected CartExtras cartExtras;
    /**
     * Its extras are copied into the DTO on each request and cleared through clearExtrasIfEmpty
     * after a successful reply.
     */
    protected CountedMap cartModel;
    /**
     * While this is null, errors still update the screen, but a successful reply is dropped:
     * handleResponse neither reports it nor updates the view.
     */
    @Nullable
    protected ShopDetailModelContract.DataCallback2 resultCallback;
    /**
     * Receives onShopDetailLoaded and hideContent; both calls are skipped while it is null.
     */
    @Nullable
    protected ShopDetailView shopView;
    protected String shopId;
    protected String entrance;
    protected String source;
    protected String extra;
    protected String targetFoodId;
    protected String targetSkuId;
    protected String targetCouponId;
    protected String fillStoreId;
    /**
     * Zero means no tag and keeps pdUserTag out of the request JSON.
     */
    protected int pdUserTag;
    protected String sceneId;
    /**
     * Set by the page when its shop data goes stale.
     */
    protected boolean dataExpired;
    @NonNull
    protected final ShopLoadingHelper loadingView = new ShopLoadingHelper();
    protected final ShopDetailMtopRequester requestClient = new ShopDetailMtopRequester();

    /**
     * Closes the Activity that hosts the clicked view and does nothing when ViewUtils5 finds none;
     * the off-shelf screen's button uses it.
     */
    private static void finishActivity(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24657")) {
            ipChange.ipc$dispatch("24657", new Object[]{v});
            return;
        }
        Activity activity = ViewUtils5.getActivity(v);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Asks the bound view to hide its content; reload calls it right after sending the new
     * request, so old content stays hidden while loading runs.
     */
    protected void notifyViewRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24671")) {
            ipChange.ipc$dispatch("24671", new Object[]{this});
        } else if (this.shopView != null) {
            this.shopView.hideContent();
        }
    }

    /**
     * The shop id is read by refreshCartDto, by the query, by the loading binding and by the
     * monitor reports, so set it before setCartExtras and setShopView.
     */
    @Override // me.ele.shopdetailv2.model.ShopDetailModelContract
    public void setShopId(String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24730")) {
            ipChange.ipc$dispatch("24730", new Object[]{this, shopId});
        } else {
            this.shopId = shopId;
        }
    }

    @Override // me.ele.shopdetailv2.model.ShopDetailModelContract
    public void setEntrance(String entrance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24718")) {
            ipChange.ipc$dispatch("24718", new Object[]{this, entrance});
        } else {
            this.entrance = entrance;
        }
    }

    @Override // me.ele.shopdetailv2.model.ShopDetailModelContract
    public void setTargetFoodId(String targetFoodId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24706")) {
            ipChange.ipc$dispatch("24706", new Object[]{this, targetFoodId});
        } else {
            this.targetFoodId = targetFoodId;
        }
    }

    @Override // me.ele.shopdetailv2.model.ShopDetailModelContract
    public void setTargetCouponId(String targetCouponId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24734")) {
            ipChange.ipc$dispatch("24734", new Object[]{this, targetCouponId});
        } else {
            this.targetCouponId = targetCouponId;
        }
    }

    @Override // me.ele.shopdetailv2.model.ShopDetailModelContract
    public void setTargetSkuId(String targetSkuId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24731")) {
            ipChange.ipc$dispatch("24731", new Object[]{this, targetSkuId});
        } else {
            this.targetSkuId = targetSkuId;
        }
    }

    @Override // me.ele.shopdetailv2.model.ShopDetailModelContract
    public void setPdUserTag(int pdUserTag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24736")) {
            ipChange.ipc$dispatch("24736", new Object[]{this, Integer.valueOf(pdUserTag)});
        } else {
            this.pdUserTag = pdUserTag;
        }
    }

    @Override // me.ele.shopdetailv2.model.ShopDetailModelContract
    public void setSceneId(String sceneId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24724")) {
            ipChange.ipc$dispatch("24724", new Object[]{this, sceneId});
        } else {
            this.sceneId = sceneId;
        }
    }

    @Override // me.ele.shopdetailv2.model.ShopDetailModelContract
    public void setBusinessType(String businessType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24685")) {
            ipChange.ipc$dispatch("24685", new Object[]{this, businessType});
        } else {
            this.businessType = businessType;
        }
    }

    @Override // me.ele.shopdetailv2.model.ShopDetailModelContract
    public void setCartExtras(CartExtras cartExtras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24686")) {
            ipChange.ipc$dispatch("24686", new Object[]{this, cartExtras});
            return;
        }
        this.cartExtras = cartExtras;
        // The DTO is rebuilt from the new extras together with the current shopId and
        // businessType, so those two setters should run before this one.
        refreshCartDto();
        // When the rebuilt DTO carries a bizExt, it is cached in ShopDataCache under the shop id.
        if (this.cartMtopDto != null && this.cartMtopDto.bizExt != null) {
            ShopDataCache.getInstance().put(this.shopId, this.cartMtopDto.bizExt);
        }
    }

    @Override // me.ele.shopdetailv2.model.ShopDetailModelContract
    public void setCartModel(CountedMap cartModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24693")) {
            ipChange.ipc$dispatch("24693", new Object[]{this, cartModel});
        } else {
            this.cartModel = cartModel;
        }
    }

    /**
     * Builds the cart DTO from cartExtras, shopId and businessType; with null cartExtras the store
     * id and cart tag are null and the pindan flag is false. For example, businessType "2" passes
     * 2 and a null businessType passes 0. The remaining slots are filled with null or false as
     * written, apart from the food entities and the initial clear state, which come from
     * LocalCartView.
     */
    public void refreshCartDto() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24751")) {
            ipChange.ipc$dispatch("24751", new Object[]{this});
            return;
        }
        String alscStoreId = this.cartExtras != null ? this.cartExtras.getAlscStoreId() : null;
        boolean isPindan = this.cartExtras != null && this.cartExtras.isPindan();
        String cartTag = this.cartExtras != null ? this.cartExtras.getCartTag() : null;
        int bType = this.businessType != null ? Integer.parseInt(this.businessType) : 0;
        this.cartMtopDto = ServerCartClient.getInstance().getCartMtopDTO(this.shopId, alscStoreId, bType, isPindan, cartTag, null, LocalCartView.getFoodEntities(this.cartExtras), null, null, null, false, LocalCartView.getInitCartClearState(this.cartExtras));
    }

    /**
     * Builds the JSON of optional targets sent with the query. Each target id and fillStoreId is
     * added only when non-empty, pdUserTag only when non-zero, and businessType every time. For
     * example, targetFoodId "f1", an empty targetSkuId, pdUserTag 0 and businessType "1" give an
     * object holding only targetFoodId and businessType.
     */
    protected String buildRequestJson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24623")) {
            return (String) ipChange.ipc$dispatch("24623", new Object[]{this});
        }
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(this.targetFoodId)) {
            json.put("targetFoodId", this.targetFoodId);
        }
        if (!TextUtils.isEmpty(this.targetSkuId)) {
            json.put("targetSkuId", this.targetSkuId);
        }
        if (!TextUtils.isEmpty(this.targetCouponId)) {
            json.put("targetCouponId", this.targetCouponId);
        }
        if (this.pdUserTag != 0) {
            json.put("pdUserTag", (Object) Integer.valueOf(this.pdUserTag));
        }
        if (!TextUtils.isEmpty(this.fillStoreId)) {
            json.put("fillStoreId", this.fillStoreId);
        }
        // Put even when null, unlike the keys above.
        json.put("businessType", (Object) this.businessType);
        return json.toJSONString();
    }

    @Override // me.ele.shopdetailv2.model.ShopDetailModelContract
    public void setResultCallback(@Nullable ShopDetailModelContract.DataCallback2 callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24712")) {
            ipChange.ipc$dispatch("24712", new Object[]{this, callback});
        } else {
            this.resultCallback = callback;
        }
    }

    @Override // me.ele.shopdetailv2.model.ShopDetailModelContract
    public void loadShopDetail() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24679")) {
            ipChange.ipc$dispatch("24679", new Object[]{this});
        } else {
            // Starts a load with no header parameters; reload goes through this entry point too.
            requestShopDetail(null);
        }
    }

    /**
     * Forwards to dispatchRequest, so a subclass override also covers loads started here and
     * through loadShopDetail.
     */
    @Override // me.ele.shopdetailv2.model.ShopDetailModelContract
    public void requestShopDetail(TwoLevelMap headerParams) {
        dispatchRequest(headerParams);
    }

    /**
     * Sends the request; a subclass that loads the page another way overrides this.
     */
    protected void dispatchRequest(TwoLevelMap headerParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24682")) {
            ipChange.ipc$dispatch("24682", new Object[]{this, headerParams});
            return;
        }
        // Copies the cart model's extras into the DTO just before sending, so the request carries
        // the latest cart state; this is skipped when either object is missing.
        if (this.cartMtopDto != null && this.cartModel != null) {
            this.cartMtopDto.cartTransmit = this.cartModel.extras;
        }
        // Trace.beginAsyncSection exists only from API 29; onSuccessWithData ends the section with
        // the same name and cookie 0.
        if (Build.VERSION.SDK_INT >= 29) {
            Trace.beginAsyncSection("MtopRequestMain", 0);
        }
        // buildRequestJson runs at send time, so the JSON reflects the setters' current values;
        // the callback re-enters this model through handleResponse or handleFailure.
        this.requestClient.queryDetailV2(this.shopId, this.businessType, this.entrance, this.source, this.extra, this.sceneId, buildRequestJson(), this.cartMtopDto, new CartMtopCallback() {
            private static transient IpChange $ipChange;

            @Override // me.ele.cartv2.mtop.CartMtopCallback
            public void onSuccessWithData(int state, MtopResponse response, BaseOutDo outDo) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "24772")) {
                    ipChange2.ipc$dispatch("24772", new Object[]{this, Integer.valueOf(state), response, outDo});
                    return;
                }
                if (Build.VERSION.SDK_INT >= 29) {
                    Trace.endAsyncSection("MtopRequestMain", 0);
                }
                // The log tag is set only around handleResponse, and LogUtil2.init is called right
                // after it returns.
                LogUtil2.setTag("handelMainResponse");
                ShopDetailDataModel.this.handleResponse(response, outDo);
                LogUtil2.init();
            }

            @Override // me.ele.cartv2.mtop.CartMtopCallback
            public void onFailureWithResponse(int state, MtopResponse response) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "24764")) {
                    ipChange2.ipc$dispatch("24764", new Object[]{this, Integer.valueOf(state), response});
                } else {
                    ShopDetailDataModel.this.handleFailure(response);
                }
            }
        });
    }

    /**
     * Accepts only a Spd2PageDo body; any other body becomes a 400 failure with a parse-failure
     * message and goes through notifyError.
     */
    public void handleResponse(MtopResponse response, BaseOutDo baseOutDo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24628")) {
            ipChange.ipc$dispatch("24628", new Object[]{this, response, baseOutDo});
        } else if (baseOutDo instanceof Spd2PageDo) {
            try {
                if (this.resultCallback != null) {
                    ShopDetailData data = ((Spd2PageDo) baseOutDo).getData();
                    // Data that reports isInValid is rejected the same way, as a 400 with an
                    // integrity-check message, before the callback sees any success.
                    if (data != null && data.isInValid()) {
                        response.setResponseCode(400);
                        response.setRetMsg("数据完整性校验失败");
                        notifyError(this.resultCallback, response);
                        return;
                    }
                    // After a valid reply the steps run in order: callback, last trace id saved
                    // for the shop, view update, then cart extras cleared. An exception in any
                    // step stops the rest and is only reported to WmMonitorUtils, with no error
                    // screen shown.
                    this.resultCallback.onSuccess(data);
                    LocalCartManagerV2.getInstance().saveLastTraceId(this.shopId, response);
                    updateViews(response, data);
                    if (this.cartModel != null) {
                        this.cartModel.clearExtrasIfEmpty();
                    }
                }
            } catch (Exception e) {
                WmMonitorUtils.reportLogicError("handelResponse", e);
            }
        } else {
            response.setResponseCode(400);
            response.setRetMsg("数据解析失败");
            notifyError(this.resultCallback, response);
        }
    }

    /**
     * Hands the failed response to notifyError as received; notifyError also handles a null
     * response.
     */
    public void handleFailure(MtopResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24626")) {
            ipChange.ipc$dispatch("24626", new Object[]{this, response});
        } else {
            notifyError(this.resultCallback, response);
        }
    }

    /**
     * Tells the callback first, then picks the screen. A null response is reported with code -1
     * and shows error 0. An API-locked result shows the too-busy screen, and retCode A0204 shows
     * the off-shelf screen. Any other response shows the error that ErrorCodeMapper classifies
     * from its response code, such as the 400 set by handleResponse.
     */
    protected void notifyError(ShopDetailModelContract.DataCallback2 callback, MtopResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24668")) {
            ipChange.ipc$dispatch("24668", new Object[]{this, callback, response});
            return;
        }
        if (callback != null) {
            callback.onFailure(response);
        }
        if (response == null) {
            WmMonitorUtils.reportShopApiCode("WMShopDetail", this.shopId, "shopDetailApi", -1, null);
            showErrorView(0);
            return;
        }
        if (response.isApiLockedResult()) {
            showTooBusy();
        } else if ("A0204".equals(response.getRetCode())) {
            showOffShelf();
        } else {
            showErrorView(ErrorCodeMapper.classify(response.getResponseCode()));
        }
        // Reached only for a non-null response; the null case was reported and returned above.
        WmMonitorUtils.reportApiResult("WMShopDetail", this.shopId, response);
    }

    @Override // me.ele.shopdetailv2.model.ShopDetailModelContract
    public void setShopView(ShopDetailView view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24620")) {
            ipChange.ipc$dispatch("24620", new Object[]{this, view});
            return;
        }
        // shopId is read at bind time, so setShopId should come first; view is dereferenced, so it
        // must be non-null.
        this.shopView = view;
        this.loadingView.bind(view.getContainer(), this.shopId);
    }

    /**
     * Only cancels the helper's fade; updateViews hides loading itself while the refactor toggle
     * is off.
     */
    public void hideLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24748")) {
            ipChange.ipc$dispatch("24748", new Object[]{this});
        } else {
            this.loadingView.cancelFade();
        }
    }

    /**
     * Shows or hides the loading screen directly through the helper, without touching the error
     * screen.
     */
    public void setLoading(boolean loading) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24644")) {
            ipChange.ipc$dispatch("24644", new Object[]{this, Boolean.valueOf(loading)});
        } else {
            this.loadingView.toggleLoading(loading);
        }
    }

    /**
     * Runs only after a valid reply has reached the callback. The loading screen is hidden here
     * only while FeatureToggles.isShopRefactorEnabled() is false; otherwise this method leaves it
     * in place. The response is then logged through CartLogger.
     */
    private void updateViews(MtopResponse response, ShopDetailData shopDetailData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24640")) {
            ipChange.ipc$dispatch("24640", new Object[]{this, response, shopDetailData});
            return;
        }
        if (this.shopView != null) {
            this.shopView.onShopDetailLoaded(shopDetailData);
        }
        if (!FeatureToggles.isShopRefactorEnabled()) {
            this.loadingView.hideLoading();
        }
        CartLogger.logResponse(response);
    }

    /**
     * Shows the generic error screen for the classified code, with reload as its retry action.
     */
    private void showErrorView(int errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24635")) {
            ipChange.ipc$dispatch("24635", new Object[]{this, Integer.valueOf(errorCode)});
        } else {
            this.loadingView.showError(errorCode, this::reload);
        }
    }

    /**
     * Off-shelf screen whose button closes the hosting Activity through finishActivity instead of
     * retrying.
     */
    public void showOffShelf() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24745")) {
            ipChange.ipc$dispatch("24745", new Object[]{this});
        } else {
            this.loadingView.showErrorDetails("商家已下架", "请选择其他商家", "返回", view -> finishActivity(view));
        }
    }

    /**
     * Too-busy screen whose button retries through onRetryClick, which calls reload.
     */
    public void showTooBusy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24742")) {
            ipChange.ipc$dispatch("24742", new Object[]{this});
        } else {
            this.loadingView.showErrorDetails("人太多挤破头了", "访问人数较多，稍等一会儿就好了", "重新加载", view -> this.onRetryClick(view));
        }
    }

    private void onRetryClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24651")) {
            ipChange.ipc$dispatch("24651", new Object[]{this, v});
        } else {
            reload();
        }
    }

    /**
     * Used by both retry actions (generic error and too-busy); the request goes through
     * loadShopDetail, so it carries no header parameters.
     */
    public void reload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24675")) {
            ipChange.ipc$dispatch("24675", new Object[]{this});
            return;
        }
        // Order matters: the error view is hidden and loading is shown before the request starts,
        // and then the view hides its old content.
        resetViews();
        loadShopDetail();
        notifyViewRefresh();
    }

    /**
     * Only stores the flag and, unlike the other setters, does not go through $ipChange.
     */
    public void setDataExpired(boolean dataExpired) {
        this.dataExpired = dataExpired;
    }

    @Override // me.ele.shopdetailv2.model.ShopDetailModelContract
    public void setExtra(String extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24729")) {
            ipChange.ipc$dispatch("24729", new Object[]{this, extra});
        } else {
            this.extra = extra;
        }
    }

    @Override // me.ele.shopdetailv2.model.ShopDetailModelContract
    public void setSource(String source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24732")) {
            ipChange.ipc$dispatch("24732", new Object[]{this, source});
        } else {
            this.source = source;
        }
    }

    /**
     * Sent as fillStoreId in the request JSON when non-empty.
     */
    @Override // me.ele.shopdetailv2.model.ShopDetailModelContract
    public void setFillStoreId(String fillStoreId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24696")) {
            ipChange.ipc$dispatch("24696", new Object[]{this, fillStoreId});
        } else {
            this.fillStoreId = fillStoreId;
        }
    }

    /**
     * Clears any error screen and shows loading; reload calls it before sending the request.
     */
    @Override // me.ele.shopdetailv2.model.ShopDetailModelContract
    public void resetViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24664")) {
            ipChange.ipc$dispatch("24664", new Object[]{this});
        } else {
            this.loadingView.hideError();
            this.loadingView.showLoading();
        }
    }
}
