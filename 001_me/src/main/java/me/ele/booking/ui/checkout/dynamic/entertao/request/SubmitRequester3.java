/*
 * Sends the order-create (submit) call. The checkout engine serializes the current context into
 * submit data, which is wrapped in an MtopTradeOrderCreateRequest and sent asynchronously as a
 * POST that expects original JSON. The one MtopBusiness field holds the latest call, so each new
 * submit cancels the previous one before replacing it.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request;

import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.CheckoutDMContext;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.DeviceUtil;
import me.ele.booking.ui.checkout.dynamic.entertao.mtop.MtopTradeOrderCreateRequest;
import me.ele.booking.ui.checkout.dynamic.entertao.mtop.MtopTradeOrderCreateResponse;
import me.ele.booking.ui.checkout.dynamic.entertao.request.util.MtopUtil;
import me.ele.booking.ui.checkout.dynamic.util.RequestUtil;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;

public class SubmitRequester3 {

    private MtopBusiness mMtopBuiness;

    public void sendRequest(CheckoutDMContext context, IDMComponent orderComponent, CheckoutMtopCallback callback) {

        String submitParmas = context.getEngine().submitRequestData(context);

        MtopTradeOrderCreateRequest request = new MtopTradeOrderCreateRequest();
        request.setParams(submitParmas);

        if (context.isGzip()) {
            // The gzip feature is set only when the context reports gzip; otherwise the request
            // carries no feature string.
            request.setFeature("{\"gzip\":\"true\"}");
        }

        RequestUtil.addCommonParams(request);

        // The earlier call is cancelled before the field is overwritten, which would otherwise
        // drop the only reference to it.
        if (mMtopBuiness != null)
            mMtopBuiness.cancelRequest();

        mMtopBuiness = MtopBusiness.build(MtopManager.getMtopInstance(), request, DeviceUtil.getTtid());

        mMtopBuiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mMtopBuiness.reqMethod(MethodEnum.POST);

        MtopUtil.setCustomDomain(mMtopBuiness);

        // The reply is parsed as MtopTradeOrderCreateResponse and passed to the caller's callback
        // through a wrapper built with the name "submit".
        MtopManager.asyncRequest(mMtopBuiness, MtopTradeOrderCreateResponse.class, CheckoutMtopCallback.buildMtopCallback("submit", callback));
    }



}
