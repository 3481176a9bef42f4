/*
 * Bridges DAI framework callbacks to the app. Compute results go to registered callbacks and, when
 * a switch allows, to a local broadcast. Model UT events are preprocessed, taking a screenshot on
 * request, and then routed by event id to TLog or the UT tracker. A/B bucket and model redirection
 * decisions go to AbStrategyManager, and trigger timings go to both trackers.
 */
package me.ele.android.lwalle.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.tao.log.TLog;
import com.tmall.android.dai.adapter.BizAdapter;
import com.tmall.android.dai.adapter.UserTrack;
import com.tmall.android.dai.internal.usertrack.UserTrackDO;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIScene;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.lwalle.CallbackRegistry;
import me.ele.android.lwalle.LWalle;
import me.ele.android.lwalle.jni.ScreenshotApi;
import me.ele.android.lwalle.model.EventDescriptor;
import me.ele.android.lwalle.abstrategy.AbStrategyManager;
import me.ele.android.lwalle.tracker.Logger2;
import me.ele.android.lwalle.tracker.LwalleUtils;
import me.ele.android.lwalle.tracker.WalleSwitcher;
import me.ele.android.lwalle.tracker.WalleTracker;
import me.ele.android.lwalle.tracker.WalleTracker2;

/**
 * 业务回调
 */
public class WalleBizAdapter implements BizAdapter {

    private static final String TAG = "WalleAdapter";

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final WalleBizAdapter INSTANCE = new WalleBizAdapter();

    /**
     * The adapter keeps no state of its own, so one shared instance serves every caller.
     */
    public static WalleBizAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean appIsBetaVersion() {
        return LWalle.getAdapter().appIsBetaVersion();
    }

    /**
     * 发送广播通知: 将结果分发给已注册的回调, 开关打开时再发送本地广播;
     */
    @Override
    public void sendBroadcast(String instanceCode, String clickId, Map<String, Object> args) {
        Logger2.infoFormat("LWalle", TAG, "sendBroadcast: %s@%s", clickId, instanceCode);

        // Copying into a fresh map gives callbacks and the broadcast a non-null map even when args
        // is null or empty, and keeps the caller's map itself out of their hands.
        HashMap<String, Object> params = new HashMap<>();
        if (LwalleUtils.isNotEmpty(args)) {
            params.putAll(args);
        }

        // Callbacks are dispatched before the switch check, so they run whether or not the local
        // broadcast is enabled.
        CallbackRegistry.getInstance().dispatch(instanceCode, clickId, params);

        if (WalleSwitcher.getInstance().isForwardComputeNotify()) {
            try {
                // The action is per instance: instanceCode "feed" gives "LWalle_feed", so
                // receivers register for one instance code.
                String action = String.format("LWalle_%s", instanceCode);
                Intent intent = new Intent(action);
                intent.putExtra("params", params);
                LocalBroadcastManager.getInstance(LWalle.getApplication2()).sendBroadcast(intent);

                Logger2.infoFormat("LWalle", TAG, "sendLocalBroadcast is successful: %s@%s", clickId, instanceCode);
            } catch (Throwable e) {
                // A failed broadcast is only logged, and the callbacks have already been
                // dispatched by this point.
                Logger2.errorThrowableFormat("LWalle", TAG, e, "sendLocalBroadcast is failed: %s@%s", clickId, instanceCode);
            }
        }
    }

    /**
     * 发送UT事件
     */
    @Override
    public boolean sendUTEvent(UserTrack UTEvent) {
        EventDescriptor bizEvent = new EventDescriptor();
        bizEvent.eventId = UTEvent.eventId;
        bizEvent.page = UTEvent.page;
        bizEvent.arg1 = UTEvent.arg1;
        bizEvent.args = UTEvent.args;
        // Reports success to the framework whatever the app adapter does with the event.
        LWalle.getAdapter().sendUTEvent(bizEvent);
        return true;
    }

