/*
 * Tracks one shop's group-order (pindan) state for the current user and makes the remote calls on
 * it through PindanApi. A check response goes to handlePindanResponse, which clears and then
 * refills pindanId, sig, the in-progress flag and url from the parsed JSON. The cancel, setFoods
 * and continue calls then reuse those fields, so a check should run first. checkPindan reuses one
 * pending PindanCallback until a response or a failure clears it.
 */
package me.ele.cart.v2.pindan;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import me.ele.base.ServiceLocator;
import me.ele.base.StickyBus;
import me.ele.base.utils.StringUtils2;
import me.ele.cart.CartServiceLocator;
import me.ele.cart.ServerCartManager;
import me.ele.cart.util.PindanUtils;
import me.ele.cart.util.ResultCallback;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cart.v2.model.SavePindanData;
import me.ele.design.dialog.ElemeDialog;
import me.ele.mtop.callback.DefaultMtopCallback;
import me.ele.mtop.callback.MtopCallback2;
import me.ele.router.Router;
import me.ele.wm.utils.ApiMonitorLogger;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopPindanHolder {

    protected PindanApi api = ServiceLocator.getService(PindanApi.class);
    protected ServerCartManager cartManager = CartServiceLocator.getServerCartManager();

    private String shopId;
    private String pindanId;
    private String userId;
    private String sig;
    private String owner;

    /**
     * Cleared at the start of every handled check and after a successful cancel; otherwise taken
     * from the response's hasPindan.
     */
    private boolean pindanInProgress;
    private String url;
    /**
     * Shared by every checkPindan call made while a request is outstanding, and set back to null
     * when that request succeeds or fails.
     */
    private PindanCallback pendingCallback;

    public MtopPindanHolder( String shopId ) {
        this.shopId = shopId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId( String userId ) {
        this.userId = userId;
    }

    public void setPindanId( String pindanId ) {
        this.pindanId = pindanId;
    }

    public void setSig( String sig ) {
        this.sig = sig;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public boolean isPindanInProgress() {
        return pindanInProgress;
    }

    public void setPindanInProgress( boolean pindanInProgress ) {
        this.pindanInProgress = pindanInProgress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl( String url ) {
        this.url = url;
    }

    /**
     * A second call before the response overwrites the shared callback's target, so the earlier
     * request's result goes to the newest callback, context and mode.
     */
    public void checkPindan( final Context context, final boolean direct, ResultCallback<Object> callback ) {
        if (pendingCallback == null) {
            pendingCallback = new PindanCallback();
        }
        pendingCallback.callback = callback;
        pendingCallback.context = context;
        pendingCallback.directCallback = direct;
        api.checkUserShopPinDan( shopId, userId, pendingCallback );
    }

    /**
     * 查询拼单状态，有正在进行的拼单时弹出提示
     */
    public void loadPindan( final Context context ) {
        // No ResultCallback is passed, so for V910 data only the fields are updated and nothing is
        // reported.
        api.checkUserShopPinDan( shopId, userId, new DefaultMtopCallback<Object>() {
            @Override
            public void onSuccess( Object data ) {
                super.onSuccess( data );
                handlePindanResult( context, data );
            }
        } );
    }

    public void cancelPindan() {
        // Sends the pindanId and sig stored by the last check, which are null if none was parsed.
        api.cancelPindan( shopId, pindanId, sig, new DefaultMtopCallback<Void>() {
            @Override
            public void onHandleSuccess( Void data ) {
                super.onHandleSuccess( data );
                pindanInProgress = false;
                StickyBus.getDefault().post( new PindanSuccessEvent( shopId ) );
            }

            @Override
            public void onHandleFailure( int code, MtopResponse response ) {
                super.onHandleFailure( code, response );
            }
        } );
    }

    public void setFoods( CartV2ResponseData.PageExt.BizData bizData,
                          MtopCallback2<SavePindanData> callback) {
        // All identifiers come from fields, so they are null until set or filled by a check.
        api.setFoodsForPindan( shopId, userId, pindanId, sig, owner,bizData, callback );
    }

    public void continuePindan( final Context context ) {
        // Does nothing when no url was stored.
        openPindanUrl( context );
    }

    private void handlePindanResult( Context context, Object data ) {
        handlePindanResponse( context, data, null );
    }

    private void handlePindanResponse( Context context, Object data, ResultCallback<Object> callback ) {
        // Resetting before parsing means a failed parse leaves all four fields null rather than
        // stale from an earlier check.
        pindanId = null;
        sig = null;
        pindanInProgress = false;
        url = null;

        MtopPindanData pindanData = null;
        try {
            // Because the call sits inside the try, null data throws inside it and is logged, and
            // the method returns early.
            pindanData = JSON.parseObject( data.toString(), MtopPindanData.class );
        } catch (Throwable e) {
            ApiMonitorLogger.logCatchThrowable( "MtopPindanHolder#FindPindanCallback", e );
        }

        if (pindanData == null) {
            return;
        }
        pindanId = pindanData.getPindanId();//存储拼单id
        sig = pindanData.getSig();//sign
        // A missing hasPindan counts as false.
        pindanInProgress = pindanData.getHasPindan() == null ? false : pindanData.getHasPindan();
        url = pindanData.getUrl();//拼单url

        // V910 data skips the dialog and is the only case that reaches the callback; other data is
        // never reported to it.
        if (PindanUtils.isV910Pindan(pindanData)) {
            if (callback != null) {
                callback.onResult(data);
            }
            return;
        }

        //有正在进行的拼单，弹出dialog
        if (pindanData.getHasPindan() != null && pindanData.getHasPindan()) {
            ElemeDialog.newBuilder( context )
                    .title( "温馨提示" )
                    .content( "您有一个拼单正在进行中，退出后所选商品会清空" )
                    .negativeText( "退出" )
                    .positiveText( "继续拼单" )
                    .cancelable( false )
                    .canceledOnTouchOutside( false )
                    .onNegative( dialog -> onExitClicked( dialog ) )
                    .onPositive( dialog -> onContinueClicked( dialog ) )
                    .build()
                    .show();
        }
    }

    private void onExitClicked( ElemeDialog dialog ) {
        openPindanUrl( dialog.getContext() );
        dialog.dismiss();
    }

    private void onContinueClicked( ElemeDialog dialog ) {
        cancelPindan();
        dialog.dismiss();
    }

    private void openPindanUrl( Context context ) {
        if (StringUtils2.isNotEmpty(url)) {
            Router.route( context, url );
        }
    }

    public class PindanCallback extends DefaultMtopCallback<Object> {
        ResultCallback<Object> callback;
        Context context;
        boolean directCallback;

        PindanCallback() {
        }

        @Override
        public void onSuccess( Object data ) {
            super.onSuccess( data );
            // Direct mode passes the raw response through without touching the stored fields, so
            // they keep the values from the previous check.
            if (directCallback) {
                if (callback != null) {
                    callback.onResult(data);
                }
            } else {
                handlePindanResponse( context, data, callback );
            }
            // Cleared after handling so the next checkPindan builds a fresh callback.
            pendingCallback = null;
        }

        @Override
        public void onHandleFailure( int code, MtopResponse response ) {
            // On failure the ResultCallback is not called at all; only the pending slot is freed.
            pendingCallback = null;
        }
    }
}
