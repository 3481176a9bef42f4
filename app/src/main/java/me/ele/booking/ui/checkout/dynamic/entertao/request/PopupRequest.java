/*
 * Sends a checkout popup action as an asynchronous POST MTOP call. PopupApiAction.build turns the
 * input JSON into an API name, a version and params. The request is configured with those values,
 * and its result is routed through CheckoutMtopCallback.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.booking.ui.checkout.dynamic.entertao.mtop.MtopWaimaiElemeorderPopupRequest;
import me.ele.booking.ui.checkout.dynamic.entertao.mtop.MtopWaimaiElemeorderPopupResponse;
import me.ele.booking.ui.checkout.dynamic.entertao.request.model.PopupApiAction;
import me.ele.booking.ui.checkout.dynamic.entertao.request.util.MtopUtil;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;

public class PopupRequest {
    public void sendRequest(JSONObject data, final CheckoutMtopCallback callback) {

        PopupApiAction build = PopupApiAction.build(data);
        // When no action can be built from data, the method returns silently and the callback is
        // never invoked, not even onFinish.
        if (build == null) {
            return;
        }

        MtopWaimaiElemeorderPopupRequest mtopWaimaiElemeorderPopupRequest = new MtopWaimaiElemeorderPopupRequest();
        mtopWaimaiElemeorderPopupRequest.setAPI_NAME(build.getApiName());
        mtopWaimaiElemeorderPopupRequest.setVERSION(build.getApiVersion());
        mtopWaimaiElemeorderPopupRequest.setParams(build.getParams());
        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), mtopWaimaiElemeorderPopupRequest, AppUtils2.getUserAgent());
        // ORIGINALJSON keeps the raw JSON body, which CheckoutMtopCallback parses from the
        // response bytes.
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);
        // The domain override has to be applied before asyncRequest dispatches the call.
        MtopUtil.setCustomDomain(mtopBusiness);
        // "popup" becomes the log tag for exceptions caught in the callback wrapper.
        MtopManager.asyncRequest(mtopBusiness, MtopWaimaiElemeorderPopupResponse.class, CheckoutMtopCallback.buildMtopCallback("popup", callback));

    }
}
