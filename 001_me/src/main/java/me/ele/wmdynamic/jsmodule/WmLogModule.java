/*
 * Bridges script code to native logging, metrics and experiment config. The log methods forward
 * text to ApiMonitorLogger, Logger2 or LogUtils2; slsTimingLog turns a JSON description into an
 * APFAnswers business record; isFreeTime and getJarvisContent read experiment values through
 * AbTestHelper, and isFreeTime checks the current local time against configured ranges using
 * parseTime.
 */
package me.ele.wmdynamic.jsmodule;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.Calendar;
import java.util.HashMap;

import me.ele.base.log.Logger2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.wm.utils.ApiMonitorLogger;
import me.ele.wm.utils.LogUtils2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 通用的 LOG 模块
 */
public class WmLogModule extends MUSModule {

    public static final String TAG = "wmlog";

    public WmLogModule(String s, MUSDKInstance instance) {
        super(s, instance);
    }

    @MUSMethod(uiThread = false)
    public void log(String msg, int level) {
        log(msg, level, null);
    }

    @MUSMethod(uiThread = false)
    public void log(String msg, int level, MUSCallback callback) {
        // Level is appended directly to the text, so ("load", 2) logs "load2"; the callback is
        // never invoked.
        ApiMonitorLogger.logInfo("WMLogModule", msg + level);
    }

    @MUSMethod(uiThread = false)
    public void slsTimingLog(JSONObject json) {
        slsTimingLog(json, null);
    }

    @MUSMethod(uiThread = false)
    public void slsLogLocal(String tag, String msg, MUSCallback callback){
        Logger2.verbose(tag, msg);
    }

    @MUSMethod(uiThread = false)
    public void slsTimingLog(JSONObject json, MUSCallback callback) {
        // Any exception, such as from a null json, is printed and the callback is not called.
        try {
            String module = json.getString("module");
            if (TextUtils.isEmpty(module)) {
                // Empty or missing module falls back to "waimai".
                module = "waimai";
            }

            String point = json.getString("point");
            // getIntValue yields 0 when success is absent.
            int success = json.getIntValue("success");

            HashMap<String, String> tags = new HashMap<>();
            HashMap<String, Object> extras = new HashMap<>();

            if (null != json.get("tags")) {
                JSONObject tagObject = json.getJSONObject("tags");
                if (CollectionUtils2.isNotEmpty(tagObject)) {
                    for (String key : tagObject.keySet()) {
                        // Tag values are converted to strings, while extras keep their JSON types.
                        String value = tagObject.getString(key);
                        tags.put(key, value);
                    }
                }
            }

            if (null != json.get("extras")) {
                JSONObject extraObject = json.getJSONObject("extras");
                if (CollectionUtils2.isNotEmpty(extraObject)) {
                    for (String key : extraObject.keySet()) {
                        Object value = extraObject.get(key);
                        extras.put(key, value);
                    }
                }
            }

            APFAnswers.getInstance().recordNetworkBusiness(point, success, extras, tags, module, LogLevel2.Info);

            ResultUtils.invokeSuccess((Object) null, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MUSMethod(uiThread = false)
    public void logD(String tag, String msg) {
        LogUtils2.logInfo(tag, msg);
    }

    /**
     * 判断是否在空闲时间
     *
     * @param jarvisCode jarvis config key
     * @return isFreeTime
     */
    @MUSMethod(uiThread = false)
    public boolean isFreeTime(String jarvisCode) {
        LogUtils2.logInfo(WmLogModule.TAG, "isFreeTime jarvisCode=" + jarvisCode);
        String mode = (String) AbTestHelper.getExperimentValueNew(jarvisCode, "mode", "close");
        // Only modes "open" and "ai" enable the check; the default "close" or any other value
        // returns false.
        boolean localPassEnable = "open".equals(mode) || "ai".equals(mode);
        String timeConfig = (String) AbTestHelper.getExperimentValueNew(jarvisCode, "duration", "");
        LogUtils2.logInfo(WmLogModule.TAG, "isFreeTime mode=" + mode + " localPassEnable=" + localPassEnable + " time=" + timeConfig);
        if (localPassEnable) {
            try {
                // duration holds comma-separated ranges like "12:00~13:30,18:00~19:00"; both ends
                // are inclusive, so 13:30 matches and 13:31 does not. A range must not wrap past
                // midnight: "22:00~02:00" needs hour >= 22 and hour <= 2 at once and matches
                // nothing.
                String[] times = timeConfig.split(",");
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                LogUtils2.logInfo(WmLogModule.TAG, "isFreeTime now=" + hour + ":" + minute);
                for (String item : times) {
                    String[] range = item.split("~");
                    int[] begin = parseTime(range[0]);
                    int[] end = parseTime(range[1]);
                    LogUtils2.logInfo(WmLogModule.TAG, "begin=" + begin[0] + ":" + begin[1] + " end=" + end[0] + ":" + end[1]);
                    if (((hour == begin[0] && minute >= begin[1]) || hour > begin[0]) &&
                            (hour < end[0] || (hour == end[0] && minute <= end[1]))) {
                        LogUtils2.logInfo(WmLogModule.TAG, "isFreeTime in time " + item);
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtils2.logInfo(WmLogModule.TAG, "isFreeTime not in time " + timeConfig);
        return false;
    }

    private int[] parseTime(String time) {
        String[] strs = time.split(":");
        // "9:05" gives {9, 5}; a missing minute or non-digit text throws, which isFreeTime
        // catches.
        return new int[]{Integer.valueOf(strs[0]), Integer.valueOf(strs[1])};
    }

    /**
     * 获取 jarvis 的值
     *
     * @param jarvisCode  jarvis的CODE内容
     * @param key         键
     * @param defaultText 默认值
     * @return 配置值
     */
    @MUSMethod(uiThread = false)
    public String getJarvisContent(String jarvisCode, String key, String defaultText) {
        LogUtils2.logInfo(WmLogModule.TAG, "getJarvisContent jarvisCode=" + jarvisCode + " key=" + key + " defaultValue=" + defaultText);
        // The cast assumes the stored value is a String; any other type throws ClassCastException
        // to the caller.
        return (String) AbTestHelper.getExperimentValueNew(jarvisCode, key, defaultText);
    }
}
