/*
 * Singleton entry point that boots the analytics pipeline and accepts events. init installs the
 * uncaught-error handler, sets up config and cache directories and initializes Foundation. Only
 * when analytics is enabled does it go on to start LogThreadManager and register the interceptor
 * chain, the network receiver and the page listener. trackEvent checks each event against the
 * analytics switch, debug-only type validation and empty input before handing it to
 * LogThreadManager.logEvent. Static setters forward straight to AnswersConfig, and errors reach
 * the host through one optional ErrorListener.
 */
package me.ele.wp.apfanswers.storage;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import me.ele.foundation.Foundation;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.monitor.NetworkMonitor;
import me.ele.wp.apfanswers.monitor.PageTracker;
import me.ele.wp.apfanswers.interceptor.EmptyValueFilter;
import me.ele.wp.apfanswers.interceptor.ExtraEnricher;
import me.ele.wp.apfanswers.interceptor.InterceptorRegistry;
import me.ele.wp.apfanswers.interceptor.LevelInterceptor;
import me.ele.wp.apfanswers.interceptor.demote.DemoteFilter;
import me.ele.wp.apfanswers.filter.network.NetworkEventFilter;
import me.ele.wp.apfanswers.validator.ActionValidator;
import me.ele.wp.apfanswers.validator.AlwaysPassValidator;
import me.ele.wp.apfanswers.validator.CounterValidator;
import me.ele.wp.apfanswers.validator.MemoryValidator;
import me.ele.wp.apfanswers.validator.MetricValidator;
import me.ele.wp.apfanswers.validator.NoCheckValidator;
import me.ele.wp.apfanswers.validator.PageEventValidator;
import me.ele.wp.apfanswers.validator.PageValidator;
import me.ele.wp.apfanswers.validator.PassThroughValidator;
import me.ele.wp.apfanswers.validator.PassThroughValidator2;
import me.ele.wp.apfanswers.validator.RequestValidator;
import me.ele.wp.apfanswers.validator.StatusValidator;
import me.ele.wp.apfanswers.validator.Validator;

public class AnswersManager {

    /**
     * Single listener slot: setErrorListener replaces any earlier one, and null turns callbacks
     * off.
     */
    private ErrorListener errorListener;

    /**
     * Last non-null transformer passed to init, kept by resolveOptions.
     */
    private APFAnswers.Interceptor2 callbackOptions = null;

    private CacheCleaner eventStore = new CacheCleaner();

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, under
     * class-initialization locking, so no explicit synchronization is needed.
     */
    private static class SingletonHolder {
        private static final AnswersManager INSTANCE = new AnswersManager();
    }

    private AnswersManager() {
    }

    public static AnswersManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void recordMetric(boolean async, String page, int type, int value) {
    }

    public static void setPageEnabled(boolean pageEnabled) {
        AnswersConfig.setPageEnabled(pageEnabled);
    }

    public static void setDebug(boolean debug) {
        AnswersConfig.setDebug(debug);
    }

    public static void setReportEnabled(boolean reportEnabled) {
        AnswersConfig.setReportEnabled(reportEnabled);
    }

    public static void setUploadInterval(int t) {
        AnswersConfig.setUploadInterval(t);
    }

    public void init(Application application, String buildConfig, APFAnswers.Interceptor2 transformer) {
        // A repeated init returns here once LogThreadManager reports it is initialized, so the
        // registrations below are not repeated.
        if (LogThreadManager.isInitialized()) {
            return;
        }

        // Installed first, even when analytics is disabled.
        UncaughtErrorHandler.install();
        // 创建缓存目录
        AnswersConfig.init(application, buildConfig, resolveOptions(transformer));
        Foundation.init(application);
        // With analytics off, setup ends here. Config, directories and Foundation are ready, but
        // LogThreadManager.init, the interceptors and the monitors are skipped, and trackEvent
        // drops every event.
        if (!AnswersConfig.isAnalyticsEnabled()) {
            return;
        }
        LogThreadManager.init();
        registerCollectors();
        initMonitor(application);
        PageTracker.registerPageListener();
    }

