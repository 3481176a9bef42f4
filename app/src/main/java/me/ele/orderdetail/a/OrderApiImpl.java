/*
 * Builds and sends asynchronous order-detail requests: a timeline, a scheme lookup and order
 * cancellation. Each method turns its arguments into a JSON string and puts it in an MtopRequest
 * with a fixed API name and version "1.0". It then wraps the caller's callback in an
 * MtopCallbackAdapter and hands the request to MtopManager with a response class. No state is
 * shared between calls, so the methods can be called in any order.
 */
package me.ele.orderdetail.a;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.http.callback.DefaultResultCallback;
import me.ele.http.callback.MtopCallbackAdapter;
import me.ele.j.reflect.ImplementsModule;
import me.ele.orderdetail.model.ApiResult;
import me.ele.orderdetail.model.CancelResult;
import me.ele.orderdetail.model.OrderCancelSchemeRespone;
import me.ele.orderdetail.model.OrderDetailResult;
import me.ele.orderdetail.model.OrderDetailTimelineRespone;
import me.ele.orderdetail.model.OrderSchemeRespone;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

/**
 * Registered as the implementation of OrderApi through the ImplementsModule annotation; the class
 * holds no fields.
 */
@ImplementsModule(implementation = OrderApi.class)
public class OrderApiImpl implements OrderApi {

    /**
     * Results arrive later through the callback; this method returns as soon as the request is
     * queued with MtopManager.asyncRequest.
     */
    @Override
    public void getTimeline(String orderId, DefaultResultCallback<OrderDetailResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.eleme.order.detail.timeline");
        // fastjson serializes the map as a flat JSON object, for example {"orderId":"123"} for
        // orderId "123".
        request.setData(JSON.toJSONString(params));
        request.setVersion("1.0");

        // The adapter passes the response to the caller's typed callback.
        MtopCallbackAdapter mtopCallbackAdapter = new MtopCallbackAdapter(callback);

        MtopBusiness mtopBusiness = MtopManager.buyBusiness(request);
        // Each method sets the same ORIGINALJSON type and GET method on the business object before
        // sending, so changing one method alone makes it differ from the others.
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.GET);
        // The response class passed here, not the callback's type parameter, is the class named
        // for parsing the reply.
        MtopManager.asyncRequest(mtopBusiness, OrderDetailTimelineRespone.class, mtopCallbackAdapter);
    }

    @Override
    public void getScheme(String orderId, String action, String extra, DefaultResultCallback<ApiResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("action", action);
        // fastjson leaves out null map values by default, so a null extra or action is absent from
        // the JSON rather than sent as null.
        params.put("extra", extra);

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.eleme.order.detail.getscheme");
        request.setData(JSON.toJSONString(params));
        request.setVersion("1.0");
        MtopCallbackAdapter mtopCallbackAdapter = new MtopCallbackAdapter(callback);

        MtopBusiness mtopBusiness = MtopManager.buyBusiness(request);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.GET);
        MtopManager.asyncRequest(mtopBusiness, OrderSchemeRespone.class, mtopCallbackAdapter);
    }

    @Override
    public void cancelOrder(String orderId, String action, String extra, DefaultResultCallback<CancelResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("action", action);
        params.put("extra", extra);

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.eleme.order.detail.cancel");
        request.setData(JSON.toJSONString(params));
        request.setVersion("1.0");

        MtopCallbackAdapter mtopCallbackAdapter = new MtopCallbackAdapter(callback);
        MtopBusiness mtopBusiness = MtopManager.buyBusiness(request);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.GET);
        MtopManager.asyncRequest(mtopBusiness, OrderCancelSchemeRespone.class, mtopCallbackAdapter);
    }

    @Override
    public void cancelOrderWithParams(Map<String, String> params, DefaultResultCallback<CancelResult> callback) {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.eleme.order.detail.cancel");
        request.setData(JSON.toJSONString(params));
        request.setVersion("1.0");

        MtopCallbackAdapter mtopCallbackAdapter = new MtopCallbackAdapter(callback);
        MtopBusiness mtopBusiness = MtopManager.buyBusiness(request);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.GET);
        MtopManager.asyncRequest(mtopBusiness, OrderCancelSchemeRespone.class, mtopCallbackAdapter);
    }
}
