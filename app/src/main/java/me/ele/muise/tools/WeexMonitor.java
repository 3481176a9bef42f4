/*
 * Sends Muise/Weex monitoring events through one APFAnswers reporter held by a lazily created
 * singleton. The public report methods build tag and extra-info maps. They pass them to logTimed
 * for timing events, to logUntimed for click events, or straight to the reporter, and the app name
 * defaults to Eleme_Muise. toErrorLevel maps integer levels from callers to LogLevel2, and a
 * Rainbow config flag decides whether page-monitor success reports are sent. Every method except
 * the constructor first asks AndroidInstantRuntime whether $ipChange handles its key; if so, it
 * hands its arguments to ipc$dispatch and skips its own body.
 */
package me.ele.muise.tools;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.search.rainbow.Rainbow;

import java.util.HashMap;

import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.AppUtils2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class WeexMonitor {
    private static transient IpChange $ipChange;

    public static final String STATUS_ONE = "1";
    public static final String STATUS_TWO = "2";
    public static final String STATUS_THREE = "3";
    public static final String STATUS_FOUR = "4";
    public static final String STATUS_FIVE = "5";
    public static final String STATUS_SIX = "6";
    /**
     * Counts every reportImageFailure call, including those past the limit. It is never reset in
     * this class, so only the first 10 failures in the process are reported.
     */
    public static int imageFailureCount = 0;
    public static int loadCounter = 0;
    private static final String APP_NAME = "Eleme_Muise";
    private static final int LEVEL_ONE = 1;
    private static final int LEVEL_THREE = 3;
    private static final String SUGGEST_RENDER_PAGE = "weex_suggest_render";
    private static final String PAGE_MONITOR_NAME = "WeexPageMonitor";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance to another thread.
     */
    private static volatile WeexMonitor instance = null;
    private final APFAnswers reporter;

    private WeexMonitor() {
        reporter = APFAnswers.getInstance();
    }

    public static WeexMonitor getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62545")) {
            return (WeexMonitor) ipChange.ipc$dispatch("62545", new Object[0]);
        } else if (instance == null) {
            synchronized (WeexMonitor.class) {
                // The second null check inside the lock stops two threads that both saw null
                // outside it from each creating an instance.
                if (instance == null) {
                    instance = new WeexMonitor();
                }
            }
        }
        return instance;
    }

    public void reportInfo(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62628")) {
            ipChange.ipc$dispatch("62628", new Object[]{this, message});
        } else if (StringUtils2.isEmpty(message)) {
        } else {
            // Sent as an Info timing event with a fixed duration of 1 and no tags; logTimed
            // supplies an empty metrics map in place of the null.
            logTimed(message, 1, null, null, null, APP_NAME, LogLevel2.Info);
        }
    }

    /**
     * 上报警告消息
     *
     * @param pageName:    页面，比如SearchSrp
     * @param weexUrl:     Muise weex 的url
     * @param level:       错误码，上报为 errorCode
     * @param errorString: 错误描述
     * @param errorCode:   上报为 methodName
     */
    public void reportWarning(String pageName, String weexUrl, int level, String errorString, String errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62623")) {
            ipChange.ipc$dispatch("62623", new Object[]{this, pageName, weexUrl, level, errorString, errorCode});
        } else if (StringUtils2.isEmpty(pageName)) {
        } else {
            HashMap<String, Object> mSupplyInfos = new HashMap<String, Object>();
            mSupplyInfos.put("methodName", errorCode);
            mSupplyInfos.put("weexUrl", weexUrl);
            HashMap<String, String> tags = new HashMap<String, String>();
            tags.put("errorCode", String.valueOf(level));
            // The Exception exists only to carry errorString. logTimed copies its message and the
            // stack trace of this call site into the extra info.
            logTimed(pageName, LEVEL_THREE, mSupplyInfos, tags, new Exception(errorString), APP_NAME, LogLevel2.Warning);
        }
    }

    /**
     * suggest 渲染相关报错
     */
    public void reportSuggestWarning(int level, String errorString, String errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62642")) {
            ipChange.ipc$dispatch("62642", new Object[]{this, level, errorString, errorCode});
        } else {
            HashMap<String, Object> mSupplyInfos = new HashMap<String, Object>();
            mSupplyInfos.put("methodName", errorCode);
            HashMap<String, String> tags = new HashMap<String, String>();
            mSupplyInfos.put("errorCode", String.valueOf(level));
            // The fixed event name means this method has no empty-name check. The tags map stays
            // empty and is passed on as it is.
            logTimed(SUGGEST_RENDER_PAGE, LEVEL_THREE, mSupplyInfos, tags, new Exception(errorString), APP_NAME, LogLevel2.Warning);
        }
    }

    /**
     * 上报页面渲染的情况
     */
    public void reportPageMonitor(String pageName, String weexUrl, String value, String errorCode, Exception exception) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62633")) {
            ipChange.ipc$dispatch("62633", new Object[]{this, pageName, weexUrl, value, errorCode, exception});
        } else if (!isRainbowEnabled("enable_weex_monitor_success_upload")
                && (STATUS_ONE.equals(value) || STATUS_FIVE.equals(value))) {
        } else {
            HashMap<String, String> tags = new HashMap<String, String>();
            tags.put("pageName", pageName);
            tags.put("weexUrl", weexUrl);
            tags.put("errorCode", errorCode);
            tags.put("value", value);
            // Statuses 1 and 5 count as success and are sent as Info. Every other value, including
            // null, is sent as Error.
            LogLevel2 level = ((STATUS_ONE.equals(value) || STATUS_FIVE.equals(value)) ? LogLevel2.Info : LogLevel2.Error);
            // Page monitor events go through logUntimed under the fixed name WeexPageMonitor, with
            // the page itself carried in the pageName tag.
            logUntimed(PAGE_MONITOR_NAME, null, tags, exception, APP_NAME, level);
        }
    }

    /**
     * 上报日志
     *
     * @param name               事件名
     * @param duration           耗时
     * @param mSupplyInfos       附加内容KV
     * @param metrics            统计维度
     * @param monitorModelName   对应app项目名
     * @param unimonErrorLevel： 1 warning,2 error
     */
    public void logWithLevelTimed(String name, long duration, HashMap<String, Object> mSupplyInfos, HashMap<String, String> metrics, String monitorModelName, int unimonErrorLevel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62596")) {
            ipChange.ipc$dispatch("62596", new Object[]{this, name, duration, mSupplyInfos, metrics, monitorModelName, unimonErrorLevel});
        } else {
            // A null or empty monitorModelName falls back to APP_NAME, and no exception is
            // attached.
            logTimed(name, duration, mSupplyInfos, metrics, null, StringUtils2.isEmpty(monitorModelName) ? APP_NAME : monitorModelName, toErrorLevel(unimonErrorLevel));
        }
    }

    /**
     * 上报日志
     *
     * @param name               事项名
     * @param mSupplyInfos       附加内容KV
     * @param metrics            统计维度
     * @param monitorModelName   对应app项目名
     * @param unimonErrorLevel： 1 warning,2 error
     */
    public void logWithLevel(String name, HashMap<String, Object> mSupplyInfos, HashMap<String, String> metrics, String monitorModelName, int unimonErrorLevel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62563")) {
            ipChange.ipc$dispatch("62563", new Object[]{this, name, mSupplyInfos, metrics, monitorModelName, unimonErrorLevel});
        } else {
            // Same defaults as logWithLevelTimed, but sent as a click event with no duration.
            logUntimed(name, mSupplyInfos, metrics, null, StringUtils2.isEmpty(monitorModelName) ? APP_NAME : monitorModelName, toErrorLevel(unimonErrorLevel));
        }
    }

    /**
     * 打点
     */
    public void sendEvent(String eventKey, HashMap<String, Number> valueInfos, HashMap<String, Object> extraInfos,
                          HashMap<String, String> metrics, String appName, int unimonErrorLevel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62586")) {
            ipChange.ipc$dispatch("62586", new Object[]{this, eventKey, valueInfos, extraInfos, metrics, appName, unimonErrorLevel});
        } else {
            appName = StringUtils2.isEmpty(appName) ? APP_NAME : appName;
            // The caller's metrics map is changed in place and gains applicationId and appVersion.
            // A null map is passed to the reporter as null and gets neither entry.
            if (metrics != null) {
                metrics.put("applicationId", "me.ele.muise");
                metrics.put("appVersion", AppUtils2.getVersionName(AppUtils2.getApplication()));
            }
            // valueInfos and extraInfos are forwarded unchanged. Only the app name, the metrics
            // and the level are adjusted here.
            reporter.trackWebImageWithBuilder(eventKey, valueInfos, metrics, extraInfos, appName, toErrorLevel(unimonErrorLevel));
        }
    }

    /**
     * unimon自定异常级别整形转换
     */
    private LogLevel2 toErrorLevel(int unimonErrorLevel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62555")) {
            return (LogLevel2) ipChange.ipc$dispatch("62555", new Object[]{this, unimonErrorLevel});
        }
        // Example: 1 gives Warning, 2 gives Error, and 0, 3 or any other value gives Info.
        switch (unimonErrorLevel) {
            case 1:
                return LogLevel2.Warning;
            case 2:
                return LogLevel2.Error;
            default:
                return LogLevel2.Info;
        }
    }

    /**
     * 计时器事件
     *
     * @param thr          异常
     */
    private void logTimed(String name, long duration, HashMap<String, Object> mSupplyInfos, HashMap<String, String> metrics,
                          final Exception thr, String monitorModelName, LogLevel2 level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62607")) {
            ipChange.ipc$dispatch("62607", new Object[]{this, name, duration, mSupplyInfos, metrics, thr, monitorModelName, level});
        } else if (TextUtils.isEmpty(name)) {
        } else {
            // A null metrics map is replaced so the reporter always receives one. mSupplyInfos
            // stays null unless there is an exception to record, and a caller-supplied map is
            // written into directly.
            if (metrics == null) {
                metrics = new HashMap<String, String>();
            }
            if (thr != null) {
                if (mSupplyInfos == null) {
                    mSupplyInfos = new HashMap<String, Object>();
                }
                mSupplyInfos.put("errorMessage", thr.getMessage());
                // getStackTrace yields the StackTraceElement array itself rather than formatted
                // text.
                mSupplyInfos.put("errorStacktrace", thr.getStackTrace());
            }
            // Unlike logUntimed, this passes the duration, so callers choose the timing path by
            // needing a duration.
            reporter.trackTimingWithBuilder(name, duration, mSupplyInfos, metrics, monitorModelName, level);
        }
    }

    /**
     * 非计时器事件
     *
     * @param thr          异常
     */
    private void logUntimed(String name, HashMap<String, Object> mSupplyInfos, HashMap<String, String> metrics, Exception thr, String monitorModelName, LogLevel2 level) {
        // Prepares the maps the same way as logTimed, then sends through trackClickWithBuilder
        // without a duration.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62571")) {
            ipChange.ipc$dispatch("62571", new Object[]{this, name, mSupplyInfos, metrics, thr, monitorModelName, level});
        } else if (TextUtils.isEmpty(name)) {
        } else {
            if (metrics == null) {
                metrics = new HashMap<String, String>();
            }
            if (thr != null) {
                if (mSupplyInfos == null) {
                    mSupplyInfos = new HashMap<String, Object>();
                }
                mSupplyInfos.put("errorMessage", thr.getMessage());
                mSupplyInfos.put("errorStacktrace", thr.getStackTrace());
            }
            reporter.trackClickWithBuilder(name, mSupplyInfos, metrics, monitorModelName, level);
        }
    }

    /**
     * 通过彩虹判断有效性
     */
    private static boolean isRainbowEnabled(String testKey) {
        IpChange ipChange = $ipChange;
        // Returns true when the config value is null or empty, or exactly "enable". Any other
        // value, such as "disable", returns false. The config is read up to twice.
        return AndroidInstantRuntime.support(ipChange, "62535") ? ((Boolean) ipChange.ipc$dispatch("62535", new Object[]{testKey})).booleanValue() : TextUtils.isEmpty(Rainbow.loadTestValueFromConfig(testKey)) || TextUtils.equals("enable", Rainbow.loadTestValueFromConfig(testKey));
    }

    public void reportImageFailure(String imageUrl, int errorCode, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62615")) {
            ipChange.ipc$dispatch("62615", new Object[]{this, imageUrl, errorCode, errorMsg});
            return;
        }
        // Because of the pre-increment, calls 1 to 10 report and the 11th returns once the count
        // reaches 11.
        if (++imageFailureCount > 10) {
            return;
        }
        HashMap<String, String> tags = new HashMap<String, String>();
        tags.put("imageUrl", imageUrl);
        tags.put("errorCode", errorCode + "");
        // The page name is always SearchSrp, whatever page the image came from.
        tags.put("pageName", "SearchSrp");
        tags.put("errorType", "IMAGE_FAILED");
        HashMap<String, Object> mSupplyInfos = new HashMap<String, Object>();
        JSONObject extra = new JSONObject();
        extra.put("url", imageUrl);
        extra.put("errorMessage", errorMsg);
        // The URL and message are nested as one JSONObject under errorMsg rather than as separate
        // extra-info keys.
        mSupplyInfos.put("errorMsg", extra);
        // Sent straight to the reporter, skipping logUntimed, under event name weex2Exception and
        // module weex2 instead of APP_NAME.
        reporter.trackClickWithBuilder("weex2Exception", mSupplyInfos, tags, "weex2", LogLevel2.Error);
    }

    public void reportSoLoadFailure(HashMap<String, String> extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62653")) {
            ipChange.ipc$dispatch("62653", new Object[]{this, extra});
            return;
        }
        // A null map is still reported, only without the errorType tag. A non-null map from the
        // caller is changed in place.
        if (extra != null) {
            extra.put("errorType", "LOAD_SO_FAILED");
        }
        reporter.trackClickWithBuilder("weex2Exception", null, extra, "weex2", LogLevel2.Error);
    }
}
