/*
 * Receives home-page refresh requests from two channels and sends both through handleRefresh:
 * local broadcasts with action ACTION_REFRESH, and WindVane events with id 3005 whose JSON message
 * names that same action. handleRefresh replaces the shared pendingParams with the request's
 * params. It then either calls the listener at once ("Immediately") or sets needRefresh, so that a
 * later onHomeResume calls the listener ("BackHome"). Callers take the stored params with
 * drainParams, which empties them. The constructor registers with both channels, so unregister is
 * needed to remove the instance from both, and each channel can be switched off by a
 * HomeConfigManager flag.
 */
package me.ele.homepage.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.PageContext2;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;

/**
 * 首页刷新处理，监听本地广播及H5事件
 */
public class RefreshHandler extends BroadcastReceiver implements WVEventListener {
    /**
     * When the runtime reports support for a method's key through this field, that method forwards
     * its arguments to it and returns without running its own body; the same pattern appears in
     * every method of both classes.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String LOG_TAG = "RefreshHandler";
    private static final String ACTION_REFRESH = "ActionChannel_HomePage_Refresh";

    /**
     * Static, so shared by every RefreshHandler instance; holds the params of the latest accepted
     * request until drainParams takes them.
     */
    private static final ConcurrentHashMap<String, Object> pendingParams = new ConcurrentHashMap<>();
    private final RefreshListener listener;
    /**
     * Written by a "BackHome" request on the broadcast or event thread and read and cleared in
     * onHomeResume; volatile so that write is visible there.
     */
    private volatile boolean needRefresh;
    private PageContext2 engine;

