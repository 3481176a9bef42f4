/*
 * Sends one MTOP request that marks a member right as used on an order and reports the result
 * through a ResponseCallback. The order number and instance id go into a JSON body, the request
 * starts through MtopManager, and an anonymous listener turns each MTOP outcome into one callback
 * call. System errors and plain errors become onError, while onSuccess checks the API flag, the
 * data object and errorCode before passing data.message on.
 */
package me.ele.newretail.order.ui.detail.remote;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import me.ele.base.http.mtop.MtopManager;
import me.ele.newretail.order.ui.detail.recycler.exception.DetailException;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MemberRightsApi {
    /**
     * Static hook read at the top of each method; while it is null the normal body runs.
     */
    private static transient IpChange $ipChange;

    public MemberRightsApi() {
    }

    public void useMemberRights(String alscOrderNo, long instanceId, final ResponseCallback<Object> callback) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the arguments go to the dispatcher and no
        // request is built here.
        if (AndroidInstantRuntime.support(ipChange, "9224")) {
            ipChange.ipc$dispatch("9224", new Object[]{this, alscOrderNo, instanceId, callback});
            return;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.me.ele.newretail.trade.rights.useMemberRights");
        request.setVersion("1.0");
        JSONObject orderObj = new JSONObject();
        orderObj.put("alscOrderNo", alscOrderNo);
        orderObj.put("instanceId", Long.valueOf(instanceId));
        request.setData(orderObj.toString());
        // With a null callback every outcome is dropped, since each handler tests callback before
        // acting.
        MtopManager.alscBuyBusiness(request).registerListener(new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9246")) {
                    ipChange.ipc$dispatch("9246", new Object[]{this, i, mtopResponse, o});
                } else if (callback != null) {
                    callback.onError(new DetailException("网络请求失败"));
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9236")) {
                    ipChange.ipc$dispatch("9236", new Object[]{this, i, mtopResponse, baseOutDo, o});
                } else if (callback != null) {
                    try {
                        // A delivered response still fails unless the API flag is set and a data
                        // object is present.
                        if (mtopResponse == null || !mtopResponse.isApiSuccess() || mtopResponse.getDataJsonObject() == null) {
                            callback.onError(new DetailException("网络请求失败"));
                            return;
                        }
                        org.json.JSONObject jObj = mtopResponse.getDataJsonObject();
                        // errorCode "0" yields onSuccess with the message string; any other code
                        // goes to onError.
                        if ("0".equals(jObj.getString("errorCode"))) {
                            callback.onSuccess(jObj.getJSONObject("data").getString("message"));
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
                if (AndroidInstantRuntime.support(ipChange, "9234")) {
                    ipChange.ipc$dispatch("9234", new Object[]{this, i, mtopResponse, o});
                } else if (callback != null) {
                    callback.onError(new DetailException("网络请求失败"));
                }
            }
        }).startRequest();
    }
}
