/*
 * Handles each incoming push intent on the IntentService worker thread. It reads the id, body and
 * extData extras and passes the body to every registered ResultCallback. It then decides from
 * extData whether the push is consumed silently, shown as an in-app popup, or turned into a scheme
 * envelope for PushManager. shouldHandleCustomPush parses extData, stores its pushStyle in a field
 * that onHandleIntent reads right after, and may start HwOnGoingService. getVoiceFileName reads
 * the same payload to pick the sound played for a shown message.
 */
package me.ele.base.agoo;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.base.ActivityTracker;
import me.ele.base.ActivityUtils2;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.android.widget.device.DeviceInfo2;
import me.ele.component.push.PopWindowPushHandler;
import me.ele.im.core.sound.SoundPlayer;
import me.ele.im.event.IMRefreshCountEvent;
import me.ele.im.event.IMUnReadManager;
import me.ele.log.LogUtil2;
import me.ele.push.PushManager;

public class PushProcessService extends IntentService {

    public static final String TAG = PushProcessService.class.getSimpleName();
    /**
     * Last pushStyle read from extData. It is written only by shouldHandleCustomPush and never
     * reset, so an intent whose extData is empty or fails to parse is judged by the value an
     * earlier intent left behind.
     */
    private Object pushStyle = null;
    /**
     * Receives handlePush for pushes that arrive while the app is in the foreground.
     */
    private ActivityUtils2 messageDispatcher = PopWindowPushHandler.getInstance();
    private static transient IpChange $ipChange;

    public PushProcessService() {
        super("PushProcessService");
    }