    private void registerCollectors() {
        // Registers five interceptors in this fixed order, LevelInterceptor first and
        // EmptyValueFilter last.
        InterceptorRegistry.register(new LevelInterceptor());
        InterceptorRegistry.register(new DemoteFilter());
        InterceptorRegistry.register(new NetworkEventFilter());
        InterceptorRegistry.register(new ExtraEnricher());
        InterceptorRegistry.register(new EmptyValueFilter());
    }

    private void initMonitor(Application application) {
        NetworkMonitor.registerNetworkReceiver(application);
    }

    /**
     * Keeps the newest non-null options. A null argument returns whatever was stored earlier,
     * which is null until one is supplied.
     */
    private APFAnswers.Interceptor2 resolveOptions(APFAnswers.Interceptor2 options) {
        if (options != null) {
            this.callbackOptions = options;
            return this.callbackOptions;
        }
        return this.callbackOptions;
    }

    /**
     * 埋点入库
     */
    public void trackEvent(String label, String sampleRate, String type, HashMap<String, Object> params) {
        if (!AnswersConfig.isAnalyticsEnabled()) {
            return;
        }
        // Type validation runs only in debug mode. In normal runs any type, known or not, reaches
        // the checks below.
        if (AnswersConfig.isDebug()) {
            if (!validateEvent(label, type, params)) {
                Log.e("APFAnswers", "only predefined event is allowed!!!");
                return;
            }
        }
        // Events with an empty type or no params are dropped silently. In debug an empty type has
        // already been rejected above with the error log.
        if (TextUtils.isEmpty(type) || params == null || params.size() == 0) {
            return;
        }
        LogThreadManager.logEvent(label, sampleRate, type, params);
    }

    /**
     * Picks a validator by event type, e.g. "trace" gets MetricValidator and "router" gets
     * PassThroughValidator2. A type not in the switch leaves mValidator null, and the event
     * passes. An empty type returns false before the switch, which also avoids switching on a null
     * String, since that throws.
     */
    private boolean validateEvent(String label, String moduleName, HashMap<String, Object> params) {
        if (TextUtils.isEmpty(moduleName)) {
            return false;
        }
        Validator mValidator = null;
        switch (moduleName) {
            case "launch":
                mValidator = new MemoryValidator(moduleName, label);
                break;
            case "page":
                mValidator = new PageEventValidator(moduleName, label);
                break;
            case "network":
                mValidator = new RequestValidator(moduleName, label);
                break;
            case "count":
                mValidator = new PageValidator(moduleName, label);
                break;
            case "network_business":
                mValidator = new StatusValidator(moduleName, label);
                break;
            case "web_image":
                mValidator = new NoCheckValidator(moduleName, label);
                break;
            case "model_map_error":
                mValidator = new AlwaysPassValidator(moduleName, label);
                break;
            case "trace":
                mValidator = new MetricValidator(moduleName, label);
                break;
            case "timing":
                mValidator = new CounterValidator(moduleName, label);
                break;
            case "business":
                mValidator = new ActionValidator(moduleName, label);
                break;
            case "event":
                mValidator = new PassThroughValidator(moduleName, label);
                break;
            case "router":
                mValidator = new PassThroughValidator2(moduleName, label);
                break;
            default:
                break;
        }
        return mValidator == null || mValidator.validate(params);
    }

    public String getSessionId() {
        return LogThreadManager.toIdString(0L);
    }

    /**
     * No-op when no listener is set. Otherwise the code and message are passed through unchanged.
     */
    public void notifyError(int resultCode, String msg) {
        if (this.errorListener != null) {
            this.errorListener.onError(resultCode, msg);
        }
    }

    /**
     * 打开debug模式后，有问题会及时显示
     */
    public void reportInternalError(String methodName, String msg) {
        if (AnswersConfig.isDebug()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", methodName);
            // A null or empty msg is stored as "", so the map always has both keys.
            map.put("value", TextUtils.isEmpty(msg) ? "" : msg);
            AnswersLog.debug("internalError: " + map.toString());
        }
    }

    /**
     * Callback the host registers through setErrorListener. notifyError invokes it with the code
     * and message.
     */
    public interface ErrorListener {
        /**
         * 异常回调
         */
        void onError(int errorCode, String errorMsg);
    }
}
