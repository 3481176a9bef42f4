/*
 * Holds global switches for tracing and for main-idle and prerender features, filled by init from
 * a JSON file in the app's external files directory. Logging methods buffer timestamped events in
 * one shared StringBuilder, and the flush methods drain it to logcat when enableLogcat is set;
 * many public methods are plain aliases of these. Section and task methods map begin to
 * LogUtil2.setTag and end to LogUtil2.init, either directly or posted through
 * MagexLogger.postTask, and each does nothing unless enabled is set. Tracer2 posts its begin and
 * end to its own named scheduler, and createTracer hands out a do-nothing subclass when neither
 * debug mode nor tracing is on.
 */
package me.ele.android.lmagex.utils;

import android.content.Context;
import android.os.Build;
import android.os.Trace;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Scheduler;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.res.util.FileUtil2;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.base.log.LogUtil2;

import p.r.o.x.y.PrivacyApi;

public class TraceUtil2 {

    private static final String TAG = "LMagex.LOG.TraceUtil";
    public static boolean enableLogcat;

    private static final String PERF_DIR = "lmagex_performance";

    private static final String CONFIG_FILE = "LMagexPerformanceConfig.json";
    private static final String TMP_DIR = "/data/local/tmp/";
    private static final String LAUNCH_TRACE_FLAG = ".altriax_launch_trace";

    private static boolean launchTraceAllowed;
    public static boolean enabled;

    //主线程空闲的时候完成一些任务
    public static boolean mainIdleTask = true;
    public static boolean preCreateViewOnMainIdle;
    public static boolean preCreateMistViewOnMainIdle;
    public static boolean preLoadTemplateOnMainIdle = true;
    public static boolean preLoadTemplate;

    //prerender mist item
    public static boolean preRenderMistItem = true;
    public static boolean preRenderChildMistItem = true;
    public static int preRenderMistItemThreadCount = -1;
    public static int preRenderChildMistItemThreadCount = -1;

    static {
        try {
            // True only when the flag file exists under /data/local/tmp; any error while checking
            // leaves it false.
            TraceUtil2.launchTraceAllowed = new File(TMP_DIR, LAUNCH_TRACE_FLAG).exists();
        } catch (Throwable t) {
            TraceUtil2.launchTraceAllowed = false;
        }
    }

    static {
        // Runs at class load, before init can set enabled, so it logs the default false.
        LogUtil2.error(TAG, "enableSystrace = " + TraceUtil2.enabled);
        LogUtil2.error(TAG, "enableLogcat = " + TraceUtil2.enabled);
    }

    /**
     * Config keys are matched with exactly the spellings shown, and a field changes only when its
     * key is present, so absent keys keep their defaults. Any throwable, such as a parse error, is
     * logged and stops reading, leaving the fields set so far in place.
     */
    public static void init(Context context, boolean forceEnable) {
        try {
            File configDir = context.getExternalFilesDir(PERF_DIR);
            File configFile = new File(configDir, CONFIG_FILE);
            boolean fileExists = configFile.exists();
            LogUtil2.error(TAG, "fileExists = " + fileExists + ", filePath = " + configFile.getAbsolutePath());

            if (fileExists) {
                String configJSON = FileUtil2.readInputStream(new FileInputStream(configFile));
                LogUtil2.error(TAG, "configJSON is " + configJSON);
                JSONObject jsonObject = JSON.parseObject(configJSON);
                // When a config file exists, tracing is decided only by the flag file, not by the
                // JSON or forceEnable. For example, with the file present and no flag file,
                // enabled is false even if forceEnable is true.
                TraceUtil2.enabled = launchTraceAllowed;

                if (jsonObject.containsKey("mainIdelTask")) {
                    mainIdleTask = jsonObject.getBooleanValue("mainIdelTask");
                }

                if (jsonObject.containsKey("preCreateViewOnMainIdel")) {
                    preCreateViewOnMainIdle = jsonObject.getBooleanValue("preCreateViewOnMainIdel");
                }

                if (jsonObject.containsKey("preCreateMistViewOnMainIdel")) {
                    preCreateMistViewOnMainIdle = jsonObject.getBooleanValue("preCreateMistViewOnMainIdel");
                }

                if (jsonObject.containsKey("preLoadTemplateOnMainIdel")) {
                    preLoadTemplateOnMainIdle = jsonObject.getBooleanValue("preLoadTemplateOnMainIdel");
                }

                if (jsonObject.containsKey("preLoadTemplate")) {
                    preLoadTemplate = jsonObject.getBooleanValue("preLoadTemplate");
                }

                if (jsonObject.containsKey("preRenderMistItem")) {
                    TraceUtil2.preRenderMistItem = jsonObject.getBooleanValue("preRenderMistItem");
                }

                if (jsonObject.containsKey("preRenderChildMistItem")) {
                    TraceUtil2.preRenderChildMistItem = jsonObject.getBooleanValue("preRenderChildMistItem");
                }

                if (jsonObject.containsKey("preRenderMistItemThreadCount")) {
                    // getInteger returns a boxed value, so a key present with a null value throws
                    // on unboxing and lands in the outer catch, skipping the keys after it.
                    TraceUtil2.preRenderMistItemThreadCount = jsonObject.getInteger("preRenderMistItemThreadCount");
                }

                if (jsonObject.containsKey("preRenderChildMistItemThreadCount")) {
                    TraceUtil2.preRenderChildMistItemThreadCount = jsonObject.getInteger("preRenderChildMistItemThreadCount");
                }

                if (jsonObject.containsKey("enableLogcat")) {
                    TraceUtil2.enableLogcat = jsonObject.getBooleanValue("enableLogcat");
                }

                // With a config file present, app tracing is switched on only when forceEnable is
                // false.
                if (enabled && !forceEnable) {
                    TraceUtil2.enableAppTracing();
                }

            } else {
                // Without a config file, forceEnable turns on both flags but does not call
                // enableAppTracing.
                if (forceEnable) {
                    TraceUtil2.enableLogcat = true;
                    TraceUtil2.enabled = true;
                } else {
                    if (enabled) {
                        TraceUtil2.enableAppTracing();
                    }
                }
            }

        } catch (Throwable throwable) {
            Log.e(TAG, "init error", throwable);
        }
    }