    /**
     * Returns a new HashMap copy and then empties the shared map, so a second call with no new
     * request in between gets an empty map; the result is never null.
     */
    public static Map<String, Object> drainParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46718")) {
            return (Map) ipChange.ipc$dispatch("46718", new Object[0]);
        }
        if (CollectionUtils2.isMapNotEmpty(pendingParams)) {
            Map<String, Object> map = new HashMap<>(pendingParams);
            pendingParams.clear();
            return map;
        }
        return new HashMap<>();
    }

    public RefreshHandler(RefreshListener listener) {
        this.listener = listener;

        // A registration failure is only logged, and the WindVane listener is still added below.
        try {
            IntentFilter intentFilter = new IntentFilter(
                    ACTION_REFRESH);
            LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(this, intentFilter);
        } catch (Throwable e) {
            AppLogger.logErrorThrowable("HomePage", LOG_TAG, true, e, "registerReceiver error");
        }
        WVEventService.getInstance().addEventListener(this);
    }

    /**
     * Undoes both registrations made by the constructor; needRefresh and pendingParams are left as
     * they are.
     */
    public void unregister() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46734")) {
            ipChange.ipc$dispatch("46734", new Object[]{this});
            return;
        }
        WVEventService.getInstance().removeEventListener(this);
        LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(this);
    }


    /**
     * 记录刷新参数，并按刷新类型立即刷新或标记回到首页时刷新
     */
    private void handleRefresh(final String actionFrom, final String sourceFrom,
            final String refreshType, final Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46785")) {
            ipChange.ipc$dispatch("46785", new Object[]{this, actionFrom, sourceFrom, refreshType, params});
            return;
        }

        AppLogger.logInfoFormat("HomePage", LOG_TAG, true, "actionFrom: %s, sourceFrom: %s, refreshType: %s", actionFrom, sourceFrom, refreshType);
        // A request without sourceFrom or refreshType is dropped before pendingParams is touched,
        // so params from an earlier request stay available to drainParams.
        if (TextUtils.isEmpty(sourceFrom)) {
            return;
        }

        if (TextUtils.isEmpty(refreshType)) {
            return;
        }

        // Cleared even when the new request carries no params: with stored {a:1} and a new request
        // whose params are null, the map ends up empty rather than keeping a.
        pendingParams.clear();
        if (CollectionUtils2.isMapNotEmpty(params)) {
            pendingParams.putAll(params);
        }
        // 立即刷新
        switch (refreshType) {
            case "Immediately": {
                if (listener != null) {
                    listener.onRefresh2(LOG_TAG, "Immediately", "actionChannelRefresh");
                }
                break;
            }
            case "BackHome": {
                // 退回到主页后触发刷新
                needRefresh = true;
                break;
            }
        }
    }

    /**
     * Clears needRefresh before calling the listener, so the next resume does not refresh again;
     * two "BackHome" requests before one resume still give a single refresh.
     */
    public void onHomeResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46745")) {
            ipChange.ipc$dispatch("46745", new Object[]{this});
            return;
        }
        AppLogger.logInfoFormat("HomePage", LOG_TAG, true, "homeOnResume, needRefresh: %s", needRefresh);
        if (needRefresh) {
            needRefresh = false;
            if (listener != null) {
                listener.onRefresh2(LOG_TAG, "homeOnResume", "backToHomePage");
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46775")) {
            ipChange.ipc$dispatch("46775", new Object[]{this, context, intent});
            return;
        }

        if (!HomeConfigManager.getInstance().isAllowNativeNotifyRefresh()) {
            AppLogger.logWarn("HomePage", LOG_TAG, "allowNativeNotifyRefresh is false");
            return;
        }

        if (intent == null) {
            AppLogger.logWarn("HomePage", LOG_TAG, true, "intent is null");
            return;
        }

        // The "params" extra must be a serializable map holding sourceFrom and refreshType strings
        // and a nested "params" map; a value of another type throws ClassCastException, which the
        // catch below logs.
        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> params = (Map<String, Object>) intent.getSerializableExtra("params");
            if (CollectionUtils2.isMapEmpty(params)) {
                AppLogger.logWarn("HomePage", LOG_TAG, true, "getSerializableExtra params is empty");
                return;
            }

            handleRefresh("nativeNotify", (String) params.get("sourceFrom"), (String) params.get("refreshType"), (Map<String, Object>) params.get("params"));
        } catch (Throwable e) {
            AppLogger.logErrorThrowable("HomePage", LOG_TAG, true, e, "parse params error");
        }
    }

    @Override
    public WVEventResult onEvent(int id, WVEventContext event, Object... params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46755")) {
            return (WVEventResult) ipChange.ipc$dispatch("46755", new Object[]{this, id, event, params});
        }
        if (!HomeConfigManager.getInstance().isAllowH5EventRefresh()) {
            AppLogger.logWarn("HomePage", LOG_TAG, "allowH5EventRefresh is false");
            return null;
        }

        // Only event id 3005 is handled, and only when its first argument is a String holding
        // JSON.
        if (id == 3005) {
            Object object = params[0];
            if (object instanceof String) {
                try {
                    JSONObject message = JSON.parseObject((String) object);
                    // Both "event" and "param" keys must be present; a message with an event name
                    // other than ACTION_REFRESH falls through to the null result without any log.
                    if (message != null && message.containsKey("event") && message.containsKey("param")) {
                        // 此处可对h5发送的刷新消息做出响应
                        if (ACTION_REFRESH.equals(message.getString("event"))) {
                            JSONObject param = message.getJSONObject("param");
                            handleRefresh("h5Event", param.getString("sourceFrom"), param.getString("refreshType"), param.getJSONObject("params"));
                            // A WVEventResult built with true is returned only after a refresh
                            // message has been handed to handleRefresh; every other path returns
                            // null.
                            return new WVEventResult(true);
                        }

                    } else {
                        AppLogger.logWarn("HomePage", LOG_TAG, true, "H5 Event, missed params.");
                    }
                } catch (Throwable e) {
                    AppLogger.logErrorThrowable("HomePage", LOG_TAG, e, "h5 event parsing data error");
                }
            }
        }
        return null;
    }

    /**
     * from is always LOG_TAG here; reason and scene are "Immediately"/"actionChannelRefresh" for
     * an immediate request and "homeOnResume"/"backToHomePage" for a deferred one.
     */
    public interface RefreshListener {
        void onRefresh2(String from, String reason, String scene);
    }
}
