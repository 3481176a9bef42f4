/*
 * Turns two inputs into one "respond" request: local broadcasts with the ACTION action, and H5
 * events with id 3005 whose "event" field equals ACTION. Both paths call sendRespondRequest, which
 * sends the request for the current activity's page and rebroadcasts any non-empty result as a
 * local "NOTIFICATION_JGS_MODULE_UPDATE" intent. Switcher flags choose the path: jgsPartialRefresh
 * stops requests from both paths, jgsMessenger gates only the broadcast path, and
 * jgsForwardH5Event makes H5 events also be rebroadcast as ACTION intents marked forwardH5. The
 * receiver drops those marked intents, so each H5 event leads to one request.
 */
package me.ele.warlock.walle.biz.trigger;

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

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.FastjsonResponseMapper;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.log.LogUtil;
import me.ele.base.utils.CollectionUtils;
import me.ele.warlock.walle.entity.Page;
import me.ele.warlock.walle.entity.Trigger;
import me.ele.warlock.walle.util.Switcher;

public class JGSMessenger extends BroadcastReceiver implements WVEventListener {
    /**
     * Used both as the broadcast action and as the H5 event name matched in onEvent.
     */
    public static final String ACTION = "NOTIFICATION_JGS_MODULE_ACTION";
    /**
     * Boolean extra set to true only on intents rebroadcast from the H5 path.
     */
    public static final String KEY_FORWARD_H5 = "forwardH5";
    private static final String TAG = "JGSMessenger";

    /**
     * Every new instance registers itself as a listener in the constructor.
     */
    public JGSMessenger() {
        WVEventService.getInstance().addEventListener(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This switch gates only broadcasts; onEvent does not check it.
        if (!Switcher.get().jgsMessenger()) {

            return;
        }

        // When partial refresh is on, broadcasts never lead to a request.
        if (Switcher.get().jgsPartialRefresh()) {
            LogUtil.verbose("jgs", "walle#JGSMessenger#onReceive, receive notification="
                    + intent.getAction() + ", return because jgsPartialRefresh="
                    + Switcher.get().jgsPartialRefresh());
            return;
        } else {
            LogUtil.verbose("jgs", "walle#JGSMessenger#onReceive, receive notification="
                    + intent.getAction() + ", continue because jgsPartialRefresh="
                    + Switcher.get().jgsPartialRefresh());
        }

        if (intent == null) {
            TriggerMonitor.get().extras("onReceive", TAG, "NotifyDataNull");
            return;
        }

        // Forwarded H5 intents are dropped here because onEvent has already sent the request for
        // that event itself.
        if (Switcher.get().jgsForwardH5Event()) {
            boolean isForwardH5 = intent.getBooleanExtra(KEY_FORWARD_H5, false);

            AppLogger.logInfoFormat("ELMWalle", TAG, "onReceiver, forwardH5: %s", isForwardH5);

            if (isForwardH5) {
                return;
            }
        }

        Map<String, Object> params = new HashMap<>();
        try {
            // A "params" extra that is not a map throws and is ignored, and the request is still
            // sent with empty params.
            Map<String, Object> intentParams = (Map<String, Object>) intent.getSerializableExtra("params");
            if (intentParams != null) {
                params.putAll(intentParams);
            }

        } catch (Throwable th) {

        }

        sendRespondRequest("broadcast", params);
    }

    @Override
    public WVEventResult onEvent(int id, WVEventContext context, Object... objs) {
        // Only event id 3005 is handled; any other id returns null.
        if (id != 3005) {

            return null;
        }

        // The first argument must be a JSON string holding both "event" and "param"; anything else
        // returns null.
        Object request = objs[0];
        if (!(request instanceof String)) {

            return null;
        }

        try {
            JSONObject jsonObject = JSON.parseObject((String) request);
            if (jsonObject == null || !jsonObject.containsKey("event") || !jsonObject.containsKey("param")) {
                TriggerMonitor.get().extras("onEvent", TAG, "H5 Event, missed params.");

                return null;
            }

            String eventName = jsonObject.getString("event");
            TriggerMonitor.get().extras("onEvent", TAG, "H5 Event: %s", eventName);

            if (TextUtils.equals(ACTION, eventName)) {
                JSONObject paramJSON = jsonObject.getJSONObject("param");

                if (Switcher.get().jgsForwardH5Event()) {
                    // forward
                    try {
                        HashMap<String, Object> params = new HashMap<>();
                        // The param object is copied into a HashMap before being put as the
                        // intent's "params" extra.
                        if (CollectionUtils.isMapNotEmpty(paramJSON)) {
                            params.putAll(paramJSON);

                        }

                        Intent intent = new Intent(ACTION);
                        intent.putExtra("params", params);
                        intent.putExtra(KEY_FORWARD_H5, true);

                        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);

                    } catch (Throwable th) {
                        AppLogger.logErrorThrowable("ELMWalle", TAG, th,
                                "forward h5 event error.");

                    }
                }

                // Forwarding above has already happened; only the request is skipped, and false is
                // returned.
                if (Switcher.get().jgsPartialRefresh()) {
                    LogUtil.verbose("jgs", "walle#JGSMessenger#onEvent, receive notification="
                            + eventName + ", return because jgsPartialRefresh="
                            + Switcher.get().jgsPartialRefresh());
                    return new WVEventResult(false);
                } else {
                    LogUtil.verbose("jgs", "walle#JGSMessenger#onEvent, receive notification="
                            + eventName + ", continue because jgsPartialRefresh="
                            + Switcher.get().jgsPartialRefresh());
                    // 继续执行代码
                }

                // paramJSON itself is passed, so the sceneCode and extraParam removals below
                // change this object.
                sendRespondRequest("h5event", paramJSON);

                return new WVEventResult(true);
            }

        } catch (Throwable th) {
            TriggerMonitor.get().extras("onEvent", TAG, "H5 event error: %s", th);

        }

        return null;
    }

