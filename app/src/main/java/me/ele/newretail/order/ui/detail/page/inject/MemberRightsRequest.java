/*
 * Sends one mtop call that redeems member rights for an order and reports the outcome through a
 * ResultCallback. The order number and buId go out as JSON. Only an API-level success whose
 * errorCode is "0" reaches onSuccess, carrying the server's message. Every other path, including
 * system errors, business errors and parse failures, ends in onError with the same
 * RequestException text.
 */
package me.ele.newretail.order.ui.detail.page.inject;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import me.ele.base.http.mtop.MtopManager;
import me.ele.newretail.order.ui.detail.page.error.RequestException;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MemberRightsRequest {
    public void useMemberRights(String alscOrderNo, long buId, ResultCallback<Object> callback) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.me.ele.newretail.trade.rights.useMemberRights");
        mtopRequest.setVersion("1.0");
        JSONObject jsonData = new JSONObject();
        jsonData.put("alscOrderNo", alscOrderNo);
        // buId is sent under the key instanceId.
        jsonData.put("instanceId", buId);
        mtopRequest.setData(jsonData.toString());

        // Nothing is returned, so the result arrives only through the callback once the request
        // completes.
        MtopManager.alscBuyBusiness(mtopRequest)
                .registerListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        // A null callback makes the call fire-and-forget: the request is still
                        // sent, but its response is dropped.
                        if (callback == null) {
                            return;
                        }
                        try {
                            if (mtopResponse != null && mtopResponse.isApiSuccess() && mtopResponse.getDataJsonObject() != null) {
                                org.json.JSONObject data = mtopResponse.getDataJsonObject();
                                // errorCode "0" marks a successful use of the rights
                                if ("0".equals(data.getString("errorCode"))) {
                                    // If data or message is missing, org.json throws; the catch
                                    // below turns that into onError instead of a crash.
                                    callback.onSuccess(data.getJSONObject("data").getString("message"));
                                } else {
                                    callback.onError(new RequestException("网络请求失败"));
                                }
                            } else {
                                callback.onError(new RequestException("网络请求失败"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The caught exception is attached as the cause, unlike the other
                            // error paths.
                            callback.onError(new RequestException("网络请求失败", e));
                        }
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        // System errors and business errors are not told apart; both give the
                        // caller the same message with no cause.
                        if (callback != null) {
                            callback.onError(new RequestException("网络请求失败"));
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        if (callback != null) {
                            callback.onError(new RequestException("网络请求失败"));
                        }
                    }
                })
                .startRequest();
    }

}
