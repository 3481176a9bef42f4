/*
 * Sets up the Mist SDK for the app. initProviders installs the client info, resource, encryption
 * and monitor providers, then a logger that routes SDK messages to LogUtil2. Debug mode follows
 * DebugConfig.DEBUG, and timers are reported as running on the main thread.
 */
package me.ele.component.mist.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.MistEventObject;

import de.greenrobot.event.EventBus;

import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.base.DebugConfig;
import me.ele.log.LogUtil2;

public class MistConfig extends Config {
    private static transient IpChange $ipChange;

    private static final String logTag = "Mist";

    /**
     * Indexed by Mist log level 0 to 7; level 2, the default below, maps to "V".
     */
    static final String[] levelNames = new String[]{"U", "N", "V", "D", "I", "W", "E", "A"};

    @Override
    public boolean isDebug() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56167")) {
            return (Boolean) change.ipc$dispatch("56167", new Object[]{this});
        }

        return DebugConfig.DEBUG;
    }

    public void initProviders() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56153")) {
            change.ipc$dispatch("56153", new Object[]{this});
            return;
        }

        clientInfoProvider = new MistClientInfoProvider();
        resProvider = new MistResProvider();
        encryptProvider = new Md5EncryptProvider();
        monitor = new MistMonitor();
        initLogger();
    }

    private void initLogger() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56159")) {
            change.ipc$dispatch("56159", new Object[]{this});
            return;
        }

        // Debug logging in LogUtil2 is switched on whatever isDebug returns.
        LogUtil2.setDebug(true);

        logger = (level, msg, t) -> logMessage(level, msg, t);
    }

    private void logMessage(int level, String msg, Throwable t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56177")) {
            change.ipc$dispatch("56177", new Object[]{this, Integer.valueOf(level), msg, t});
            return;
        }

        // Tagged messages carry JSON after the ten-character "[mist-log]" prefix, which
        // substring(10) removes.
        if (!TextUtils.isEmpty(msg) && msg.startsWith("[mist-log]")) {
            String errorInfo = msg.substring(10);

            // level 2 unless the payload carries its own
            int mistLevel = 2;
            JSONObject info = JSON.parseObject(errorInfo);
            // Only an Integer level replaces the default; for example {"level":5} gives level 5,
            // labelled "W".
            Object levelObj = info.get("level");
            if (levelObj instanceof Integer) {
                mistLevel = (int) levelObj;
            }

            info.put("level", levelNames[mistLevel]);

            // Debug builds also post the raw payload on the default EventBus as a MistEventObject.
            if (isDebug()) {
                MistEventObject event = new MistEventObject();
                event.msg = errorInfo;
                EventBus.getDefault().post(event);
            }

            // The payload's own level is used instead of the level argument, and the prefix is
            // added back.
            LogUtil2.log("MIST-SDK", logTag, mistLevel, "[mist-log]" + errorInfo);
        } else if (t != null) {
            // For a throwable, its message is logged at the given level and the full throwable
            // goes to MagexLogger.
            LogUtil2.log("MIST-SDK", logTag, level, t.getMessage());

            MagexLogger.logDebugThrowable("MIST-SDK", msg, t);
        } else {
            LogUtil2.log("MIST-SDK", logTag, level, msg);
        }
    }

    @Override
    public boolean isRunTimerOnMain() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56171")) {
            return (Boolean) change.ipc$dispatch("56171", new Object[]{this});
        }

        // Always true, so the SDK is told to run its timers on the main thread.
        return true;
    }

}
