/*
 * Sends the caller's JSON asynchronously as a POST to the multi promise-time fee API, building the
 * request on one of two domain paths chosen by a config flag.
 */
package me.ele.newretail.submit.biz.delivery;

import me.ele.newretail.common.biz.po.MtopPO;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.cart.ServerCartClient;
import me.ele.echeckout.placeorder.biz.subpage.address.config.DomainConfig;
import me.ele.newretail.utils.RetailConfig;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class PromiseTimeFeeApi {

    public static void requestMultiPromiseTimeFee(JSONObject object, MtopManager.MtopCallback2 callback) {
        // A null object returns at once without invoking the callback, so the caller gets neither
        // success nor failure.
        if (null == object) {
            return;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.elenr.trade.user.getMultiPromiseTimeFee");
        request.setVersion("1.0");
        // Removes the writeback key from the caller's own object before serializing, so the caller
        // also loses it.
        object.remove("writeback");
        request.setData(object.toJSONString());

        MtopBusiness business;
        if (RetailConfig.isSubmitAlscDomainEnabled()) {
            business = MtopManager.alscBuyBusiness(request);
        } else {
            business = MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils2.getUserAgent());
            DomainConfig.applyCustomDomain(business);
        }
        // The response is requested as original JSON, parsed as MtopPO and handed to the callback.
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(business, MtopPO.class, callback);
    }

}
