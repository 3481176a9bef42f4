/*
 * Turns JGS module requests into global trigger requests, and sends the server's answer back out
 * as a NOTIFICATION_JGS_MODULE_UPDATE local broadcast. Requests arrive either as a local broadcast
 * with ACTION or as an H5 event from WVEventService, which the constructor subscribes to. Both
 * onReceive and onEvent normalize their params into a map and call requestTrigger, which takes
 * sceneCode and extraParam out of that map before building the request. When the jgsForwardH5Event
 * switch is on, each H5 event is also rebroadcast marked with forwardH5=true, and onReceive drops
 * broadcasts carrying that mark so one H5 event leads to one request.
 */
package me.ele.warlock.walle.biz;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.Logger;
import me.ele.base.http.mtop.MenuBuilder;
import me.ele.base.http.mtop.MtopError;
import me.ele.base.http.mtop.ResponseType;
import me.ele.base.utils.CollectionUtils;
import me.ele.warlock.walle.entity.Page;
import me.ele.warlock.walle.entity.Trigger;
import me.ele.warlock.walle.util.Switcher;

public class JGSMessenger extends BroadcastReceiver implements WVEventListener {
    private static transient IpChange $ipChange;
    private static final String TAG = "JGSMessenger";
    /**
     * Serves both as the local broadcast action and as the only H5 event name that onEvent acts
     * on.
     */
    public static final String ACTION = "NOTIFICATION_JGS_MODULE_ACTION";
    /**
     * Boolean extra set on H5 events that have been rebroadcast; onReceive returns early on it
     * while the forward switch is on.
     */
    public static final String KEY_FORWARD_H5 = "forwardH5";

    static {
        ReportUtil.addClassCallTime(-905336559);
        ReportUtil.addClassCallTime(1845411121);
    }

    public JGSMessenger() {
        // Each instance is added to WVEventService's listeners as soon as it is constructed.
        WVEventService.getInstance().addEventListener(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        // If AndroidInstantRuntime.support reports a handler for this method key, the call goes to
        // $ipChange.ipc$dispatch and the body is skipped; every method here opens with the same
        // guard.
        if (AndroidInstantRuntime.support(ipChange, "106493")) {
            ipChange.ipc$dispatch("106493", new Object[]{this, context, intent});
            return;
        }
        if (!Switcher.get().jgsMessenger()) {
            return;
        }

        if (intent == null) {
            GlobalTrigger.extras("onReceive", TAG, "NotifyDataNull");
            return;
        }

        // The forwardH5 mark is honoured only while this switch is on; with it off, a rebroadcast
        // H5 event is processed like any other broadcast.
        if (Switcher.get().jgsForwardH5Event()) {
            boolean isForward = intent.getBooleanExtra(KEY_FORWARD_H5, false);
            Logger.info("ELMWalle", TAG, "onReceiver, forwardH5: %s", new Object[]{Boolean.valueOf(isForward)});
            if (isForward) {
                // 之前已经通过H5事件处理过JGS中转了，无需重复处理。
                return;
            }
        }

        // args starts empty, so a missing or unreadable params extra still produces a request,
        // with the default sceneCode.
        Map<String, Object> args = new HashMap<>();
        Map<String, Object> params = null;
        try {
            // The unchecked cast or the read itself may throw; the catch swallows it and the
            // request goes out with empty args.
            params = (Map<String, Object>) intent.getSerializableExtra("params");
            if (params != null) {
                args.putAll(params);
            }
        } catch (Throwable ignore) {
        }
        requestTrigger("broadcast", args);
    }

    @Override
    public WVEventResult onEvent(int id, WVEventContext event, Object... obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106467")) {
            return (WVEventResult) ipChange.ipc$dispatch("106467", new Object[]{this, id, event, obj});
        }
        // Only events with id 3005 whose first argument is a JSON string are handled; everything
        // else returns null.
        if (id == 3005) {
            Object msg = obj[0];
            if (msg instanceof String) {
                try {
                    JSONObject message = JSON.parseObject((String) msg);
                    // The message needs both an "event" and a "param" key; otherwise it is logged
                    // and no request is made.
                    if (message == null || !message.containsKey("event") || !message.containsKey("param")) {
                        GlobalTrigger.extras("onEvent", TAG, "H5 Event, missed params.");
                        return null;
                    }
                    String action = message.getString("event");
                    GlobalTrigger.extras("onEvent", TAG, "H5 Event: %s", action);
                    if (TextUtils.equals(ACTION, action)) {
                        JSONObject params = message.getJSONObject("param");
                        if (Switcher.get().jgsForwardH5Event()) {
                            try {
                                HashMap<String, Object> args = new HashMap<>();
                                // An absent or empty param gives an empty params map in the
                                // rebroadcast; the HashMap copy is what onReceive reads back
                                // through getSerializableExtra.
                                if (CollectionUtils.isNotEmpty(params)) {
                                    args.putAll(params);
                                }
                                // The rebroadcast is sent before the request below, and the
                                // request is made whether or not forwarding succeeds.
                                Intent intent = new Intent(ACTION);
                                intent.putExtra("params", args);
                                intent.putExtra(KEY_FORWARD_H5, true);
                                LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
                            } catch (Throwable e) {
                                Logger.error("ELMWalle", TAG, e, "forward h5 event error.");
                            }
                        }

                        // The parsed param object is passed as is, so requestTrigger's remove
                        // calls strip sceneCode and extraParam from it; returning
                        // WVEventResult(true) marks the event as handled.
                        requestTrigger("h5event", params);
                        return new WVEventResult(true);
                    }
                } catch (Throwable e) {
                    GlobalTrigger.extras("onEvent", TAG, "H5 event error: %s", e);
                }
            }
        }
        return null;
    }

