/*
 * Static helpers that build gateway requests to the IM service for order cards, order
 * conversations and conversation ids by order, then hand them to the shared NetworkManager for
 * asynchronous dispatch. Each response is parsed into the class passed alongside the request and
 * delivered to the caller's callback. The methods share no state and need no call order.
 */
package me.ele.im.ordercard;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.http.ShardHeaders;
import me.ele.base.network.NetworkManager;
import me.ele.im.ChatManager;
import me.ele.im.order.ImGroupInfo;
import me.ele.im.order.OrderListResponse;
import me.ele.im.uikit.message.model.IMCardOderInfo;

public class ImCardApi {

    /**
     * orderId and havanaId go as query parameters, while orderType goes through addParam. havanaId
     * is read from ChatManager at call time.
     */
    public static void getImCard(String orderId, int orderType, GatewayCallback<OrderListResponse> callback) {
        GatewayRequest orderListRequest = new GatewayRequest.Builder("/im.api/im/api/eleme/imCard")
                .addQueryParam("orderId", orderId).addParam("orderType", orderType).addQueryParam("havanaId", ChatManager.getUserName()).build();
        // The X-Shard header is derived from orderId and added to the built request. Only this
        // method and createConversation set it.
        orderListRequest.addHeader("X-Shard", ShardHeaders.builder().orderId(orderId).build());
        NetworkManager.getInstance().requestAsyncByClass(orderListRequest, OrderListResponse.class, callback);

    }

    public static void getImCardForSend(String orderId, String sessionId, String havanaId,
            GatewayCallback<IMCardOderInfo> callback) {
        // The session id is sent under the user_id key, and havanaId comes from the caller rather
        // than ChatManager.
        GatewayRequest.Builder orderListRequest = new GatewayRequest.Builder("/im.api/im/api/eleme/imCardForSend")
                .addQueryParam("orderId", orderId).addQueryParam("user_id", sessionId).addQueryParam("havanaId", havanaId);
        NetworkManager.getInstance().requestAsyncByClass(orderListRequest.build(), IMCardOderInfo.class, callback);

    }

    public static void createConversation(final String orderId, final int orderType,
            GatewayCallback<ImGroupInfo> callback) {
        GatewayRequest request = new GatewayRequest.Builder("/im.api/im/api/createConversationByUser")
                .addQueryParam("orderId", orderId).addParam("orderType", orderType).build();
        request.addHeader("X-Shard", ShardHeaders.builder().orderId(orderId).build());
        NetworkManager.getInstance().requestAsyncByClass(request, ImGroupInfo.class, callback);
    }
    public static void batchGetCidByOrderIds(List<String> orderIdList, GatewayCallback<JSONObject> gatewayCallback) {
        // On a null or empty list no request is sent and the callback is never invoked, so callers
        // must not wait on it.
        if (orderIdList == null || orderIdList.isEmpty()) {
            return;
        }
        String[] orderIds = orderIdList.toArray(new String[orderIdList.size()]);
        JSONObject json = new JSONObject();
        // For ids "a" and "b" the body becomes {"orderIdList":["a","b"]}.
        json.put("orderIdList", orderIds);
        String jsonStr = json.toJSONString();
        // The request is a POST with the JSON string as its body. The reply is left as an untyped
        // JSONObject for the caller to read.
        GatewayRequest request = new GatewayRequest.Builder("/im.api/im/api/eleme/batchGetCidByOrderIds")
                .setMethod(HttpMethod2.POST)
                .setBody(RequestBody2.create(jsonStr))
                .build();
        NetworkManager.getInstance().requestAsyncByClass(request, JSONObject.class, gatewayCallback);
    }
}
