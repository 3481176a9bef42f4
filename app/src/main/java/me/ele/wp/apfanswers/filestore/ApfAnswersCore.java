/*
 * Entry point of the APFAnswers tracker, held as a lazily created singleton. init runs crash
 * reporting, ApfConfig, Foundation and GuideConfig setup first. Only if tracking is enabled does
 * it go on to start LogThreadManager, register the interceptor chain in a fixed order, hook the
 * network, app, UT and page monitors and send a start event. trackEvent goes through
 * trackEventWithSets, which drops events while tracking is disabled, checks their shape against a
 * per-metric validator in debug mode, and passes non-empty data to LogThreadManager. Internal
 * errors go to an optional ErrorListener, or are logged in debug mode.
 */
package me.ele.wp.apfanswers.filestore;

import android.app.Application;
import android.text.TextUtils;

import com.selnelor.checksdk.CheckBase;

import java.util.HashMap;
import java.util.Set;

import me.ele.base.log.LogUtil2;
import me.ele.foundation.Foundation;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.util.GuideConfig;
import me.ele.wp.apfanswers.event2.EventBuilder;
import me.ele.wp.apfanswers.event2.EventType;
import me.ele.wp.apfanswers.filestore.interceptor.DefaultLevelInterceptor;
import me.ele.wp.apfanswers.filestore.interceptor.EmptyValueCleaner;
import me.ele.wp.apfanswers.filestore.interceptor.FilterInterceptor;
import me.ele.wp.apfanswers.filestore.interceptor.InterceptorRegistry;
import me.ele.wp.apfanswers.demote.DemoteFilter;
import me.ele.wp.apfanswers.network.NetworkFieldFilter;
import me.ele.wp.apfanswers.validator.BaseValidator;
import me.ele.wp.apfanswers.validator.EmptyValidator;
import me.ele.wp.apfanswers.validator.EventValidator;
import me.ele.wp.apfanswers.validator.IdTagsValidator;
import me.ele.wp.apfanswers.validator.MetricValidator;
import me.ele.wp.apfanswers.validator.NetworkValidator;
import me.ele.wp.apfanswers.validator.NoOpValidator;
import me.ele.wp.apfanswers.validator.NullValidator;
import me.ele.wp.apfanswers.validator.PageEventValidator;
import me.ele.wp.apfanswers.validator.PageValidator;
import me.ele.wp.apfanswers.validator.PassValidator;
import me.ele.wp.apfanswers.validator.PreMainValidator;
import me.ele.wp.apfanswers.validator.StatusValidator;
import me.ele.wp.apfanswers.monitor.AppMonitor;
import me.ele.wp.apfanswers.monitor.NetworkMonitor;
import me.ele.wp.apfanswers.monitor.PageTimeMonitor;
import me.ele.wp.apfanswers.monitor.PageTracker;
import me.ele.wp.apfanswers.monitor.UtAnswersTracker;

public class ApfAnswersCore {

    /**
     * Callback for internal errors; notifyInternalError calls it with the event type and message,
     * but only once one has been set.
     */
    public interface ErrorListener {
        void onInternalError(int eventType, String message);
    }

    /**
     * Last non-null callback passed to init, so a later init with a null callback reuses it.
     */
    private APFAnswers.Interceptor2 callback = null;

    private CacheCleaner eventStore = new CacheCleaner();

    private ErrorListener errorListener;

    private ApfAnswersCore() {

    }

    public static ApfAnswersCore getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is built the first time getInstance touches this class, and JVM
     * class initialization makes that happen once, even across threads.
     */
    private static class InstanceHolder {
        private static final ApfAnswersCore instance = new ApfAnswersCore();
    }

    public static void setTraceEnabled(boolean flag) {
        ApfConfig.setTraceEnabled(flag);
    }

    public static void setDebug(boolean flag) {
        ApfConfig.setDebug(flag);
    }

    public static void setReportEnabled(boolean flag) {
        ApfConfig.setReportEnabled(flag);
    }

    public static void setReportIntervalMillis(int intervalMillis) {
        ApfConfig.setReportIntervalMillis(intervalMillis);
    }

    public void init(Application application, String identifier, APFAnswers.Interceptor2 callback) {
        // LogThreadManager only becomes initialized at step 5, so this guard stops repeat runs
        // only after an enabled init; if tracking was disabled, a second call runs steps 1 to 4
        // again.
        if (LogThreadManager.isInitialized()) {
            return;
        }
        
        // Step 1: 安装崩溃报告器
        CrashReporter.install();
        
        // Step 2: 初始化配置
        ApfConfig.init(application, identifier, resolveCallback(callback));
        
        // Step 3: 初始化 Foundation SDK
        Foundation.init(application);
        
        // Step 4: 初始化全局引导配置
        GuideConfig.getInstance().init(application);
        
        // 配置禁用检查
        if (!ApfConfig.isEnabled()) {
            // With tracking disabled, no thread manager, interceptors, monitors or start event are
            // set up, and trackEventWithSets also returns early.
            return;
        }
        
        // Step 5: 初始化核心日志线程管理器
        LogThreadManager.init();
        
        // Step 6: 注册所有收集器
        registerCollectors();
        
        // Step 7: 初始化各个监控模块
        initMonitors(application);
        AppMonitor.install();
        UtAnswersTracker.registerUtListener();
        PageTracker.registerPageListener();

        CheckBase.init(application);

        PageTimeMonitor.install();

        // Sent last, once the thread manager, interceptors and monitors are in place.
        EventBuilder.create(EventType.Start).setDesc("应用启动").send();

    }

