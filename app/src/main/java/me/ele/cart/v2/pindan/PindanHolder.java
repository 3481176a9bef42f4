/*
 * Tracks one shop's group-order state on the client and drives the related UI. Queries go through
 * PindanApi. A result either goes straight to the caller (notify-only) or is parsed by
 * handlePindanResponse, which overwrites the id, signature, active flag and page URL that later
 * cancel, save and open calls read. So a query, or the setters, must run before cancelPindan or
 * saveFoods for them to send real values. When an active order is found and the newer entrance is
 * off, a dialog that cannot be dismissed offers to open the order page or cancel the order.
 */
package me.ele.cart.v2.pindan;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import me.ele.base.EventBusWrapper;
import me.ele.base.ServiceLocator;
import me.ele.base.utils.StringUtils2;
import me.ele.cart.CartServiceLocator;
import me.ele.cart.ServerCartManager;
import me.ele.cart.util.PindanUtils;
import me.ele.cart.util.ResultCallback;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cart.v2.model.ResponseEnvelope;
import me.ele.design.dialog.DesignDialog;
import me.ele.mtop.callback.BaseMtopListener;
import me.ele.mtop.callback.MtopResultListener;
import me.ele.router.Router;
import me.ele.wm.utils.WmMonitorUtils;

import mtopsdk.mtop.domain.MtopResponse;

public class PindanHolder {

    protected PindanApi api;
    protected ServerCartManager cart;

    private String shopId;
    private String owner;
    private String userId;
    private String pindanId;
    private String sig;
    private String url;
    private boolean hasPindan;

    /**
     * Listener shared by findPindan calls while a query is pending; each call overwrites its
     * context, caller callback and mode, so only the latest caller's settings apply when the
     * response arrives.
     */
    private PindanCallback callback;

    public String getUserId() {
        return userId;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setPindanId(String pindanId) {
        this.pindanId = pindanId;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public boolean isHasPindan() {
        return hasPindan;
    }

    public void setHasPindan(final boolean hasPindan) {
        this.hasPindan = hasPindan;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public PindanHolder(String shopId) {
        api = ServiceLocator.getService(PindanApi.class);
        cart = CartServiceLocator.getServerCartManager();
        this.shopId = shopId;
    }

    public void findPindan(final Context context, boolean notifyOnly, final ResultCallback<Object> callback) {
        if (this.callback == null) {
            this.callback = new PindanCallback();
        }

        this.callback.callback = callback;
        this.callback.context = context;
        this.callback.notifyOnly = notifyOnly;

        api.checkUserShopPinDan(shopId, userId, this.callback);
    }

    /**
     * Unlike findPindan, uses a fresh listener and passes no caller callback, so when the newer
     * entrance is enabled the response only updates the stored state.
     */
    public void checkPindanStatus(final Context context) {
        api.checkUserShopPinDan(shopId, userId, new BaseMtopListener<Object>() {
            @Override
            public void onSuccess(Object mtopResponse) {
                super.onSuccess(mtopResponse);
                onPindanFound(context, mtopResponse);
            }
        });
    }

    /**
     * On success clears the active flag and posts a PindanEvent for this shop, leaving pindanId
     * and sig unchanged; failure only runs the base handling.
     */
    public void cancelPindan() {
        api.cancelPinDan(shopId, pindanId, sig, new BaseMtopListener<Void>() {
            @Override
            public void onHandleSuccess(Void mtopResponse) {
                super.onHandleSuccess(mtopResponse);
                hasPindan = false;
                EventBusWrapper.getDefault().post(new PindanEvent(shopId));
            }

            @Override
            public void onHandleFailure(int errorCode, MtopResponse mtopResponse) {
                super.onHandleFailure(errorCode, mtopResponse);
            }
        });
    }

    /**
     * Sends the stored id, signature and owner; owner comes only from setOwner, since parsing a
     * response never sets it.
     */
    public void saveFoods(CartV2ResponseData.PageExt.BizData foodBuyDo, final MtopResultListener<ResponseEnvelope> listener) {
        api.setFoodsForPindan(shopId, userId, pindanId, sig, owner, foodBuyDo, listener);
    }

    public void openPindanEntry(Context context) {
        openPindanPage(context);
    }

    private void onPindanFound(Context context, Object response) {
        handlePindanResponse(context, response, null);
    }

    private void handlePindanResponse(Context context, Object response, final ResultCallback<Object> callback) {
        MtopPindanData pindanData = null;

        // State is reset first, so a null or unparsable response, which is reported inside the
        // try, leaves the holder showing no group order instead of stale values.
        pindanId = null;
        sig = null;
        hasPindan = false;
        url = null;

        try {
            pindanData = JSON.parseObject(response.toString(), MtopPindanData.class);
        } catch (Throwable t) {
            WmMonitorUtils.reportCatchThrowable("MtopPindanHolder#FindPindanCallback", t);
        }

        if (pindanData == null) {
            return;
        }
        pindanId = pindanData.getPindanId();
        sig = pindanData.getSig();
        // A missing flag counts as no active order.
        hasPindan = pindanData.getHasPindan() == null ? false : pindanData.getHasPindan();
        url = pindanData.getUrl();

        // Newer pindan entrances are left to the caller
        boolean useNewPindan = PindanUtils.isV910PindanEnabled(pindanData);
        // With the newer entrance the caller gets the raw response, not the parsed data, and no
        // dialog is shown.
        if (useNewPindan) {
            if (callback != null) {
                callback.onResult(response);
            }
            return;
        }

        // The dialog ignores back presses and outside touches, so the user must pick one of the
        // two buttons.
        if (pindanData.getHasPindan() != null && pindanData.getHasPindan()) {
            DesignDialog.builder(context)
                    .title("温馨提示")
                    .content("您有一个拼单正在进行中，退出后所选商品会清空")
                    .negativeText("退出")
                    .positiveText("继续拼单")
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .onNegativeClick(dialog -> onExitDialogClick(dialog))
                    .onPositiveClick(dialog -> onContinueDialogClick(dialog))
                    .build()
                    .show();
        }
    }

    private void onExitDialogClick(DesignDialog dialog) {
        openPindanPage(dialog.getContext());
        dialog.dismiss();
    }

    private void onContinueDialogClick(DesignDialog dialog) {
        cancelPindan();
        dialog.dismiss();
    }

    /**
     * Does nothing when no URL was parsed, for example after a failed or empty response.
     */
    private void openPindanPage(Context context) {
        if (StringUtils2.isNotEmpty(url)) {
            Router.open(context, url);
        }
    }

    /**
     * Inner class, so its handlers write the results of a query straight into the enclosing
     * holder's fields.
     */
    public class PindanCallback extends BaseMtopListener<Object> {
        Context context;
        ResultCallback<Object> callback;
        boolean notifyOnly;

        PindanCallback() {
        }

        @Override
        public void onSuccess(Object o) {
            super.onSuccess(o);

            // In notify-only mode the stored state is left untouched and the caller receives the
            // raw response.
            if (notifyOnly) {
                if (callback != null) {
                    callback.onResult(o);
                }
            } else {
                handlePindanResponse(context, o, callback);
            }

            // Dropping the holder's reference after each response makes the next findPindan build
            // a fresh listener.
            PindanHolder.this.callback = null;
        }

        @Override
        public void onHandleFailure(int errorCode, MtopResponse mtopResponse) {
            // On failure the caller's callback is never invoked; only the shared listener is
            // released.
            PindanHolder.this.callback = null;
        }
    }
}
