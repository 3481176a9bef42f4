/*
 * Implements each OrderDetailApi call as an MTOP request. The parameters are serialized to JSON
 * with fastjson, and the API name and version "1.0" are set. MtopManager.guideBusiness then wraps
 * the request, which is configured for original JSON over GET. MtopManager.asyncRequest then
 * parses the reply with a response class and reports to the callback. The three methods differ
 * only in API name, payload and response class.
 */
package me.ele.orderdetail.api;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.orderdetail.model.OrderCancelScheme;
import me.ele.orderdetail.model.OrderCancelSchemeRespone;
import me.ele.orderdetail.model.OrderDetailTimelineRespone;
import me.ele.orderdetail.model.OrderSchemeData;
import me.ele.orderdetail.model.OrderSchemeRespone;
import me.ele.orderdetail.model.TimelineData;
import me.ele.orderdetail.mtop.callback.ResultCallback;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class OrderDetailApiImpl implements OrderDetailApi{

    @Override
    public void fetchTimeline(String orderId, ResultCallback<TimelineData> cb) {
        HashMap<String, String> map = new HashMap<>();
        // fastjson leaves out null map values by default, so a null orderId sends an empty JSON
        // object.
        map.put("orderId", orderId);
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.eleme.order.detail.timeline");
        request.setData(JSON.toJSONString(map));
        request.setVersion("1.0");
        MtopBusiness business = MtopManager.guideBusiness(request);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.GET);
        // The reply is parsed as OrderDetailTimelineRespone, while the callback is typed for
        // TimelineData.
        MtopManager.asyncRequest(business, OrderDetailTimelineRespone.class, cb);
    }

    @Override
    public void fetchScheme(String orderId, String action, String actionTrackId, ResultCallback<OrderSchemeData> cb){
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("action", action);
        // The action track id goes out under the key "extra", not under its own name.
        map.put("extra", actionTrackId);
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.eleme.order.detail.getscheme");
        request.setData(JSON.toJSONString(map));
        request.setVersion("1.0");
        MtopBusiness business = MtopManager.guideBusiness(request);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.GET);
        MtopManager.asyncRequest(business, OrderSchemeRespone.class, cb);
    }

    @Override
    public void cancelOrder(Map<String, String> bizParams, ResultCallback<OrderCancelScheme> cb){
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.eleme.order.detail.cancel");
        // The caller's map is serialized as it is, so the caller decides every key the cancel call
        // sends.
        request.setData(JSON.toJSONString(bizParams));
        request.setVersion("1.0");
        MtopBusiness business = MtopManager.guideBusiness(request);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        // Cancellation is sent as GET, like the two read calls, with its payload in the request
        // data.
        business.reqMethod(MethodEnum.GET);
        MtopManager.asyncRequest(business, OrderCancelSchemeRespone.class, cb);
    }

}