    private void notifyListeners(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38034")) {
            ipChange.ipc$dispatch("38034", new Object[]{this, message});
            return;
        }
        List<ResultCallback> callbacks = ListenerRegistry.getInstance().getListeners();
        // A null or empty listener list means there is nothing to do. Listeners get the raw body
        // string, which is null when the intent has no body extra.
        if (callbacks == null || callbacks.size() == 0) {
            return;
        }
        for (ResultCallback callback : callbacks) {
            callback.onResult(message);
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38016")) {
            ipChange.ipc$dispatch("38016", new Object[]{this, intent});
            return;
        }
        if (intent == null) {
            return;
        }
        String messageId = intent.getStringExtra("id");
        String message = intent.getStringExtra("body");
        String ext = intent.getStringExtra("extData");
        AppLogger.logInfo("push", TAG, true, "onHandleIntent: message:" + message + ", ext:" + ext);
        // Listeners are told before any filtering, so they also see pushes that are later consumed
        // silently or fail to parse.
        notifyListeners(message);
        // shouldHandleCustomPush also sets pushStyle, which both branches here depend on. With
        // style "2" or "4" and the app in the foreground, the push ends here with no popup, sound
        // or notification. Style "4" additionally records an exposure event that carries the
        // message id.
        if (shouldHandleCustomPush(ext)) {
            if ("4".equals(pushStyle)) {
                Map<String, String> properties = new HashMap<>();
                properties.put("Unexposed_push_messageid", messageId);
                properties.put("Unexposed_push_message_type", "2");
                UTTrackerUtil.trackExpo("Exposure_push_message", properties, new UTTrackerUtil.ClickTrackParams() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "38064")) {
                            return (String) ipChange.ipc$dispatch("38064", new Object[]{this});
                        }
                        return "push_message";
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "38068")) {
                            return (String) ipChange.ipc$dispatch("38068", new Object[]{this});
                        }
                        return "1";
                    }
                });
            }
            return;
        } else if ("5".equals(pushStyle)) {
            return;
        }
        try {
            // 1. 处理 onMessage
            AgooPushMessage pushMessage = GsonProvider.getGson().fromJson(message, AgooPushMessage.class);
            // Gson returns null for a null or empty body, which ends handling with no sound and no
            // refresh event.
            if (pushMessage == null) {
                return;
            }
            Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
            // Every condition must hold for the in-app path. If any fails, for example when the
            // app is in the background or no activity is tracked, the push is sent as a scheme
            // envelope instead.
            if (BaseApplication.isAppRunning() && activity != null && BaseApplication.isAppCreated() && !BaseApplication.isExit() && !BaseApplication.isInactive() && !AppUtils2.isAppInBackground() && messageDispatcher != null) {
                // 消息中心存在时不播放声音和弹出PopView
                if (!isMessageCenterShowing(activity) && !isImActivity(activity)) {
                    messageDispatcher.handlePush(messageId, message, ext);
                    SoundPlayer.getInstance().play(getVoiceFileName(ext));
                }
            } else {
                sendSchemeMessage(messageId, ext, pushMessage);
                SoundPlayer.getInstance().play(getVoiceFileName(ext));
            }
            // 2. 处理 content-available
            JsonElement contentAvailableElement = ((JsonObject) pushMessage.getExts()).get("content-available");
            if (contentAvailableElement != null) {
                contentAvailableElement.getAsBoolean();
            }

            // 3. 处理消息中心新消息提示
            IMUnReadManager.sendRefreshEvent(IMRefreshCountEvent.NEW_PUSH_MESSAGE);
        } catch (Exception e) {
            LogUtil2.log("push", TAG, 6, "message:" + message + ", error:" + e.getLocalizedMessage());
        }
    }

    /**
     * Reads voiceFileName from the bizPayload of extData, which may arrive either as a nested JSON
     * string or as an already parsed object. For example, extData
     * {"bizPayload":"{\"voiceFileName\":\"a.mp3\"}"} takes the string branch and returns a.mp3. A
     * missing key gives null on the string branch but falls through to the final default on the
     * object branch, as does any parse or cast failure.
     */
    public static String getVoiceFileName(String ext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37850")) {
            return (String) ipChange.ipc$dispatch("37850", new Object[]{ext});
        }
        if (TextUtils.isEmpty(ext)) {
            return "";
        }
        try {
            Gson gson = GsonProvider.getGson();
            BizPayload bizPayload = (BizPayload) gson.fromJson(ext, BizPayload.class);
            if (!(bizPayload == null || bizPayload.bizPayload == null)) {
                if (bizPayload.bizPayload instanceof String) {
                    Map<String, String> map = (Map) gson.fromJson((String) bizPayload.bizPayload, Map.class);
                    return (String) map.get("voiceFileName");
                }
                if ((bizPayload.bizPayload instanceof Map) && ((Map) bizPayload.bizPayload).containsKey("voiceFileName")) {
                    return (String) ((Map) bizPayload.bizPayload).get("voiceFileName");
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * True only when the activity's local class name contains LIMActivity. A null activity or an
     * empty name gives false.
     */
    private boolean isImActivity(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37978")) {
            return ((Boolean) ipChange.ipc$dispatch("37978", new Object[]{this, activity})).booleanValue();
        } else if (activity == null || TextUtils.isEmpty(activity.getLocalClassName())) {
            return false;
        } else {
            try {
                return activity.getLocalClassName().contains("LIMActivity");
            } catch (Throwable e) {
                return false;
            }
        }
    }

    /**
     * True only when the top activity is a LauncherActivity whose page name starts with a fixed
     * prefix. Every other branch, including an exception from getPageName, logs the reason and
     * returns false.
     */
    private boolean isMessageCenterShowing(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38001")) {
            return ((Boolean) ipChange.ipc$dispatch("38001", new Object[]{this, activity})).booleanValue();
        } else if (activity == null) {
            me.ele.base.log.LogUtil2.error(TAG, "isMessageCenterShow:  top activity is null");
            return false;
        } else {
            try {
                if (!(activity instanceof LauncherActivity)) {
                    me.ele.base.log.LogUtil2.error(TAG, "isMessageCenterShow:  top activity is not LauncherActivity");
                    return false;
                }
                String pageName = ((LauncherActivity) activity).getPageName();
                me.ele.base.log.LogUtil2.error(TAG, "isMessageCenterShow:  top activity getPageName = " + pageName);
                if (TextUtils.isEmpty(pageName) || !pageName.startsWith("\u6d88\u606f\u4e2d\u5fc3")) {
                    return false;
                }
                return true;
            } catch (Throwable ex) {
                me.ele.base.log.LogUtil2.error(TAG, "isMessageCenterShow:  Throwable " + ex.getMessage());
                return false;
            }
        }
    }

    /**
     * The service starts only on devices that report a posture sensor and run API 26 or newer,
     * where startForegroundService exists. On all other devices the prepared intent is dropped
     * without notice.
     */
    private void startForegroundHwService(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38050")) {
            ipChange.ipc$dispatch("38050", new Object[]{this, intent});
            return;
        }
        if (DeviceInfo2.getInstance().hasPostureSensor(getApplicationContext()) && Build.VERSION.SDK_INT >= 26) {
            AppLogger.logInfo("push", TAG, true, "startForegroundService HwOnGoingService");
            startForegroundService(intent);
        }
    }

    /**
     * Parses extData into BizPayload and copies pushStyle from its bizPayload, whether that is a
     * JSON string or a map. Style values must be JSON strings, because Gson reads a bare number
     * such as 2 into a Double, which never equals "2". Any exception is swallowed, including a
     * null payload or a ClassCastException from handleHuaweiOngoing, and pushStyle keeps whatever
     * value was already set.
     */
    private boolean shouldHandleCustomPush(String ext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37989")) {
            return ((Boolean) ipChange.ipc$dispatch("37989", new Object[]{this, ext})).booleanValue();
        } else if (StringUtils2.isEmpty(ext)) {
            return false;
        } else {
            try {
                Gson gson = GsonProvider.getGson();
                BizPayload bizPayload = (BizPayload) gson.fromJson(ext, BizPayload.class);
                if (bizPayload.bizPayload instanceof String) {
                    Map map = gson.fromJson((String) bizPayload.bizPayload, Map.class);
                    pushStyle = map.get("pushStyle");
                    handleHuaweiOngoing(map);
                } else if (bizPayload.bizPayload instanceof Map) {
                    pushStyle = ((Map) bizPayload.bizPayload).get("pushStyle");
                    handleHuaweiOngoing((Map) bizPayload.bizPayload);
                }
            } catch (Exception e) {
            }
            if (("2".equals(pushStyle) || "4".equals(pushStyle)) && !AppUtils2.isAppInBackground()) {
                return true;
            }
            return false;
        }
    }

    /**
     * Logs every entry, then starts HwOnGoingService when huaweiOngoing is the string "true"; a
     * JSON boolean true parses to Boolean and does not match. Each copied value is cast to String,
     * so a numeric notifyId such as 7 throws a ClassCastException, which shouldHandleCustomPush
     * swallows, and no service starts.
     */
    private void handleHuaweiOngoing(Map handleMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37964")) {
            ipChange.ipc$dispatch("37964", new Object[]{this, handleMap});
            return;
        }
        for (Map.Entry entry : (Set<Map.Entry>) handleMap.entrySet()) {
            AppLogger.logInfo("push", TAG, true, "handleHwOnGoing, key: " + (String) entry.getKey() + "  value: " + entry.getValue());
        }
        if ("true".equals(handleMap.get("huaweiOngoing"))) {
            Intent intent = new Intent(this, HwOnGoingService.class);
            intent.putExtra("huaweiOngoingTitle", (String) handleMap.get("huaweiOngoingTitle"));
            intent.putExtra("huaweiOngoingText", (String) handleMap.get("huaweiOngoingText"));
            intent.putExtra("huaweiOngoingBottom", (String) handleMap.get("huaweiOngoingBottom"));
            intent.putExtra("huaweiOngoingUrl", (String) handleMap.get("huaweiOngoingUrl"));
            intent.putExtra("alscOrderId", (String) handleMap.get("alscOrderId"));
            intent.putExtra("notifyId", (String) handleMap.get("notifyId"));
            startForegroundHwService(intent);
        }
    }

    /**
     * Builds an envelope shaped as {type, content:{title, alert, picture, action:{type,
     * content:{agooMessageId, ext, url}}}} and passes its JSON text to
     * PushManager.hasTransmissionHandler.
     */
    private void sendSchemeMessage(String agooMessageId, String ext, AgooPushMessage pushMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38042")) {
            ipChange.ipc$dispatch("38042", new Object[]{this, agooMessageId, ext, pushMessage});
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("type", "me.ele.scheme");
        JsonObject contentJsonObject = new JsonObject();
        contentJsonObject.addProperty("title", pushMessage.getTitle());
        contentJsonObject.addProperty("alert", pushMessage.getText());
        contentJsonObject.addProperty("picture", pushMessage.getImage());

        JsonObject actionJsonObject = new JsonObject();
        actionJsonObject.addProperty("type", "me.ele.scheme.dispatch");
        JsonObject actionContentJsonObject = new JsonObject();
        // The action content object is attached before it is filled. This works because JsonObject
        // keeps the reference, so the properties added next still appear in the output.
        actionJsonObject.add("content", actionContentJsonObject);
        actionContentJsonObject.addProperty("agooMessageId", agooMessageId);
        actionContentJsonObject.addProperty("ext", ext);
        actionContentJsonObject.addProperty("url", pushMessage.getUrl());

        contentJsonObject.add("action", actionJsonObject);
        json.add("content", contentJsonObject);
        // Each envelope sent also reports an AGOO_MSG_ARRIVED event through the error-event
        // tracker.
        EventTracker2.sendErrorEvent(new EventTracker2.ErrorEvent.Builder().setName("AGOO_MSG_ARRIVED").build());
        PushManager.hasTransmissionHandler(json.toString());
    }
}
