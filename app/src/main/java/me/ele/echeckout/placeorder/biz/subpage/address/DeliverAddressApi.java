/*
 * Sends an asynchronous POST asking for delivery addresses for a store request at the buyer's
 * latitude and longitude, and reports the outcome to the caller's CheckoutRequest.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.echeckout.placeorder.biz.subpage.address.config.DomainConfig;
import me.ele.echeckout.placeorder.biz.subpage.address.bean.MtopQueryAddressRequest;
import me.ele.echeckout.placeorder.biz.subpage.address.bean.MtopQueryAddressResponse;
import me.ele.echeckout.ultronage.base.CheckoutRequest;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;

public class DeliverAddressApi {
    public static void queryDeliverAddresses(String storeRequest, double latitude, double longitude, CheckoutRequest callback) {
        MtopQueryAddressRequest request = new MtopQueryAddressRequest();
        request.setStoreRequest(storeRequest);
        request.setBuyerLat(latitude);
        request.setBuyerLng(longitude);

        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils2.getUserAgent());
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        // Applied before asyncRequest, so the domain override is already on the business when the
        // call is sent.
        DomainConfig.applyCustomDomain(business);
        // The caller's callback is wrapped together with the request's API name, and the response
        // body is mapped to MtopQueryAddressResponse.
        MtopManager.asyncRequest(business, MtopQueryAddressResponse.class, CheckoutRequest.createMtopCallback(request.getAPI_NAME(), callback));
    }
}