    /**
     * 注册所有数据收集器
     */
    private void registerCollectors() {
        // 注册等级分类器
        InterceptorRegistry.addInterceptor(new DefaultLevelInterceptor());
        // Registered right after the level classifier; the chain order is level, demote, network
        // fields, empty-value cleaning, then the field or component filter.
        InterceptorRegistry.addInterceptor(new DemoteFilter());

        // 注册网络指标过滤器
        InterceptorRegistry.addInterceptor(new NetworkFieldFilter());

        // 注册空值清理器
        InterceptorRegistry.addInterceptor(new EmptyValueCleaner());

        // 注册字段或组件过滤器
        InterceptorRegistry.addInterceptor(new FilterInterceptor());
        
    }

    /**
     * 初始化各个监控模块
     */
    private void initMonitors(Application application) {
        // 注册网络监听器
        NetworkMonitor.registerNetworkReceiver(application);
    }

    /**
     * Returns cb and remembers it when it is non-null; otherwise returns the callback from an
     * earlier call, or null if there was none.
     */
    private APFAnswers.Interceptor2 resolveCallback(APFAnswers.Interceptor2 cb) {
        if (cb != null) {
            callback = cb;
        }
        return callback;
    }
        
    /**
     * 记录埋点事件（不带过滤规则）
     * @param event 事件名称
     * @param module 模块名称
     * @param pageName 指标类型
     * @param map 事件数据
     */
    public void trackEvent(String event, String module, String pageName, HashMap<String, Object> map) {
        // Same path as trackEventWithSets, with both filter sets left null.
        trackEventWithSets(event, module, pageName, map, null, null);
    }

    /**
     * 记录埋点事件（带过滤规则）
     * @param event 事件名称
     * @param module 模块名称
     * @param pageName 指标类型
     * @param map 事件数据
     * @param allowSet 白名单
     * @param denySet 黑名单
     */
    public void trackEventWithSets(String event, String module, String pageName, HashMap<String, Object> map,
                                   Set<String> allowSet, Set<String> denySet) {
        if (!ApfConfig.isEnabled()) {
            return;
        }

        // 调试模式：验证事件格式
        if (ApfConfig.isDebug()) {
            // In debug mode an empty pageName fails here and logs an error; outside debug mode it
            // is dropped silently by the check below.
            if (!isValidEvent(event, pageName, map)) {
                LogUtil2.error("APFAnswers", "only predefined event is allowed!!!");
                return;
            }
        }

        // 验证必要参数
        if (TextUtils.isEmpty(pageName) || map == null || map.size() == 0) {
            return;
        }

        // 记录事件
        LogThreadManager.recordEvent(event, module, pageName, map, allowSet, denySet);
    }

    /**
     * 验证事件格式（开发调试用）
     */
    private boolean isValidEvent(String event, String metric, HashMap<String, Object> map) {
        if (TextUtils.isEmpty(metric)) {
            return false;
        }

        BaseValidator validator = null;
        // Each known metric string picks one validator, built fresh on every call with the metric
        // and event.
        switch (metric) {
            case "network":
                validator = new NetworkValidator(metric, event);
                break;
            case "model_map_error":
                validator = new NullValidator(metric, event);
                break;
            case "page":
                validator = new PageValidator(metric, event);
                break;
            case "timing":
                validator = new PageEventValidator(metric, event);
                break;
            case "trace":
                validator = new MetricValidator(metric, event);
                break;
            case "business":
                validator = new IdTagsValidator(metric, event);
                break;
            case "web_image":
                validator = new NoOpValidator(metric, event);
                break;
            case "event":
                validator = new PassValidator(metric, event);
                break;
            case "count":
                validator = new EventValidator(metric, event);
                break;
            case "router":
                validator = new EmptyValidator(metric, event);
                break;
            case "launch":
                validator = new PreMainValidator(metric, event);
                break;
            case "network_business":
                validator = new StatusValidator(metric, event);
                break;
            default:
                // Metrics without a validator, such as "custom", are accepted unchecked.
                return true;
        }

        return validator.validate(map);
    }

    /**
     * 获取会话 ID
     * @return 会话 ID
     */
    public String getSessionId() {
        // Formats timestamp 0L through LogThreadManager, so the result depends only on that
        // formatter and not on any stored session state.
        return LogThreadManager.formatTimestamp(0L);
    }


    /**
     * 通知内部错误
     */
    public void notifyInternalError(int type, String message) {
        // Without a listener the error is dropped.
        if (errorListener != null) {
            errorListener.onInternalError(type, message);
        }
    }

    public void reportInternalError(String id, String value) {
        // Only logs, and only in debug mode; a null or empty value is logged as "".
        if (ApfConfig.isDebug()) {
            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("id", id);
            dataMap.put("value", TextUtils.isEmpty(value) ? "" : value);
            ApfLog.logDebug("internalError: " + dataMap.toString());
        }
    }

    /**
     * 设置错误监听器
     */
    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    public void recordNetworkMetric(boolean success, String url, int statusCode, int duration) {
        // 空实现
    }

}
