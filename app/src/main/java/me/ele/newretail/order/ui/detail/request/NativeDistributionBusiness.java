/*
 * Builds the MTOP request for the getNativeDistribution API, with the order id as its JSON
 * payload, and keeps the resulting MtopBusiness in a static field. getBusiness returns that stored
 * instance whenever one exists, so once it is set, the orderId of later calls is not used.
 */
package me.ele.newretail.order.ui.detail.request;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.MtopRequest;

public class NativeDistributionBusiness {

    private static MtopBusiness business;

    public static MtopBusiness getBusiness(long orderId) {
        if (business == null) {
            business = createBusiness(orderId);
        }

        return business;
    }

    public static MtopBusiness createBusiness(long orderId) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.me.ele.newretail.trade.logistics.getNativeDistribution");
        mtopRequest.setVersion("1.0");
        JSONObject data = new JSONObject();
        data.put("orderId", orderId);
        mtopRequest.setData(data.toString());
        mtopRequest.setNeedEcode(true);
        // Because the field is assigned here, a direct createBusiness call also replaces what
        // getBusiness will return.
        business = MtopManager.alscBuyBusiness(mtopRequest);
        return business;
    }
}
