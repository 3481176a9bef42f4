/*
 * Sends IM-related requests to the gateway and delivers the parsed result asynchronously to the
 * caller's BizCallback. Each method builds a GatewayRequest for its path, and NetService parses
 * the response into the class it is given. The card and conversation lookups add an X-Shard header
 * derived from the order id. Only the batch lookup uses POST, with a JSON body. Nothing here keeps
 * state between calls.
 */
package me.ele.im.api;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.http.ShardHeader;
import me.ele.base.network.NetService;
import me.ele.im.IManager;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.entity.GroupInfo;
import me.ele.im.entity.ImOrderList;
import me.ele.im.uikit.message.model.IMCardOderInfo;

public class ImCardApi {
    private static transient IpChange $ipChange;

    public static void fetchCard(String orderId, int orderType, BizCallback<ImOrderList> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15306")) {
            ipChange.ipc$dispatch("15306", new Object[]{orderId, Integer.valueOf(orderType), callback});
            return;
        }
        // orderId and havanaId go in as query values and orderType through addParam; havanaId
        // comes from IManager rather than from the caller.
        GatewayRequest r = new GatewayRequest.GatewayRequestBuilder("/im.api/im/api/eleme/imCard")
                .addQuery("orderId", orderId)
                .addParam("orderType", Integer.valueOf(orderType))
                .addQuery("havanaId", IManager.getHavanaId()).build();
        // The shard header is built from the same orderId the query carries, so the two always
        // match.
        String shardHeader = ShardHeader.newBuilder().setOrderId(orderId).build();
        r.addHeader("X-Shard", shardHeader);
        NetService.getInstance().requestAsyncByClass(r, ImOrderList.class, callback);
    }

    public static void fetchCardForSend(EIMRoleModel.EIMRoleType roleType, String orderId, String user_id, String havanaId, BizCallback<IMCardOderInfo> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15314")) {
            ipChange.ipc$dispatch("15314", new Object[]{roleType, orderId, user_id, havanaId, callback});
            return;
        }
        // Unlike fetchCard, the caller supplies havanaId and user_id, and no X-Shard header is
        // added.
        GatewayRequest.GatewayRequestBuilder builder = new GatewayRequest.GatewayRequestBuilder("/im.api/im/api/eleme/imCardForSend")
                .addQuery("orderId", orderId)
                .addQuery("user_id", user_id)
                .addQuery("havanaId", havanaId);
        NetService.getInstance().requestAsyncByClass(builder.build(), IMCardOderInfo.class, callback);
    }

    public static void fetchConversation(String chatID, int orderType, BizCallback<GroupInfo> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15319")) {
            ipChange.ipc$dispatch("15319", new Object[]{chatID, Integer.valueOf(orderType), callback});
            return;
        }
        // chatID is sent under the orderId name and also used as the shard key.
        GatewayRequest r = new GatewayRequest.GatewayRequestBuilder("/im.api/im/api/createConversationByUser")
                .addQuery("orderId", chatID)
                .addParam("orderType", Integer.valueOf(orderType)).build();
        String shardHeader = ShardHeader.newBuilder().setOrderId(chatID).build();
        r.addHeader("X-Shard", shardHeader);
        NetService.getInstance().requestAsyncByClass(r, GroupInfo.class, callback);
    }

    /**
     * A null or empty list sends no request and never invokes bizCallback.
     */
    public static void batchGetCidByOrderIds(List<String> orderIds, BizCallback<JSONObject> bizCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15299")) {
            ipChange.ipc$dispatch("15299", new Object[]{orderIds, bizCallback});
        } else if (orderIds == null || orderIds.isEmpty()) {
        } else {
            String[] orderIdArray = orderIds.toArray(new String[orderIds.size()]);
            JSONObject paramObject = new JSONObject();
            // Example body: ids ["a","b"] produce {"orderIdList":["a","b"]}.
            paramObject.put("orderIdList", orderIdArray);
            String json = paramObject.toJSONString();
            // POSTs the JSON string as the request body, and the response is delivered to
            // bizCallback as a generic JSONObject.
            NetService.getInstance().requestAsyncByClass(new GatewayRequest.GatewayRequestBuilder("/im.api/im/api/eleme/batchGetCidByOrderIds").method(HttpMethod2.POST).body(RequestBody2.create(json)).build(), JSONObject.class, bizCallback);
        }
    }
}
