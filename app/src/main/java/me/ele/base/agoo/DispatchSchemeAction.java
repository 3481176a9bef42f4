/*
 * Holds the fields of a push action, bound by Gson names, and handles it by opening its URL.
 * register files the class and a handler bound to the given context with PushManager under the
 * "me.ele.scheme.dispatch" key. handle takes the action from the message and builds a route that
 * carries the Agoo message id. It dispatches that route, reports the click to TaobaoRegister and
 * records the visit with LTrafficUtil.
 */
package me.ele.base.agoo;

import android.content.Context;

import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.flowcustoms.afc.utils.AfcUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.push.MessageHandler2;
import me.ele.push.PushManager;
import me.ele.push.PushMessage;
import me.ele.router.RouteRequest;

public class DispatchSchemeAction {
    private static transient IpChange $ipChange;
    @SerializedName("agooMessageId")
    private String agooMessageId;
    @SerializedName("ext")
    private String ext;
    @SerializedName("task_id")
    private long taskId;
    @SerializedName("url")
    private String url;

    public static class DispatchSchemeActionHandler implements MessageHandler2<DispatchSchemeAction> {
        private static transient IpChange $ipChange;
        private Context context;

        public DispatchSchemeActionHandler(Context context2) {
            this.context = context2;
        }

        @Override
        public void handle(PushMessage<DispatchSchemeAction> pushMessage) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "70250")) {
                change.ipc$dispatch("70250", new Object[]{this, pushMessage});
                return;
            }
            // A message whose content is null is dropped, with no dispatch, click report or
            // tracking.
            DispatchSchemeAction action = pushMessage.getContent();
            if (action != null) {
                // The message id is appended as the AliAgooMsgID parameter, so url u with id m1
                // yields u's route plus AliAgooMsgID=m1. The same string is both dispatched and
                // tracked, so both carry the id.
                String url = RouteRequest.newBuilder(this.context, action.url).appendParam("AliAgooMsgID", action.agooMessageId).build().toString();
                SchemeDispatcher.dispatchUrl(this.context, url);
                // The click is reported only after dispatch, and ext is passed through unchanged.
                TaobaoRegister.clickMessage(this.context, action.agooMessageId, action.ext);
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("messageId", action.agooMessageId);
                LTrafficUtil.track(AfcUtils.FlowType.MESSAGE, url, hashMap);
            }
        }
    }

    public String getUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70259")) {
            return (String) change.ipc$dispatch("70259", new Object[]{this});
        }
        return this.url;
    }

    /**
     * Each call creates a new handler bound to the given context under the same key. What a
     * repeated key does is decided by PushManager.
     */
    public static void register(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70265")) {
            change.ipc$dispatch("70265", new Object[]{context});
        } else {
            PushManager.registerActionHandler("me.ele.scheme.dispatch", DispatchSchemeAction.class, new DispatchSchemeActionHandler(context));
        }
    }
}
