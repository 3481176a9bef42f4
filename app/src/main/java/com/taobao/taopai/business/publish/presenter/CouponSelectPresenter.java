/*
 * Runs an mtop query keyed by shop id and reports the outcome to a view callback. loadData builds
 * and starts the request and keeps the action so that release can cancel it. onStart shows
 * loading. A usable result hides loading and then delivers the list. A failure maps its error code
 * to one of four error views before hiding loading. The callback is held weakly, so each handler
 * does nothing once the view has been collected.
 */
package com.taobao.taopai.business.publish.presenter;

import com.taobao.taopai.business.publish.interfaces.ICouponSelectCallBack;
import com.taobao.taopai.business.publish.util.NetWorkAction;
import com.taobao.taopai.business.publish.util.NetWorkUtil;
import com.taobao.taopai.business.publish.util.response.CouponSelectResponse;

import java.lang.ref.WeakReference;

import me.ele.base.log.AppLogger;

// mtop.alsc.content.shop.item.card.query
public class CouponSelectPresenter {

    private WeakReference<ICouponSelectCallBack> callBackRef;
    private NetWorkAction netWorkAction;

    public CouponSelectPresenter(ICouponSelectCallBack back) {
        callBackRef = new WeakReference<>(back);
    }

    public void loadData(String shopId) {
        netWorkAction = NetWorkUtil.makeBuilder()
            .setApiName("mtop.alsc.content.shop.item.card.query")
            .setVersion("1.0")
            .addParam("shopId", shopId)
            .buildMtop()
            .execute(new NetWorkAction.OnNetWorkCallback<CouponSelectResponse.Bean>() {
                @Override
                public void onSuccess(CouponSelectResponse.Bean bean) {
                    AppLogger.d("coupon","onSuccess");
                    // A null body, a resultCode other than "0", or a null or empty list all go to
                    // onFail with the code queryFeedsFailed, which onFail turns into the no-supply
                    // view rather than the generic error view.
                    if (bean == null || !"0".equals(bean.resultCode) || bean.data == null
                        || bean.data.size() == 0) {
                        onFail(-1, "queryFeedsFailed", "");
                        return;
                    }
                    ICouponSelectCallBack callBack = callBackRef.get();
                    if (callBack == null) return;
                    callBack.hideLoading();
                    AppLogger.d("coupon","onSuccess bean.data");
                    callBack.onSuccess(bean.data);
                }

                @Override
                public void onFail(int code, String errorCode, String errorMessage) {
                    AppLogger.d("coupon","onFail");
                    ICouponSelectCallBack callBack = callBackRef.get();
                    if (callBack == null) return;
                    // Only these three codes have dedicated views; every other code, including the
                    // server's own, falls through to the default error view.
                    if ("limitEleTabInvoke".equals(errorCode)) {
                        callBack.showEleLimitError();
                    } else if ("ANDROID_SYS_NO_NETWORK".equals(errorCode)) {
                        callBack.showNetworkError();
                    } else if ("queryFeedsFailed".equals(errorCode)) {
                        callBack.showNoSupply();
                    } else {
                        callBack.showDefaultErrorView();
                    }
                    callBack.hideLoading();
                }

                @Override
                public void onStart() {
                    ICouponSelectCallBack callBack = callBackRef.get();
                    if (callBack == null) return;
                    callBack.showLoading();
                }
            }, CouponSelectResponse.class);
    }

    public void release() {
        if (netWorkAction != null) netWorkAction.cancel();
    }
}