    /**
     * 模型请求的时候, 需要前处理下相关信息;
     */
    @Override
    public boolean sendModelUTEvent(UserTrack UTEvent) {
        // argsMap is the event's own map, so the screenshot keys written below and the keys
        // removed later change UTEvent.args itself.
        Map<String, String> argsMap = UTEvent.args;
        if (LwalleUtils.isNotEmpty(argsMap)) {
            String screenshotWay = argsMap.get("lwalle_screenshot_way");
            if (!TextUtils.isEmpty(screenshotWay)) {
                Pair<Boolean, String> result;
                // Only "realtime" takes a screenshot; any other mode is recorded as a failure with
                // an error message.
                switch (screenshotWay) {
                    case "realtime"://实时截图
                        int maxWidth = LwalleUtils.getIntFromMap(argsMap, "lwalle_screenshot_width");
                        int quality = LwalleUtils.getIntFromMap(argsMap, "lwalle_screenshot_quality");
                        // The value stored under "lwalle_screenshot_timeout" is passed as the
                        // second capture argument, after the model name.
                        String activity = argsMap.get("lwalle_screenshot_timeout");
                        result = ScreenshotApi.capture(UTEvent.modelName, activity, maxWidth, quality);
                        break;
                    default:
                        result = new Pair<>(false, "不支持的截图模式");
                        break;
                }

                // The outcome goes into the args as "1" or "0", and the data key then holds either
                // the captured string or the error text.
                argsMap.put("lwalle_screenshot_success", result.first ? "1" : "0");
                if (result.first) {
                    if ("1".equals(argsMap.get("lwalle_screenshot_urlencode"))) {
                        // When the event's urlencode flag is "1", the captured string is
                        // URL-encoded before it is stored.
                        argsMap.put("lwalle_screenshot_data", LwalleUtils.urlEncodeBase64(result.second));
                    } else {
                        argsMap.put("lwalle_screenshot_data", result.second);
                    }
                } else {
                    try {
                        // Error text is URL-encoded as UTF-8, so a space becomes "+". If that
                        // throws, the single-argument encode with the platform default charset is
                        // used instead.
                        String errorMsg = URLEncoder.encode(result.second, "UTF-8");
                        argsMap.put("lwalle_screenshot_data", errorMsg);
                    } catch (Throwable e) {
                        argsMap.put("lwalle_screenshot_data", URLEncoder.encode(result.second));
                    }
                }
            }
        }

        // Event id 792130 is written to TLog rather than sent to UT, with the model name, page and
        // arg1 as its arguments.
        if (UTEvent.eventId == 792130) {

            String isErrorEvent = null;
            if (argsMap != null && argsMap.containsKey("_field_arg2")) {
                // Removing the marker takes it out of the args. Only the value "e" selects
                // error-level logging; any other value, or a missing marker, logs at info level.
                isErrorEvent = argsMap.remove("_field_arg2");
            }
            if ("e".equals(isErrorEvent)) {
                TLog.loge(UTEvent.modelName, UTEvent.page, UTEvent.arg1);
            } else {
                TLog.logi(UTEvent.modelName, UTEvent.page, UTEvent.arg1);
            }
        } else if (UTEvent.eventId == 19999) {
            //自定义事件名称
            UTHitBuilders.UTCustomHitBuilder customHitBuilder = new UTHitBuilders.UTCustomHitBuilder(UTEvent.arg1);
            // For event id 19999, arg1 becomes the custom event name and every remaining arg is
            // copied across as a property.
            customHitBuilder.setEventPage(UTEvent.page);
            if (LwalleUtils.isNotEmpty(argsMap)) {
                for (Map.Entry<String, String> item : argsMap.entrySet()) {
                    customHitBuilder.setProperty(item.getKey(), item.getValue());
                }
            }

            // walle_flag and walle_model are set after the copied args, tagging the hit with the
            // model that produced it.
            customHitBuilder.setProperty("walle_flag", "WALLE");
            customHitBuilder.setProperty("walle_model", UTEvent.modelName);

            UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
        } else {
            // Other event ids carry the error marker and click id inside args. They are pulled out
            // so the hit builder receives them as its own arguments rather than as ordinary
            // properties.
            String isErrorEvent = null;
            if (argsMap != null && argsMap.containsKey("_field_arg2")) {
                isErrorEvent = argsMap.remove("_field_arg2");
            }

            String clickId = null;
            if (argsMap != null && argsMap.containsKey("_field_arg3")) {
                clickId = argsMap.remove("_field_arg3");
            }

            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(UTEvent.page, UTEvent.eventId, UTEvent.arg1, isErrorEvent, clickId, argsMap);
            builder.setProperty("walle_flag", "WALLE");
            builder.setProperty("walle_model", UTEvent.modelName);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }

        // Returns true on every path, including unsupported screenshot modes.
        return true;
    }

    /**
     * 是否使用其它的分桶ID
     */
    @Override
    public String overrideBucketId(DAIScene scene) {
        // Bucket override, model redirection and the end-of-parse notice all defer to the shared
        // AbStrategyManager.
        return AbStrategyManager.getInstance().overrideBucketId(scene);
    }

    /**
     * 命中的模型是否拦截与修改
     */
    @Override
    public String redirectModel(DAIModel entity, Map<String, Object> map) {
        return AbStrategyManager.getInstance().redirectModel(entity, map);
    }

    /**
     * 解析策略流程结束的时候的回调
     */
    @Override
    public void endParseStrategy(boolean success) {
        AbStrategyManager.getInstance().endParseStrategy(success);
    }

    /**
     * UserTrack 上报
     */
    @Override
    public void onUTTrigger(boolean success, UserTrackDO utdo, long costTime, HashMap<String, String> infos) {
        // infos may be null, which leaves modelName null. utdo is dereferenced here, so it must
        // not be null.
        String modelName = infos != null ? infos.get("model") : null;
        // Builds the trigger key as page^eventId^arg1: page "Home", event 2101 and arg1 "click"
        // give "Home^2101^click".
        String trigger = String.format("%s^%s^%s", utdo.getPageName(), String.valueOf(utdo.getEventId()), utdo.getArg1());

        if (LWalle.getAdapter().isDebug()) {
            Logger2.debug("LWalle", TAG, "success=" + success
                    + ", modelName=" + modelName
                    + ", trigger=" + trigger);
        }

        // The same outcome and cost go to both trackers; only WalleTracker2 also receives the
        // model name and trigger key.
        WalleTracker2.getInstance().trackUTTrigger(success, costTime, modelName, trigger);
        WalleTracker.getInstance().logUTTrigger(success, costTime);
    }
}
