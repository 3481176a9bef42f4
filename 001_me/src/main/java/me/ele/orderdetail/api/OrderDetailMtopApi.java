/*
 * Implements the order detail API on top of Mtop. Each method puts its arguments into a map and
 * serializes it with fastjson as the request data, sets an API name and version 1.0, and wraps the
 * request with MtopManager.guideBusiness. It then sets the original JSON type and the GET method
 * and passes the request to MtopManager.asyncRequest with a response class, so the callback gets
 * the result asynchronously. The three calls share no state and need no particular order.
 */
package me.ele.orderdetail.api;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.orderdetail.model.OrderCancelSchemeData;
import me.ele.orderdetail.model.OrderCancelSchemeRespone;
import me.ele.orderdetail.model.OrderDetailTimelineRespone;
import me.ele.orderdetail.model.OrderSchemeRespone;
import me.ele.orderdetail.model.OrderTimeline;
import me.ele.orderdetail.model.SchemeResult;
import me.ele.orderdetail.mtop.request.MtopCallback2;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class OrderDetailMtopApi implements OrderDetailApi {

    @Override
    public void queryTimeline(String orderId, MtopCallback2<OrderTimeline> callback) {
        // fastjson drops null map values by default, so a null orderId is sent as {} rather than
        // as a null field.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderId", orderId);
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.eleme.order.detail.timeline");
        request.setData(JSON.toJSONString(paramsMap));
        request.setVersion("1.0");
        MtopBusiness business = MtopManager.guideBusiness(request);
        // All three calls use the same JSON type and the GET method, so any change to either
        // setting should be kept consistent across them.
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.GET);
        MtopManager.asyncRequest(business, OrderDetailTimelineRespone.class, callback);
    }

    //getscheme
    @Override
    public void queryScheme(String orderId, String action, String extra, MtopCallback2<SchemeResult> callback) {
        // The extra string is sent as is, as one field next to orderId and action; any structure
        // inside it is left to the receiving side.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderId", orderId);
        paramsMap.put("action", action);
        paramsMap.put("extra", extra);
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.eleme.order.detail.getscheme");
        request.setData(JSON.toJSONString(paramsMap));
        request.setVersion("1.0");
        MtopBusiness business = MtopManager.guideBusiness(request);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.GET);
        MtopManager.asyncRequest(business, OrderSchemeRespone.class, callback);
    }

    @Override
    public void cancelOrder(Map<String, String> parmas, MtopCallback2<OrderCancelSchemeData> callback) {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.eleme.order.detail.cancel");
        // The caller's map becomes the whole request body, so its keys must already match what the
        // cancel API expects.
        request.setData(JSON.toJSONString(parmas));
        request.setVersion("1.0");
        MtopBusiness business = MtopManager.guideBusiness(request);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.GET);
        MtopManager.asyncRequest(business, OrderCancelSchemeRespone.class, callback);
    }

}
