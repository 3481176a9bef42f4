/*
 * Sends asynchronous requests to IM card and conversation endpoints, keyed by order id, through
 * the shared NetService singleton, and hands each parsed response type to the caller's
 * BizCallback. fetchImCard and createConversation also attach an X-Shard header built from the
 * order id, while fetchImCardForSend and batchGetConversationIds do not. Each method first checks
 * $ipChange and, when a replacement is registered for its key, forwards its arguments there and
 * skips its own body. The only shared state is that field, so the methods can be called in any
 * order.
 */
package me.ele.im.card;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.http.ShardHeaders;
import me.ele.base.network.NetService;
import me.ele.im.IManager;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.entity.ImGroupInfo;
import me.ele.im.entity.ImOrderResponse;
import me.ele.im.uikit.message.model.IMCardOderInfo;

public class CardApi {
    /**
     * Static hook read at the top of every method; when AndroidInstantRuntime reports support for
     * a method's key, the call is routed to this object instead of the body.
     */
    private static transient IpChange $ipChange;

    public static void fetchImCard(String str, int i, BizCallback<ImOrderResponse> bizCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54669")) {
            change.ipc$dispatch("54669", new Object[]{str, Integer.valueOf(i), bizCallback});
            return;
        }
        // orderId and havanaId are sent as string params, while orderType is added through
        // addParamObject as a boxed Integer; havanaId comes from IManager here, whereas
        // fetchImCardForSend takes it from the caller.
        NetworkRequest2 request = new NetworkRequest2.Builder("/im.api/im/api/eleme/imCard").addParam2("orderId", str).addParamObject("orderType", Integer.valueOf(i)).addParam2("havanaId", IManager.getHavanaId()).build2();
        // The shard header is keyed on the same order id as the orderId parameter, so both always
        // refer to one order.
        request.addHeader("X-Shard", ShardHeaders.newBuilder().withOrderId(str).build());
        NetService.getInstance().requestAsyncByClass(request, ImOrderResponse.class, bizCallback);
    }

    public static void fetchImCardForSend(EIMRoleModel.EIMRoleType eIMRoleType, String str, String str2, String str3, BizCallback<IMCardOderInfo> bizCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54674")) {
            change.ipc$dispatch("54674", new Object[]{eIMRoleType, str, str2, str3, bizCallback});
        } else {
            // eIMRoleType only reaches the replacement dispatch above; the request itself carries
            // just orderId, user_id and havanaId, and it has no shard header.
            NetService.getInstance().requestAsyncByClass(new NetworkRequest2.Builder("/im.api/im/api/eleme/imCardForSend").addParam2("orderId", str).addParam2("user_id", str2).addParam2("havanaId", str3).build2(), IMCardOderInfo.class, bizCallback);
        }
    }

    public static void createConversation(String str, int i, BizCallback<ImGroupInfo> bizCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54680")) {
            change.ipc$dispatch("54680", new Object[]{str, Integer.valueOf(i), bizCallback});
            return;
        }
        // Same orderId and orderType shape as fetchImCard but without havanaId, and the response
        // is parsed as ImGroupInfo.
        NetworkRequest2 request = new NetworkRequest2.Builder("/im.api/im/api/createConversationByUser").addParam2("orderId", str).addParamObject("orderType", Integer.valueOf(i)).build2();
        request.addHeader("X-Shard", ShardHeaders.newBuilder().withOrderId(str).build());
        NetService.getInstance().requestAsyncByClass(request, ImGroupInfo.class, bizCallback);
    }

    public static void batchGetConversationIds(List<String> list, BizCallback<JSONObject> bizCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54663")) {
            change.ipc$dispatch("54663", new Object[]{list, bizCallback});
        } else if (list != null && !list.isEmpty()) {
            // The list is copied to a String array so the body holds a JSON array, e.g. ["a","b"]
            // becomes {"orderIdList":["a","b"]}.
            String[] strArr = new String[list.size()];
            list.toArray(strArr);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("orderIdList", (Object) strArr);
            // Unlike the other calls, this is an explicit POST with a JSON body rather than query
            // parameters, and the response is left as a raw JSONObject for the caller to read.
            NetService.getInstance().requestAsyncByClass(new NetworkRequest2.Builder("/im.api/im/api/eleme/batchGetCidByOrderIds").setMethod2(HttpMethod2.POST).setBody2(RequestBody2.create(jSONObject.toJSONString())).build2(), JSONObject.class, bizCallback);
        }
    }
}