    private void requestTrigger(String from, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106506")) {
            ipChange.ipc$dispatch("106506", new Object[]{this, from, params});
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        // sceneCode is removed so it is not sent again among the params, e.g.
        // {"sceneCode":"x","a":1} gives sceneCode "x" and params {"a":1}; without it the floating
        // scene code is used.
        Object remove = params.remove("sceneCode");
        String sceneCode = remove == null ? "eleme_global_trigger_floating" : remove.toString();
        Map<String, Object> header = new HashMap<>();
        // Tags the request with its entry path, giving JGSMessenger_broadcast or
        // JGSMessenger_h5event.
        header.put("_from_", String.format("JGSMessenger_%s", from));
        Map extraParam = null;
        try {
            // The remove runs before the cast, so a non-map extraParam is still taken out of
            // params, and the caught ClassCastException leaves extraParam null.
            extraParam = (Map) params.remove("extraParam");
        } catch (Throwable ignore) {
        }
        // The request's Page is built from whichever activity is currently on top.
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        GlobalTrigger.get().buildRequest(sceneCode, new Page(activity),
                header, extraParam, params)
                .build().parseAs(new ResponseType<Trigger>() {
            static {
                ReportUtil.addClassCallTime(1849929055);
            }
        }).enqueue(new MenuBuilder<Trigger>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1849929054);
            }

            @Override
            public void onSuccess(Trigger trigger) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "106575")) {
                    ipChange.ipc$dispatch("106575", new Object[]{this, trigger});
                    return;
                }
                if (trigger == null) {
                    GlobalTrigger.extras("request", TAG, "TriggerNull");
                    return;
                }


                try {
                    String respondAbility = trigger.getAbility();
                    JSONObject data = trigger.getData();
                    // A trigger with no data produces no update broadcast, only a log entry.
                    if (data == null || data.size() <= 0) {
                        GlobalTrigger.extras("request", TAG, "ResponseNull");
                        return;
                    }

                    // args copies data's top-level entries and adds respondAbility and the full
                    // data, e.g. {"k":1} becomes
                    // {"k":1,"respondAbility":…,"responseData":{"k":1}}.
                    HashMap<String, Object> args = new HashMap<>(data);
                    args.put("respondAbility", respondAbility);
                    args.put("responseData", data);

                    Intent intent = new Intent("NOTIFICATION_JGS_MODULE_UPDATE");
                    try {
                        // The responseData extra holds the whole args map, not just data, and the
                        // same map is sent again under params.
                        intent.putExtra("respondAbility", respondAbility);
                        intent.putExtra("responseData", args);
                    } catch (Throwable ignore) {
                    }
                    intent.putExtra("params", args);
                    LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
                } catch (Throwable e) {
                    GlobalTrigger.extras("request", TAG, "ResponseNull: %s", e);
                }
            }

            @Override
            public void onFailure(MtopError error) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "106569")) {
                    ipChange.ipc$dispatch("106569", new Object[]{this, error});
                    return;
                }
                // 错误上报
                GlobalTrigger.extras("request", TAG, "retCode: %s, retMessage: %s", error.getRetCode(), error.getRetMessage());
            }
        });
    }
}
