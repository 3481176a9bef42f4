/*
 * Connects the mist runtime's AppDelegate callbacks to the host configuration held by the MistCore
 * singleton. It covers logging, config reads, monitoring, app-local broadcasts, the app version,
 * shared-preference writes and UI-thread dispatch. Each method looks up
 * MistCore.getInstance().getConfig() when it is called, so MistCore must be configured before the
 * runtime calls in. In debug mode, printLog also parses native log lines of the form prefix,
 * [tplId], content into a JSON entry for the dev tool console.
 */
package me.ele.dynamic.mistx;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.KbdUtils;
import com.lorrezo.dynamic.mistx.AppDelegate;
import com.lorrezo.dynamic.mistx.MistItemApi;
import com.lorrezo.dynamic.mistx.bridged.BridgedConvertAdaptor;

import java.util.Map;

import me.ele.dynamic.mistx.bridge.BridgedObjectWrapper;

public class MistAppDelegate implements AppDelegate {


    @Override
    public boolean isDebug() {
        return MistCore.getInstance().isDebug();
    }

    static final String LOG_PREFIX = "JNI::[mist-log]";
    static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    @Override
    public void printLog(int level, String msg, Throwable t) {
        // Mist levels 1, 2 and 3 go to the host logger as 4, 5 and 6, and every other level goes
        // as 3.
        switch (level) {
            case 1:
                MistCore.getInstance().getConfig().getLogger().log(4, msg, t);
                break;
            case 2:
                MistCore.getInstance().getConfig().getLogger().log(5, msg, t);
                break;
            case 3:
                MistCore.getInstance().getConfig().getLogger().log(6, msg, t);
                break;
            default:
                MistCore.getInstance().getConfig().getLogger().log(3, msg, t);
                break;
        }
        if (MistCore.getInstance().isDebug()) {
            Config.DevToolFeatureProvider devToolFeatureProvider = MistCore.getInstance().getConfig().getDevToolFeatureProvider();
            if (devToolFeatureProvider != null && msg != null && msg.startsWith(LOG_PREFIX)) {  //Forward mist native logs to the dev tool console
                //JNI::[mist-log][tpl_id]content
                String content = msg.substring(LOG_PREFIX_LENGTH);
                //[tpl_id]content
                int tplIdBeginIdx = Math.min(content.length(), 1);
                // For example, "JNI::[mist-log][home] hello" gives the content "[home] hello", a
                // begin index of 1 and an end index of 5, so tplId is "home" and the message is
                // "hello".
                int tplIdEndIdx = Math.max(0, content.indexOf(']'));
                String tplId = content.substring(tplIdBeginIdx, tplIdEndIdx);
                // The text after the first closing bracket is trimmed, so a space after the tag is
                // dropped.
                String logMessage = content.substring(tplIdEndIdx + 1).trim();
                JSONObject object = new JSONObject();
                JSONObject realData = new JSONObject();
                realData.put("time", System.currentTimeMillis());
                realData.put("tplId", tplId);
                realData.put("content", logMessage);
                realData.put("level", "info");
                realData.put("tag", "mist-log");
                object.put("logMessage", realData);
                // The entry is wrapped under "logMessage" and printed at console level "I",
                // whatever level the native log had.
                devToolFeatureProvider.consolePrint("I", object.toJSONString());
            }
        }
    }

    @Override
    public String readConfig(String s) {
        Object readConfigData = MistCore.getInstance().getConfig().getClientInfoProvider().readConfigByKey(s);
        // A missing key returns null, not the string "null", so callers can tell it apart from a
        // stored value.
        return readConfigData != null ? String.valueOf(readConfigData) : null;
    }

    @Deprecated
    @Override
    public void reportAppStage(MistItemApi item, String stage, long timestamp) {
        // Outside debug builds the stage report is dropped.
        if (isDebug()) {
            item.reportAppStage(stage, timestamp);
        }

    }

    @Override
    public void reportCustom(Map<String, Object> trackInfo) {
        // Every custom report goes under the fixed event name "reportCustom" with the tag "mist".
        MistCore.getInstance().getConfig().getMonitor().monitor("reportCustom", "mist", null, trackInfo);
    }

    @Override
    public void postNotificationWithoutContext(Map<String, Object> notficationMap) {
        try {
            // If "name" is absent, String.valueOf turns it into "null", and that becomes the
            // broadcast action.
            String name = String.valueOf(notficationMap.get("name"));
            Object params = notficationMap.get("params");
            TemplateObject notificationObject = new TemplateObject();
            // TemplateObject params are copied whole, and other maps are copied entry by entry.
            // Any other params, null included, only log a warning, and the broadcast is still sent
            // with empty params.
            if (params instanceof TemplateObject) {
                notificationObject.putAll((TemplateObject) params);
            } else if (params instanceof Map) {
                Map<String, Object> paramMaps = (Map<String, Object>)params;
                for (Map.Entry<String, Object> entry : paramMaps.entrySet()) {
                    notificationObject.put(entry.getKey(), entry.getValue());
                }
            } else {
                KbdLog.w("postNotificationWithoutContext type mismatch for postNotification params.");
            }
            Intent intent = new Intent(name);
            intent.putExtra("params", notificationObject);
            // LocalBroadcastManager delivers only to receivers registered with it in this process.
            // Any failure is caught and logged, so the caller never sees it.
            LocalBroadcastManager.getInstance(MistCore.getInstance().getConfig().getClientInfoProvider().getApplicationContext()).sendBroadcast(intent);
        } catch (Throwable t) {
            KbdLog.w("postNotificationWithoutContext error, t=" + t);
        }

    }

    @Override
    public String getVersionString() {
        return KbdUtils.getAppVersion(MistCore.getInstance().getConfig().getClientInfoProvider().getApplicationContext());
    }

    @Override
    public BridgedConvertAdaptor getBridgedConvertAdaptor() {
        return BridgedObjectWrapper.BRIDGED_CONVERT_ADAPTOR;
    }

    @Override
    public void writeStorage(String s, String s1, String s2) {
        // s names the preferences file, s1 is the key and s2 is the value. Mode 0 is
        // Context.MODE_PRIVATE, and apply() writes asynchronously without reporting failure.
        MistCore.getInstance().getConfig().getClientInfoProvider().getApplicationContext().getSharedPreferences(s, 0).edit().putString(s1, s2).apply();
    }

    @Override
    public void runOnUIThread(Runnable runnable) {
        MistContext.runOnUiThread(runnable);
    }
}
