/*
 * Fetches the data for the order detail page over MTOP and hands each result to a ResultCallback.
 * Each public method builds a request keyed by the order id and sends it. A response is parsed
 * with fastjson into a model only if the API succeeded, a data JSON object exists and its
 * errorCode is "0"; most other outcomes become a RequestException through callback.onError.
 * getOrderDetail picks one of two request paths by a config switch, but both paths share
 * handleDetailResponse and notifyFailure, so parsing and failure reporting are identical.
 */
package me.ele.newretail.order.ui.detail.page.inject;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.StringUtils2;
import me.ele.newretail.order.model.OrderReply;
import me.ele.newretail.order.model.OrderStatusInfo;
import me.ele.newretail.order.ui.detail.page.error.RequestException;
import me.ele.newretail.order.ui.detail.request.NativeDistributionRequest;
import me.ele.newretail.order.ui.detail.request.WorthBuyRequest;
import me.ele.newretail.utils.RetailConfig;
import me.ele.service.address.AddressManager;
import me.ele.wm.request.MtopRequestProcessor;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class OrderDetailFetcher {
    /**
     * Looked up once in the constructor and read only by requestResourceList, which does nothing
     * when it is null.
     */
    protected AddressManager retailService;

    public OrderDetailFetcher() {
        retailService = BaseApplication.getInstance(AddressManager.class);
    }

    /**
     * On success the callback receives the resource array as raw JSON text, not as a parsed model.
     */
    public void requestResourceList(long orderId, final ResultCallback<String> callback) {
        // Without an address service the method returns before sending anything, and the callback
        // is never invoked, so callers must not wait on it.
        if (retailService == null) {
            return;
        }
        // The request carries the order id plus the address text and phone read from the shared
        // service.
        MtopBusiness request = WorthBuyRequest.takeBusiness(orderId, retailService.getAddressText(), retailService.getPhone());
        MtopRequestProcessor.getInstance().request(request, BaseOutDo.class, new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int action, MtopResponse mtopResponse, BaseOutDo outData) {
                try {
                    // All three checks must pass to parse; a failed API call or a missing data
                    // object goes to the else branch as an error.
                    if (null != mtopResponse && mtopResponse.isApiSuccess() && mtopResponse.getDataJsonObject() != null) {
                        JSONObject result = mtopResponse.getDataJsonObject();
                        String errorCode = result.getString("errorCode");
                        // errorCode is compared as the string "0"; if the key is absent, getString
                        // throws and the catch block reports the error with its cause.
                        if ("0".equals(errorCode)) {
                            // A response with errorCode "0" but no "data" key ends here without
                            // calling the callback.
                            if (result != null && result.has("data")) {
                                // The org.json object is converted to fastjson by serializing it
                                // to text and parsing it again.
                                com.alibaba.fastjson.JSONObject jo = JSON.parseObject(result.getJSONObject("data").toString());
                                jo = jo.getJSONObject("resourceDataMap");
                                if (jo != null) {
                                    // If resourceDataMap is missing, has no "37004" array, or that
                                    // array is empty, neither onSuccess nor onError is called.
                                    JSONArray jsonArray = jo.getJSONArray("37004");
                                    if (jsonArray != null && jsonArray.size() > 0) {
                                        callback.onSuccess(jsonArray.toJSONString());
                                    }
                                }
                            }
                        } else {

                            callback.onError(new RequestException("网络请求失败"));
                        }
                    } else {
                        callback.onError(new RequestException("网络请求失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(new RequestException("网络请求失败", e));
                }
            }

            @Override
            public void onFailed(int i, MtopResponse mtopResponse) {
                // Transport failures go only to MtopCallback2's own handling; this method's
                // callback is not notified.
                super.onFailed(i, mtopResponse);
            }
        });

    }

    /**
     * When preloading is enabled, the prebuilt NativeDistributionRequest business goes through
     * MtopRequestProcessor; otherwise the same API is called with a hand-built request. Both
     * responses reach handleDetailResponse, so the callback sees the same result either way.
     */
    public void getOrderDetail(long orderId, final ResultCallback<OrderStatusInfo> callback) {
        if(RetailConfig.isOrderDetailPreloadEnabled()){
            MtopBusiness request = NativeDistributionRequest.getBusiness(orderId);
            MtopRequestProcessor.getInstance().request(request, BaseOutDo.class, new MtopManager.MtopCallback2() {

                @Override
                public void onSuccess(int action, MtopResponse mtopResponse, BaseOutDo outData) {
                    handleDetailResponse(action, mtopResponse, outData, callback);
                }

                @Override
                public void onFailed(int i, MtopResponse mtopResponse) {
                    notifyFailure(callback);
                }
            });
        } else {

            // The payload is the order id alone, for example orderId 123 becomes {"orderId":123}.
            MtopRequest request = new MtopRequest();
            request.setApiName("mtop.me.ele.newretail.trade.logistics.getNativeDistribution");
            request.setVersion("1.0");

            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
            object.put("orderId", orderId);
            request.setData(object.toString());
            request.setNeedEcode(true);
            // onError and onSystemError both collapse into the same failure report through
            // notifyFailure.
            MtopManager.alscBuyBusiness(request).registerListener(new IRemoteBaseListener() {
                @Override
                public void onSuccess(int statusCode, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                    handleDetailResponse(statusCode, response, baseOutDo, callback);
                }

                @Override
                public void onError(int code, MtopResponse response, Object extInfo) {
                    notifyFailure(callback);
                }

                @Override
                public void onSystemError(int i, MtopResponse response, Object o) {
                    notifyFailure(callback);
                }
            }).startRequest();

        }
    }

    /**
     * A null callback is tolerated; every failure carries the same fixed message and no cause.
     */
    private void notifyFailure(ResultCallback<OrderStatusInfo> callback){
        if (null != callback) {
            callback.onError(new RequestException("网络请求失败"));
        }
    }

    /**
     * A null callback returns at once, so no parsing happens when nobody would receive the result.
     */
    private void handleDetailResponse(int action, MtopResponse response, BaseOutDo baseOutDo, ResultCallback<OrderStatusInfo> callback) {
        if (callback == null) {
            return;
        }
        try {
            if (null != response && response.isApiSuccess() && response.getDataJsonObject() != null) {
                org.json.JSONObject result = response.getDataJsonObject();
                String errorCode = result.getString("errorCode");
                if ("0".equals(errorCode)) {

                    // The parsed data object is kept after mapping so the placeholder value can be
                    // read from it below.
                    com.alibaba.fastjson.JSONObject jo = JSON.parseObject(result.getJSONObject("data").toString());
                    OrderStatusInfo info = jo.toJavaObject(OrderStatusInfo.class);
                    if (info != null && StringUtils2.isNotEmpty(info.getBubbleSubTitleText())) {
                        // The subtitle holds a {key} placeholder; attach that key's value from the response
                        try {
                            // For the subtitle "Arrives in {eta} min", bubbleKey is "eta" and
                            // dataObj becomes {"eta": value of "eta" in the data}. Without a "}",
                            // indexOf returns -1 and substring throws; the inner catch swallows
                            // it, so info is still delivered, just without dataObj.
                            String bubbleKey = info.getBubbleSubTitleText().substring(info.getBubbleSubTitleText().indexOf("{") + 1, info.getBubbleSubTitleText().indexOf("}"));
                            com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
                            obj.put(bubbleKey, jo.getString(bubbleKey));
                            info.setDataObj(obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Success is reported even when the placeholder lookup above failed.
                    callback.onSuccess(info);
                } else {
                    callback.onError(new RequestException("网络请求失败"));
                }
            } else {
                callback.onError(new RequestException("网络请求失败"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(new RequestException("网络请求失败", e));
        }
    }

    /**
     * Fetches the list of reminder replies for an order and maps each element of the data array to
     * an OrderReply.
     */
    public void getRemindReplies(long orderId, final ResultCallback<List<OrderReply>> callback) {

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.me.ele.newretail.trade.order.getRemindReply");
        request.setVersion("1.0");

        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("orderId", orderId);
        request.setData(object.toString());
        request.setNeedEcode(true);
        MtopManager.alscBuyBusiness(request).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int statusCode, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                if (callback == null) {
                    return;
                }
                try {
                    if (null != response && response.isApiSuccess() && response.getDataJsonObject() != null) {
                        org.json.JSONObject result = response.getDataJsonObject();
                        String errorCode = result.getString("errorCode");
                        if ("0".equals(errorCode)) {
                            // data must be a JSON array; if it is missing, getJSONArray throws and
                            // the catch reports the error with its cause.
                            List<OrderReply> data = JSON.parseArray(result.getJSONArray("data").toString())
                                    .toJavaList(OrderReply.class);
                            callback.onSuccess(data);
                        } else {
                            callback.onError(new RequestException("网络请求失败"));
                        }
                    } else {
                        callback.onError(new RequestException("网络请求失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(new RequestException("网络请求失败", e));
                }
            }

            @Override
            public void onError(int code, MtopResponse response, Object extInfo) {
                if (null != callback) {
                    callback.onError(new RequestException("网络请求失败"));
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse response, Object o) {
                if (null != callback) {
                    callback.onError(new RequestException("网络请求失败"));
                }
            }
        }).startRequest();

    }

    /**
     * Fire-and-forget: no listener is registered, so neither success nor failure is reported to
     * anyone.
     */
    public void markRemindReplyRead(long orderId, long recordId) {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.me.ele.newretail.trade.order.readOrderRemindReply");
        request.setVersion("1.0");

        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("recordId", recordId);
        object.put("orderId", orderId);
        request.setData(object.toString());
        request.setNeedEcode(true);
        MtopManager.alscBuyBusiness(request).startRequest();
    }

}
