/*
 * Sends an asynchronous POST request for a store promotion popup, built from the current location
 * and the callback's shop id, and hands the parsed VipPop result to that same callback.
 */
package me.ele.cartv2.net;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.wm.net.SafeMtopCallback;
import me.ele.wm.utils.AddressInfoManager;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class PromotionPopupApi {

    public static MtopBusiness requestPromotionPopup(SafeMtopCallback<VipPop> callback) {

        // The location is read as a two-element array, with latitude at index 0 and longitude at
        // index 1; every parameter is sent as a string.
        double[] location = AddressInfoManager.getLocationWithFallback(ServiceLocator.getCommonService());
        Map<String, String> params = new HashMap<>();
        params.put("latitude", String.valueOf(location[0]));
        params.put("longitude", String.valueOf(location[1]));
        params.put("shopId", callback.getShopId());

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.wamai.store.detail.promotion.popup");
        request.setData(JSON.toJSONString(params));
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        MtopBusiness business = MtopManager.guideBusiness(request);
        business.reqMethod(MethodEnum.POST);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        // The request is started before the business object is returned, so the caller gets back a
        // request that is already in flight.
        MtopManager.asyncRequest(business, VipPop.class, callback);
        return business;
    }
}
