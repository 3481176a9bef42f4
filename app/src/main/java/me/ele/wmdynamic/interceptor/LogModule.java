/*
 * Gives page script a set of logging and remote-config hooks. log and slsLogLocal forward plain
 * messages to WmMonitorUtils and LogUtil2. slsTimingLog turns a JSON payload into an APFAnswers
 * timing event, and logD writes through WmLogger. isFreeTime and getJarvisContent read experiment
 * values through AbTestHelper.getActivatedValueNew. isFreeTime uses those values to test whether
 * the current local time falls inside a configured window, and parseTime splits each end of a
 * window into hour and minute. The shorter log and slsTimingLog overloads just pass a null
 * callback to their full versions.
 */
package me.ele.wmdynamic.interceptor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.Calendar;
import java.util.HashMap;

import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.wm.utils.WmLogger;
import me.ele.wm.utils.WmMonitorUtils;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class LogModule extends MUSModule {
    private static transient IpChange $ipChange;
    public static final String TAG = "wmlog";

    public LogModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    /**
     * Same as the three-argument log, with no callback.
     */
    @MUSMethod(uiThread = false)
    public void log(String msg, int level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146351")) {
            ipChange.ipc$dispatch("146351", new Object[]{this, msg, level});
            return;
        }
        log(msg, level, null);
    }

    @MUSMethod(uiThread = false)
    public void log(String msg, int level, MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146361")) {
            ipChange.ipc$dispatch("146361", new Object[]{this, msg, level, callback});
            return;
        }
        // The level is appended directly to the message with no separator, so msg "boot" at level
        // 3 logs "boot3"; callback is never invoked here.
        WmMonitorUtils.logInfo("WMLogModule", msg + level);
    }

    @MUSMethod(uiThread = false)
    public void slsTimingLog(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146379")) {
            ipChange.ipc$dispatch("146379", new Object[]{this, data});
            return;
        }
        slsTimingLog(data, null);
    }

    /**
     * level is passed as LogUtil2.info's first argument; callback is not used.
     */
    @MUSMethod(uiThread = false)
    public void slsLogLocal(String level, String msg, MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146376")) {
            ipChange.ipc$dispatch("146376", new Object[]{this, level, msg, callback});
        } else {
            LogUtil2.info(level, msg);
        }
    }

    @MUSMethod(uiThread = false)
    public void slsTimingLog(JSONObject data, MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146383")) {
            ipChange.ipc$dispatch("146383", new Object[]{this, data, callback});
            return;
        }
        // Any exception, including one from a null data, is printed and swallowed, and on that
        // path the callback is not called.
        try {
            String module = data.getString("module");
            if (TextUtils.isEmpty(module)) {
                module = "waimai";
            }
            String point = data.getString("point");
            // getIntValue yields 0 when "success" is absent.
            int success = data.getIntValue("success");
            HashMap<String, String> tags = new HashMap<>();
            HashMap<String, Object> exts = new HashMap<>();
            // Tag values are converted to strings, while extras below keep their parsed JSON
            // types; an absent or empty object leaves its map empty.
            if (data.get("tags") != null) {
                JSONObject jsonTags = data.getJSONObject("tags");
                if (CollectionUtils2.isMapNotEmpty(jsonTags)) {
                    for (String key : jsonTags.keySet()) {
                        tags.put(key, jsonTags.getString(key));
                    }
                }
            }
            if (data.get("extras") != null) {
                JSONObject jsonExt = data.getJSONObject("extras");
                if (CollectionUtils2.isMapNotEmpty(jsonExt)) {
                    for (String key2 : jsonExt.keySet()) {
                        exts.put(key2, jsonExt.get(key2));
                    }
                }
            }
            // Tracked at Info level under the module resolved above; success is reported only
            // after tracking returns without throwing.
            APFAnswers.getInstance().trackTimingWithBuilder(point, success, exts, tags, module, LogLevel2.Info);
            CallbackHelper.success((Object) null, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MUSMethod(uiThread = false)
    public void logD(String module, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146371")) {
            ipChange.ipc$dispatch("146371", new Object[]{this, module, msg});
        } else {
            WmLogger.info(module, msg);
        }
    }

    /**
     * Returns true only when the experiment config turns the check on and the current time lies in
     * one of its duration windows; every other path, including any parse failure, returns false.
     */
    @MUSMethod(uiThread = false)
    public boolean isFreeTime(String config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146328")) {
            return (Boolean) ipChange.ipc$dispatch("146328", new Object[]{this, config});
        }
        WmLogger.info(TAG, "isFreeTime jarvisCode=" + config);
        String mode = (String) AbTestHelper.getActivatedValueNew(config, "mode", "close");
        // Only "open" and "ai" enable the check; the default "close" or any other value skips to
        // false.
        boolean localPassEnable = "open".equals(mode) || "ai".equals(mode);
        String time = (String) AbTestHelper.getActivatedValueNew(config, "duration", "");
        WmLogger.info(TAG, "isFreeTime mode=" + mode + " localPassEnable=" + localPassEnable + " time=" + time);
        if (localPassEnable) {
            try {
                // ranges look like "HH:mm~HH:mm", separated by commas
                String[] times = time.split(",");
                Calendar instance = Calendar.getInstance();
                // Calendar fields 11 and 12 are HOUR_OF_DAY (0-23) and MINUTE, read in the
                // device's default time zone.
                int hour = instance.get(11);
                int minus = instance.get(12);
                WmLogger.info(TAG, "isFreeTime now=" + hour + ":" + minus);
                // Windows are tried in order and the first match returns. An entry without "~"
                // throws on split[1], which exits the loop into the catch, so later windows are
                // not tried; an empty duration therefore yields false.
                for (String timeStr : times) {
                    String[] split = timeStr.split("~");
                    int[] begin = parseTime(split[0]);
                    int[] end = parseTime(split[1]);
                    WmLogger.info(TAG, "begin=" + begin[0] + ":" + begin[1] + " end=" + end[0] + ":" + end[1]);
                    // Both ends are inclusive to the minute: with "12:30~13:00", the times 12:30
                    // and 13:00 match, but 13:01 does not.
                    if (((hour == begin[0] && minus >= begin[1]) || hour > begin[0]) && (hour < end[0] || (hour == end[0] && minus <= end[1]))) {
                        WmLogger.info(TAG, "isFreeTime in time " + timeStr);
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        WmLogger.info(TAG, "isFreeTime not in time " + time);
        return false;
    }

    /**
     * Splits "HH:mm" on ":" into {hour, minute}; padding spaces or a missing minute throw, and
     * isFreeTime catches the exception.
     */
    private int[] parseTime(String timeStr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146316")) {
            return (int[]) ipChange.ipc$dispatch("146316", new Object[]{this, timeStr});
        }
        String[] times = timeStr.split(":");
        return new int[]{Integer.valueOf(times[0]), Integer.valueOf(times[1])};
    }

    /**
     * Logs the request, then returns the value stored for key under code, or defaultValue when
     * AbTestHelper supplies it; the result is cast to String.
     */
    @MUSMethod(uiThread = false)
    public String getJarvisContent(String code, String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146302")) {
            return (String) ipChange.ipc$dispatch("146302", new Object[]{this, code, key, defaultValue});
        }
        WmLogger.info(TAG, "getJarvisContent jarvisCode=" + code + " key=" + key + " defaultValue=" + defaultValue);
        return (String) AbTestHelper.getActivatedValueNew(code, key, defaultValue);
    }
}