    private static void enableAppTracing() {
        // Allow application tracing through system trace.
        try {
            // Looks up Trace.setAppTracingAllowed by reflection and calls it through
            // PrivacyApi.invoke with a null target, as for a static method. A lookup or call
            // failure is logged and not rethrown.
            Method setAppTracingAllowedMethod = Trace.class.getDeclaredMethod("setAppTracingAllowed", boolean.class);
            PrivacyApi.invoke(setAppTracingAllowedMethod, null, true);
            LogUtil2.error(TAG, "startTrace success");
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "startTrace fail", e);
        }

    }

    /**
     * Shared by logEvent and flushNow, which both lock on this object before touching it.
     */
    private static final StringBuilder events = new StringBuilder();

    /** Records a named point in time while tracing is on; {@link #flushNow()} writes what was recorded. */
    public static void logEvent(String event) {
        if (!enabled) {
            return;
        }
        synchronized (events) {
            // Each entry is one line holding the uptime in milliseconds, a space and the event,
            // for example "12345 loadTemplate".
            events.append(android.os.SystemClock.uptimeMillis()).append(' ').append(event).append('\n');
        }
    }

    /**
     * Copies and clears the buffer under the lock, then logs outside it. The buffer is cleared
     * even when enableLogcat is false, which drops those events. Unlike the other methods, this
     * one is not gated by enabled.
     */
    public static void flushNow() {
        String text;
        synchronized (events) {
            if (events.length() == 0) {
                return;
            }
            text = events.toString();
            events.setLength(0);
        }
        if (enableLogcat) {
            Log.i(TAG, text);
        }
    }

    /**
     * log, logDebug and logInfo all record the same way; no level is kept.
     */
    public static void log(String event) {
        logEvent(event);
    }

    public static void logDebug(String event) {
        logEvent(event);
    }

    public static void logInfo(String event) {
        logEvent(event);
    }

    /** Records the event from the log worker thread, keeping the caller's thread free. */
    public static void logEventAsync(final String event) {
        if (!enabled) {
            return;
        }
        // The event text is fixed now, but its timestamp is taken later, when the posted task
        // runs.
        MagexLogger.postTask(() -> logEvent(event));
    }

    public static void logDebugAsync(String event) {
        logEventAsync(event);
    }

    /**
     * flush, flushLog and flushLogImmediate all drain the buffer at once on the calling thread.
     */
    public static void flush() {
        flushNow();
    }

    public static void flushLog() {
        flushNow();
    }

    public static void flushLogImmediate() {
        flushNow();
    }

    /**
     * Unlike flushNow, this returns without doing anything while tracing is off.
     */
    public static void flushAsync() {
        if (!enabled) {
            return;
        }
        MagexLogger.postTask(TraceUtil2::flushNow);
    }

    public static void flushLogAsync() {
        flushAsync();
    }

    public static void beginTrace(String tag) {
        beginSection(tag);
    }

    public static void endTrace() {
        endSection();
    }

    public static void loadConfig(Context context, boolean forceEnable) {
        init(context, forceEnable);
    }

    public static Tracer2 newTracer(String name, String desc) {
        return createTracer(name, desc);
    }

    /**
     * beginSection and beginTask both call LogUtil2.setTag; endSection and endTask both call
     * LogUtil2.init.
     */
    public static void beginSection(final String tag) {
        if (!enabled) {
            return;
        }
        LogUtil2.setTag(tag);
    }

    public static void endSection() {
        if (!enabled) {
            return;
        }
        LogUtil2.init();
    }

    public static void beginTask(final String tag) {
        if (!enabled) {
            return;
        }
        LogUtil2.setTag(tag);
    }

    public static void postBeginSection(final String tag) {
        if (!enabled) {
            return;
        }
        MagexLogger.postTask(() -> doBeginSection(tag));
    }

    private static void doBeginSection(final String tag) {
        LogUtil2.setTag(tag);
    }

    public static void postEndSection() {
        if (!enabled) {
            return;
        }
        // Posts the platform Trace.endSection, where endSection calls LogUtil2.init.
        MagexLogger.postTask(Trace::endSection);
    }

    public static void endTask() {
        if (!enabled) {
            return;
        }
        LogUtil2.init();
    }

    public static void postBeginTask(final String tag) {
        if (!enabled) {
            return;
        }
        MagexLogger.postTask(() -> doBeginTask(tag));
    }

    private static void doBeginTask(final String tag) {
        LogUtil2.setTag(tag);
    }

    public static void postEndTask() {
        if (!enabled) {
            return;
        }
        MagexLogger.postTask(() -> doEndTask());
    }

    private static void doEndTask() {
        LogUtil2.init();
    }

    public static void beginAsyncSection(String methodName, int cookie) {
        if (!enabled) {
            return;
        }
        // The cookie pairs an end with the begin of the same name; below API 29 both calls do
        // nothing.
        if (Build.VERSION.SDK_INT >= 29) {
            Trace.beginAsyncSection(methodName, cookie);
        }
    }

    public static void endAsyncSection(String methodName, int cookie) {
        if (!enabled) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            Trace.endAsyncSection(methodName, cookie);
        }
    }

    public static Tracer2 createTracer(String name, String desc) {
        // A real tracer is returned in debug mode even when tracing is off.
        if (LMagexInitializer.isDebugMode() || TraceUtil2.enabled) {
            return new Tracer2(name, desc);
        }
        return new NoopTracer(name, desc);
    }

    /**
     * Each instance owns a scheduler created with the given name, and begin, end and release post
     * their work to it rather than running on the caller's thread.
     */
    public static class Tracer2 {
        private Scheduler scheduler;
        private String desc;
        private boolean released = false;

        /**
         * Leaves scheduler null; only NoopTracer uses this, and it overrides every method that
         * would touch scheduler.
         */
        public Tracer2() {

        }

        public Tracer2(String name, String desc) {
            scheduler = LMagexSchedulers.newNamedSingleScheduler(name);
            this.desc = desc;
        }

        public void begin(String what) {
            if (released) return;
            scheduler.scheduleDirect(() -> Tracer2.this.doBegin(what));
        }

        private void doBegin(String what) {
            // The tag is what followed directly by desc with no separator, so begin("load") with
            // desc "home" sets "loadhome".
            LogUtil2.setTag(what + "" + desc);
        }

        public void end() {
            if (released) return;
            scheduler.scheduleDirect(Trace::endSection);
        }

        /**
         * Queues a final end, sets released so later begin, end and release return early, and then
         * queues the scheduler's shutdown as a task on that same scheduler.
         */
        public void release() {
            if (released) return;

            end();
            released = true;
            scheduler.scheduleDirect(scheduler::shutdown);
        }
    }

    /**
     * Ignores name and desc and creates no scheduler, so each call on it costs nothing.
     */
    public static class NoopTracer extends Tracer2 {
        public NoopTracer(String name, String desc) {
            super();
        }

        @Override
        public void begin(String what) {
            //noop
        }

        @Override
        public void end() {
            //noop
        }

        @Override
        public void release() {
            //noop
        }
    }
}
