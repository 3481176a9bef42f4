/*
 * Sends one MTOP request that redeems a member right for an order and reports the outcome to an
 * ApiCallback. The payload is a JSON object carrying the order number and the rights instance id.
 * The listener turns system errors, business errors, a non-"0" errorCode and any parsing exception
 * into the same DetailException. On errorCode "0" it hands the data.message string to onSuccess,
 * and a null callback simply drops the result.
 */
package me.ele.newretail.order.ui.detail.api;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import me.ele.base.http.mtop.MtopManager;
import me.ele.newretail.order.ui.detail.recycler.exception.DetailException;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MemberRightsRemote {

    public void useMemberRights(String orderNo, long instanceId, final ApiCallback<Object> callback) {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.me.ele.newretail.trade.rights.useMemberRights");
        request.setVersion("1.0");
        JSONObject o = new JSONObject();
        o.put("alscOrderNo", orderNo);
        o.put("instanceId", instanceId);
        request.setData(o.toString());
        MtopManager.alscBuyBusiness(request).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse response, Object object) {
                if (callback != null) {
                    callback.onError(new DetailException("网络请求失败"));
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse response, BaseOutDo o, Object o2) {
                if (callback == null) return;
                try {
                    // A response is usable only if it exists, the API call itself succeeded and it
                    // carries a JSON data body; otherwise the caller gets the generic failure.
                    if (response == null || !response.isApiSuccess() || response.getDataJsonObject() == null) {
                        callback.onError(new DetailException("网络请求失败"));
                        return;
                    }
                    org.json.JSONObject root = response.getDataJsonObject();
                    // errorCode is read as a string, and only "0" counts as success; a missing
                    // errorCode makes getString throw, which the catch below turns into onError.
                    if ("0".equals(root.getString("errorCode"))) {
                        org.json.JSONObject data = root.getJSONObject("data");
                        String message = data.getString("message");
                        callback.onSuccess(message);
                    } else {
                        callback.onError(new DetailException("网络请求失败"));
                    }
                } catch (Exception e) {
                    // The catch also covers a missing data object or message field, so every path
                    // through onSuccess ends in exactly one callback call.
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
        }).startRequest();
    }
}