    /**
     * A null params map becomes empty; sceneCode and extraParam are taken out of the map, so they
     * are not sent among the remaining params.
     */
    private void sendRespondRequest(String from, Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }

        Object sceneCode = params.remove("sceneCode");
        if (sceneCode == null) {
            // Used when the caller gave no sceneCode.
            sceneCode = "eleme_global_trigger_floating";
        }

        Map<String, Object> paramsFM = new HashMap<>();
        // Records which path sent the request, e.g. "JGSMessenger_broadcast" or
        // "JGSMessenger_h5event".
        paramsFM.put("_from_", String.format("JGSMessenger_%s", from));

        Map<String, Object> showParams = null;
        try {
            // An extraParam that is not a map throws on the cast and leaves showParams null.
            showParams = (Map<String, Object>) params.remove("extraParam");
        } catch (Throwable th) {

        }

        // The request is built for the page of whatever activity is on top when it is sent.
        final Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
        GlobalTrigger.get().buildRequest("mtop.alsc.eleme.trigger.respond", sceneCode.toString(), new Page(currentActivity), paramsFM,
                showParams,
                params)
                .toAsync().withMapper(new FastjsonResponseMapper<Trigger>() {
        }).execute(new ResponseCallback<Trigger>() {
            @Override
            public void onSuccess(Trigger data) {
                if (data == null) {
                    TriggerMonitor.get().extras("request", TAG, "TriggerNull");
                    return;
                }

                try {
                    String respondAbility = data.getAbility();//能力点
                    JSONObject jsonObject = data.getData();

                    if (jsonObject == null || jsonObject.size() <= 0) {
                        TriggerMonitor.get().extras("request", TAG, "ResponseNull");
                        return;
                    }

                    // Example: ability "x" with data {"a":1} gives
                    // {"a":1,"respondAbility":"x","responseData":{"a":1}}.
                    final HashMap<String, Object> finalMap = new HashMap<>(jsonObject);
                    finalMap.put("respondAbility", respondAbility);
                    finalMap.put("responseData", jsonObject);

                    Intent intent = new Intent("NOTIFICATION_JGS_MODULE_UPDATE");
                    // If these extras fail, the error is ignored, so "params" is still set and the
                    // broadcast still goes out.
                    try {
                        intent.putExtra("respondAbility", respondAbility);
                        intent.putExtra("responseData", finalMap);

                    } catch (Throwable th) {

                    }

                    intent.putExtra("params", finalMap);
                    LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);

                } catch (Throwable th) {
                    TriggerMonitor.get().extras("request", TAG, "ResponseNull: %s", th);

                }
            }

            @Override
            public void onFailure(MtopRetCode retCode) {
                // Failures are only logged; nothing is broadcast.
                TriggerMonitor.get().extras("request", TAG, "retCode: %s, retMessage: %s", retCode.getRetCode(),
                        retCode.getRetMsg());
            }
        });
    }
}
