/*
 * Sends the checkout "adjust" call. The engine serializes the checkout state below the given root
 * component into a params string, and that string is posted asynchronously as an adjust request
 * through the shared Mtop instance. Each instance keeps at most one request in flight, because
 * every call cancels the one before it. Results reach the caller's callback, wrapped under the
 * "adjust" label.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request;

import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.CheckoutDMContext;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.DeviceUtil;
import me.ele.booking.ui.checkout.dynamic.entertao.mtop.MtopTradeOrderAdjustRequest;
import me.ele.booking.ui.checkout.dynamic.entertao.mtop.MtopTradeOrderAdjustResponse;
import me.ele.booking.ui.checkout.dynamic.entertao.request.util.MtopUtil;
import me.ele.wm.utils.WmLogger;
import me.ele.wm.utils.MtopUtils;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;

public class AdjustRequester3 {
    private String TAG = "AdjustRequester3";

    private MtopBusiness mMtopBuiness;

    public AdjustRequester3() {
    }

    public void sendRequest(CheckoutDMContext checkoutContext, IDMComponent rootComponent,
                            CheckoutMtopCallback checkoutMtopCallback) {

        WmLogger.log(TAG, "sendRequest");

        // The payload comes from the context's own engine, so it reflects whatever component edits
        // were applied before this call.
        String params = checkoutContext.getEngine().asyncRequestData(checkoutContext, rootComponent);
        MtopTradeOrderAdjustRequest request = new MtopTradeOrderAdjustRequest();

        request.setParams(params);

        // The gzip feature is attached only when the context asks for it; otherwise no feature
        // string is set.
        if (checkoutContext.isGzip()) {
            request.setFeature("{\"gzip\":\"true\"}");
        }

        // Cancelling the held request first stops an older adjust response from reaching the
        // callback after a newer request has been sent.
        if (mMtopBuiness != null) {
            mMtopBuiness.cancelRequest();
        }

        mMtopBuiness = MtopBusiness.build(MtopManager.getMtopInstance(), request, DeviceUtil.getTtid());
        mMtopBuiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mMtopBuiness.reqMethod(MethodEnum.POST);
        MtopUtils.setMtopReadLimit(mMtopBuiness);
        MtopUtil.setCustomDomain(mMtopBuiness);
        MtopManager.asyncRequest(mMtopBuiness, MtopTradeOrderAdjustResponse.class, CheckoutMtopCallback.buildMtopCallback("adjust", checkoutMtopCallback));

    }

}
