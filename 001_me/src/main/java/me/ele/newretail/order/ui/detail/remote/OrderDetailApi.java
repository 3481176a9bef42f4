/*
 * Loads and updates the remote data behind an order-detail screen: a resource list, a status
 * bubble, reminder replies and a read mark for one reply. Each loader builds or obtains a request,
 * attaches a listener and reports back through a ResponseCallback, with failures surfaced as a
 * DetailException carrying one shared message. loadOrderBubble takes one of two routes: a prebuilt
 * request handed to MtopRequestProcessor when RetailConfig enables preloading, or a fresh request
 * otherwise. Both routes funnel into handleResponse and notifyFailure, so the bubble is parsed in
 * one place. markRemindReplyRead sends its request with no listener at all.
 */
package me.ele.newretail.order.ui.detail.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.StringUtils2;
import me.ele.newretail.order.model.OrderStatusInfo;
import me.ele.newretail.order.model.ReplyMessage;
import me.ele.newretail.order.ui.detail.recycler.exception.DetailException;
import me.ele.newretail.order.ui.detail.c.NativeDistributionBusiness;
import me.ele.newretail.order.ui.detail.c.WorthBuyBusiness;
import me.ele.newretail.utils.RetailConfig;
import me.ele.service.address.AddressService;
import me.ele.wm.cache.MtopRequestProcessor;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class OrderDetailApi {
    /**
     * Same patch hook as in the anonymous listeners: a supported key sends the call to
     * ipc$dispatch and skips the method body.
     */
    private static transient IpChange $ipChange;
    /**
     * Looked up from the application once per instance. loadResourceData reads the city code and
     * phone from it and does nothing when the lookup gave null.
     */
    protected AddressService orderService = BaseApplication.getInstance(AddressService.class);

    public OrderDetailApi() {
    }

    /**
     * The result is the JSON text of one array taken from data.resourceDataMap. callback must be
     * non-null, because it is called here without a check.
     */
    public void loadResourceData(long orderId, final ResponseCallback<String> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9290")) {
            ipChange.ipc$dispatch("9290", new Object[]{this, orderId, callback});
            return;
        }
        AddressService addressService = this.orderService;
        if (addressService != null) {
            // The request is built by WorthBuyBusiness from order, city code and phone. It is
            // passed to MtopRequestProcessor.preload instead of being started directly, so that
            // processor decides when it runs.
            MtopBusiness business = WorthBuyBusiness.takeWorthBuyBusiness(orderId, addressService.getCityCode(), this.orderService.getPhone());
            MtopRequestProcessor.getInstance().preload(business, BaseOutDo.class, new MtopManager.ResultCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9333")) {
                        ipChange.ipc$dispatch("9333", new Object[]{this, requestType, response, baseOutDo});
                        return;
                    }
                    try {
                        // Three nested checks each lead to the same error: a null response, an API
                        // failure or missing data object, and an errorCode other than "0".
                        if (response != null) {
                            if (response.isApiSuccess() && response.getDataJsonObject() != null) {
                                JSONObject jObj = response.getDataJsonObject();
                                if ("0".equals(jObj.getString("errorCode"))) {
                                    if (jObj != null && jObj.has("data")) {
                                        // data is round-tripped through its string form to move
                                        // from org.json to fastjson, which supplies the
                                        // getJSONObject and getJSONArray calls used next.
                                        com.alibaba.fastjson.JSONObject resourceDataList = JSON.parseObject(jObj.getJSONObject("data").toString()).getJSONObject("resourceDataMap");
                                        if (resourceDataList != null) {
                                            // Only the array under this fixed key is forwarded,
                                            // serialized back to a JSON string. onSuccess runs
                                            // only when that array exists and has at least one
                                            // element.
                                            JSONArray list = resourceDataList.getJSONArray("37004");
                                            if (list != null && list.size() > 0) {
                                                callback.onSuccess(list.toJSONString());
                                            }
                                        }
                                    }
                                } else {
                                    callback.onError(new DetailException("网络请求失败"));
                                }
                            } else {
                                callback.onError(new DetailException("网络请求失败"));
                            }
                        } else {
                            callback.onError(new DetailException("网络请求失败"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parsing exception, such as data not being an object, is reported
                        // with the exception attached as the cause.
                        callback.onError(new DetailException("网络请求失败", e));
                    }
                }

                @Override
                public void onFailed(int requestType, MtopResponse response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9329")) {
                        ipChange.ipc$dispatch("9329", new Object[]{this, requestType, response});
                        return;
                    }
                    // Failures go to the base ResultCallback behaviour, so this method's callback
                    // is not called on this path.
                    super.onFailed(requestType, response);
                }
            });
        }
    }

    /**
     * The preload flag is read on every call, so changing it takes effect on the next load without
     * recreating this object.
     */
    public void loadOrderBubble(long orderId, final ResponseCallback<OrderStatusInfo> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9256")) {
            ipChange.ipc$dispatch("9256", new Object[]{this, orderId, callback});
            return;
        }
        if (RetailConfig.isOrderDetailPreloadEnabled()) {
            // The request for this route comes prebuilt from NativeDistributionBusiness. The API
            // name and body written further down apply only to the direct route.
            final MtopBusiness mtopBusiness = NativeDistributionBusiness.getDistributionBusiness(orderId);
            MtopRequestProcessor mtopRequestProcessor = MtopRequestProcessor.getInstance();
            mtopRequestProcessor.preload(mtopBusiness, BaseOutDo.class, new MtopManager.ResultCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9315")) {
                        ipChange.ipc$dispatch("9315", new Object[]{this, requestType, response, baseOutDo});
                        return;
                    }
                    // The success result is delegated to the outer instance so both routes parse
                    // the bubble with the same code.
                    OrderDetailApi.this.handleResponse(requestType, response, baseOutDo, callback);
                }

                @Override
                public void onFailed(int requestType, MtopResponse response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9308")) {
                        ipChange.ipc$dispatch("9308", new Object[]{this, requestType, response});
                    } else {
                        OrderDetailApi.this.notifyFailure(callback);
                    }
                }
            });
            // Returning here keeps the direct request below from also being sent for the same
            // call.
            return;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.me.ele.newretail.trade.logistics.getNativeDistribution");
        request.setVersion("1.0");
        com.alibaba.fastjson.JSONObject orderObj = new com.alibaba.fastjson.JSONObject();
        orderObj.put("orderId", Long.valueOf(orderId));
        request.setData(orderObj.toString());
        // The body holds orderId as a JSON number, and the request is flagged with
        // setNeedEcode(true), as are both remind-reply requests below.
        request.setNeedEcode(true);
        MtopManager.alscBuyBusiness(request).registerListener(new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9227")) {
                    ipChange.ipc$dispatch("9227", new Object[]{this, i, mtopResponse, o});
                    return;
                }
                // System errors and ordinary errors are treated alike; the response passed in is
                // not inspected.
                OrderDetailApi.this.notifyFailure(callback);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9220")) {
                    ipChange.ipc$dispatch("9220", new Object[]{this, i, mtopResponse, baseOutDo, o});
                    return;
                }
                OrderDetailApi.this.handleResponse(i, mtopResponse, baseOutDo, callback);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9218")) {
                    ipChange.ipc$dispatch("9218", new Object[]{this, i, mtopResponse, o});
                    return;
                }
                OrderDetailApi.this.notifyFailure(callback);
            }
        }).startRequest();
    }

    /**
     * Shared failure path for both bubble routes. A null callback makes the failure silent.
     */
    private void notifyFailure(ResponseCallback<OrderStatusInfo> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9237")) {
            ipChange.ipc$dispatch("9237", new Object[]{this, callback});
        } else if (callback != null) {
            callback.onError(new DetailException("网络请求失败"));
        }
    }

    /**
     * requestType and baseOutDo are accepted so both routes can share one signature; only response
     * is read.
     */
    private void handleResponse(int requestType, MtopResponse response, BaseOutDo baseOutDo, ResponseCallback<OrderStatusInfo> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9239")) {
            ipChange.ipc$dispatch("9239", new Object[]{this, requestType, response, baseOutDo, callback});
        } else if (callback != null) {
            try {
                // Success requires an API success with a data object and errorCode "0". Every
                // other case, and any exception while parsing, becomes onError.
                if (response != null && response.isApiSuccess() && response.getDataJsonObject() != null) {
                    JSONObject jObj = response.getDataJsonObject();
                    if ("0".equals(jObj.getString("errorCode"))) {
                        // data is converted from org.json to fastjson and mapped onto
                        // OrderStatusInfo. jsonObject is kept because the placeholder value is
                        // read from the raw data, not from statusInfo.
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(jObj.getJSONObject("data").toString());
                        OrderStatusInfo statusInfo = jsonObject.toJavaObject(OrderStatusInfo.class);
                        // If the mapping yields null, the placeholder step is skipped and
                        // onSuccess still receives null.
                        if (statusInfo != null && StringUtils2.isNotEmpty(statusInfo.getBubbleSubTitleText())) {
                            try {
                                // the placeholder between "{" and "}" in the subtitle names the field to copy
                                String keyName = statusInfo.getBubbleSubTitleText().substring(statusInfo.getBubbleSubTitleText().indexOf("{") + 1, statusInfo.getBubbleSubTitleText().indexOf("}"));
                                com.alibaba.fastjson.JSONObject dataObj = new com.alibaba.fastjson.JSONObject();
                                // If data has no such field, getString gives null and the key is
                                // stored with a null value.
                                dataObj.put(keyName, jsonObject.getString(keyName));
                                statusInfo.setDataObj(dataObj);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        callback.onSuccess(statusInfo);
                    } else {
                        callback.onError(new DetailException("网络请求失败"));
                    }
                } else {
                    callback.onError(new DetailException("网络请求失败"));
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                callback.onError(new DetailException("网络请求失败", e2));
            }
        }
    }

    /**
     * The result is the reply's data array mapped element by element to ReplyMessage. A null
     * callback silences every outcome.
     */
    public void loadRemindReplies(long orderId, final ResponseCallback<List<ReplyMessage>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9235")) {
            ipChange.ipc$dispatch("9235", new Object[]{this, orderId, callback});
            return;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.me.ele.newretail.trade.order.getRemindReply");
        request.setVersion("1.0");
        com.alibaba.fastjson.JSONObject orderObj = new com.alibaba.fastjson.JSONObject();
        orderObj.put("orderId", Long.valueOf(orderId));
        request.setData(orderObj.toString());
        request.setNeedEcode(true);
        MtopManager.alscBuyBusiness(request).registerListener(new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9201")) {
                    ipChange.ipc$dispatch("9201", new Object[]{this, i, mtopResponse, o});
                } else if (callback != null) {
                    callback.onError(new DetailException("网络请求失败"));
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9185")) {
                    ipChange.ipc$dispatch("9185", new Object[]{this, i, mtopResponse, baseOutDo, o});
                } else if (callback != null) {
                    try {
                        // The early return keeps the parsing below from running on a missing or
                        // failed response.
                        if (mtopResponse == null || !mtopResponse.isApiSuccess() || mtopResponse.getDataJsonObject() == null) {
                            callback.onError(new DetailException("网络请求失败"));
                            return;
                        }
                        JSONObject jObj = mtopResponse.getDataJsonObject();
                        if ("0".equals(jObj.getString("errorCode"))) {
                            // org.json's getJSONArray throws when data is absent or not an array,
                            // which is caught below. An empty array yields an empty list through
                            // onSuccess.
                            callback.onSuccess(JSON.parseArray(jObj.getJSONArray("data").toString()).toJavaList(ReplyMessage.class));
                        } else {
                            callback.onError(new DetailException("网络请求失败"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(new DetailException("网络请求失败", e));
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9180")) {
                    ipChange.ipc$dispatch("9180", new Object[]{this, i, mtopResponse, o});
                } else if (callback != null) {
                    callback.onError(new DetailException("网络请求失败"));
                }
            }
        }).startRequest();
    }

    /**
     * Sends recordId and orderId and returns. Without a listener, neither the caller nor this
     * class learns whether the read mark was stored.
     */
    public void markRemindReplyRead(long orderId, long recordId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9252")) {
            ipChange.ipc$dispatch("9252", new Object[]{this, orderId, recordId});
            return;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.me.ele.newretail.trade.order.readOrderRemindReply");
        request.setVersion("1.0");
        com.alibaba.fastjson.JSONObject orderObj = new com.alibaba.fastjson.JSONObject();
        orderObj.put("recordId", Long.valueOf(recordId));
        orderObj.put("orderId", Long.valueOf(orderId));
        request.setData(orderObj.toString());
        request.setNeedEcode(true);
        MtopManager.alscBuyBusiness(request).startRequest();
    }
}
