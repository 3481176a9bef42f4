/*
 * Loads order-detail data over MTOP and turns the JSON responses into model objects for the detail
 * screen. When the RetailConfig switch is on, order detail comes through
 * MtopRequestProcessor.preload with a prebuilt business; otherwise it comes from a direct
 * getNativeDistribution request. Both paths funnel into handleDetailResponse and notifyFailure, so
 * results are parsed the same way. Resource data and remind replies follow the same checks of
 * response, data body and errorCode "0", reporting failures as DetailException, while marking a
 * reply read sends a request with no listener.
 */
package me.ele.newretail.order.ui.detail.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.StringUtils2;
import me.ele.newretail.order.model.OrderInfo;
import me.ele.newretail.order.model.ReplyRecord;
import me.ele.newretail.order.ui.detail.request.NativeDistributionBusiness;
import me.ele.newretail.order.ui.detail.request.WorthBuyBusinessFactory;
import me.ele.newretail.order.ui.detail.recycler.exception.DetailException;
import me.ele.newretail.utils.RetailConfig;
import me.ele.service.address.AddressService;
import me.ele.wm.preload.MtopRequestProcessor;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class OrderDetailRemote {

    /**
     * Looked up once when the object is built; if it is null, loadResourceData returns without
     * calling the callback.
     */
    protected AddressService orderService = BaseApplication.getInstance(AddressService.class);

    public void loadResourceData(long orderId, final ApiCallback<String> callback) {
        if (orderService == null) return;
        // The factory builds the business from the order id plus the current city id and area name
        // taken from the address service.
        MtopBusiness business = WorthBuyBusinessFactory.consumeBusiness(orderId, orderService.getCityId(), orderService.getAreaName());
        MtopRequestProcessor.getInstance().preload(business, BaseOutDo.class, new MtopManager.MtopCallback() {
            @Override
            public void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDo) {
                try {
                    if (response == null || !response.isApiSuccess() || response.getDataJsonObject() == null) {
                        callback.onError(new DetailException("网络请求失败"));
                        return;
                    }
                    JSONObject root = response.getDataJsonObject();
                    // Success requires errorCode "0"; root is already non-null here, so only the
                    // presence of data decides whether parsing continues.
                    if ("0".equals(root.getString("errorCode"))) {
                        if (root != null && root.has("data")) {
                            // The org.json data object is serialized again and parsed with
                            // fastjson so the nested map and array can be read with fastjson
                            // accessors.
                            com.alibaba.fastjson.JSONObject data = JSON.parseObject(root.getJSONObject("data").toString());
                            com.alibaba.fastjson.JSONObject dataMap = data.getJSONObject("resourceDataMap");
                            if (dataMap != null) {
                                // Only the array under key 37004 is delivered, serialized back to
                                // a JSON string; when the map or array is absent or empty, neither
                                // callback method runs.
                                JSONArray putCarouselInfos = dataMap.getJSONArray("37004");
                                if (putCarouselInfos != null && putCarouselInfos.size() > 0) {
                                    callback.onSuccess(putCarouselInfos.toJSONString());
                                }
                            }
                        }
                    } else {
                        callback.onError(new DetailException("网络请求失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(new DetailException("网络请求失败", e));
                }
            }

            @Override
            public void onFailed(int i, MtopResponse mtopResponse) {
                // Failures go only to the base MtopCallback handling; the ApiCallback receives
                // nothing on this path.
                super.onFailed(i, mtopResponse);
            }
        });
    }

    public void loadOrderDetail(long orderId, final ApiCallback<OrderInfo> callback) {
        // With preload enabled, the request goes through MtopRequestProcessor using a business
        // that NativeDistributionBusiness builds from the order id; the return skips the direct
        // request below.
        if (RetailConfig.isOrderDetailPreloadEnabled()) {
            MtopBusiness business = NativeDistributionBusiness.getBusiness(orderId);
            MtopRequestProcessor.getInstance().preload(business, BaseOutDo.class, new MtopManager.MtopCallback() {
                @Override
                public void onSuccess(int i, MtopResponse response, BaseOutDo o) {
                    handleDetailResponse(i, response, o, callback);
                }

                @Override
                public void onFailed(int i, MtopResponse mtopResponse) {
                    notifyFailure(callback);
                }
            });
            return;
        }

        // Direct path: builds the getNativeDistribution request by hand with an orderId payload
        // and ecode enabled, and sends both system errors and business errors to notifyFailure.
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.me.ele.newretail.trade.logistics.getNativeDistribution");
        request.setVersion("1.0");
        com.alibaba.fastjson.JSONObject o = new com.alibaba.fastjson.JSONObject();
        o.put("orderId", orderId);
        request.setData(o.toString());
        request.setNeedEcode(true);
        MtopManager.alscBuyBusiness(request)
                .registerListener(new IRemoteBaseListener() {
                    @Override
                    public void onSystemError(int code, MtopResponse response, Object object) {
                        notifyFailure(callback);
                    }

                    @Override
                    public void onSuccess(int i, MtopResponse response, BaseOutDo o, Object o2) {
                        handleDetailResponse(i, response, o, callback);
                    }

                    @Override
                    public void onError(int i, MtopResponse response, Object o) {
                        notifyFailure(callback);
                    }
                })
                .startRequest();
    }


    /**
     * Shared failure path for both ways of loading order detail; a null callback is ignored.
     */
    private void notifyFailure(ApiCallback<OrderInfo> callback) {
        if (callback != null) {
            callback.onError(new DetailException("网络请求失败"));
        }
    }

    /**
     * Requires a successful API call, a data body and errorCode "0" before mapping data onto
     * OrderInfo; any exception, such as a missing data field, becomes onError with the exception
     * attached as cause.
     */
    private void handleDetailResponse(int i, MtopResponse response, BaseOutDo o, ApiCallback<OrderInfo> callback) {
        if (callback == null) return;
        try {
            if (response == null || !response.isApiSuccess() || response.getDataJsonObject() == null) {
                callback.onError(new DetailException("网络请求失败"));
                return;
            }
            JSONObject root = response.getDataJsonObject();
            if ("0".equals(root.getString("errorCode"))) {
                com.alibaba.fastjson.JSONObject data = JSON.parseObject(root.getJSONObject("data").toString());
                // fastjson maps the data fields onto OrderInfo by property name.
                OrderInfo orderInfo = data.toJavaObject(OrderInfo.class);
                if (orderInfo != null && StringUtils2.isNotEmpty(orderInfo.getBubbleSubTitleText())) {
                    // Example: a subtitle "arrives in {eta} min" gives key eta, and dataObj
                    // becomes {"eta": data.eta}. If either brace is missing, indexOf returns -1
                    // and substring throws; this inner catch swallows that, so OrderInfo is still
                    // delivered, just without dataObj.
                    try {
                        // Take the key between the braces of the subtitle and copy its value from the response data
                        String key = orderInfo.getBubbleSubTitleText().substring(orderInfo.getBubbleSubTitleText().indexOf("{") + 1, orderInfo.getBubbleSubTitleText().indexOf("}"));
                        com.alibaba.fastjson.JSONObject cdt = new com.alibaba.fastjson.JSONObject();
                        cdt.put(key, data.getString(key));
                        orderInfo.setDataObj(cdt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached even when the subtitle is empty or the key extraction failed.
                callback.onSuccess(orderInfo);
            } else {
                callback.onError(new DetailException("网络请求失败"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(new DetailException("网络请求失败", e));
        }
    }

    public void loadRemindReplies(long orderId, final ApiCallback<List<ReplyRecord>> callback) {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.me.ele.newretail.trade.order.getRemindReply");
        request.setVersion("1.0");
        com.alibaba.fastjson.JSONObject o = new com.alibaba.fastjson.JSONObject();
        o.put("orderId", orderId);
        request.setData(o.toString());
        request.setNeedEcode(true);
        MtopManager.alscBuyBusiness(request)
                .registerListener(new IRemoteBaseListener() {
                    @Override
                    public void onSystemError(int code, MtopResponse response, Object object) {
                        if (callback != null) {
                            callback.onError(new DetailException("网络请求失败"));
                        }
                    }

                    @Override
                    public void onSuccess(int i, MtopResponse response, BaseOutDo o, Object o2) {
                        if (callback == null) return;
                        try {
                            if (response == null || !response.isApiSuccess() || response.getDataJsonObject() == null) {
                                callback.onError(new DetailException("网络请求失败"));
                                return;
                            }
                            JSONObject root = response.getDataJsonObject();
                            if ("0".equals(root.getString("errorCode"))) {
                                // data must be a JSON array; each element is mapped to a
                                // ReplyRecord, and an empty array yields an empty list.
                                List<ReplyRecord> records = JSON.parseArray(root.getJSONArray("data").toString()).toJavaList(ReplyRecord.class);
                                callback.onSuccess(records);
                            } else {
                                callback.onError(new DetailException("网络请求失败"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(new DetailException("网络请求失败", e));
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse response, Object o) {
                        if (callback != null) {
                            callback.onError(new DetailException("网络请求失败"));
                        }
                    }
                })
                .startRequest();
    }

    /**
     * Marks one remind reply as read by sending the record id and order id; no listener is
     * registered, so no caller hears whether it succeeded.
     */
    public void markRemindReplyRead(long orderId, long replyId) {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.me.ele.newretail.trade.order.readOrderRemindReply");
        request.setVersion("1.0");
        com.alibaba.fastjson.JSONObject o = new com.alibaba.fastjson.JSONObject();
        o.put("recordId", replyId);
        o.put("orderId", orderId);
        request.setData(o.toString());
        request.setNeedEcode(true);
        MtopManager.alscBuyBusiness(request).startRequest();
    }
}
