/*
 * Wraps android.os.Trace so home page code can mark synchronous sections, async sections and
 * counters in a system trace. The first call to begin, newCookie, beginAsync, setCounter or async
 * runs startTrace, which sets the initialized flag and reflectively asks Trace to allow app
 * tracing; the recording methods check that flag before touching Trace. Async sections need a name
 * plus an int cookie, so async(name) hands back one CookieAsyncTrace per name, each holding its
 * own cookie, and its begin2 and end2 pass that cookie to beginAsync and endAsync. Every method
 * other than the interface defaults first offers its call to a replacement held in $ipChange and
 * skips its own body when one takes it.
 */
package me.ele.homepage.utils;

import android.os.Build;
import android.os.Trace;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.AppLogger;
import me.ele.base.DebugConfig;

import p.r.o.x.y.PrivacyApi;

public class HomePageTrace {

    /**
     * When AndroidInstantRuntime.support reports a replacement for a method's key, that method
     * passes its arguments to ipc$dispatch and returns that result instead of running its own
     * body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "HomePageTrace";
    /**
     * Source of async cookies: incrementAndGet yields 1, 2, 3 and so on across threads without
     * repeats, so each CookieAsyncTrace gets a cookie no other tracer shares until the int wraps.
     */
    private static final AtomicInteger COOKIE_MAKER = new AtomicInteger();
    /**
     * One tracer per async name; entries are added by async() and never removed, so a tracer that
     * has been closed keeps being returned for its name.
     */
    private static final Map<String, AsyncTrace> ASYNC_LIST = new ConcurrentHashMap<>();
    /**
     * Do-nothing tracer returned by async() when tracing is not initialized, so callers can use
     * the result without a null check.
     */
    private static final AsyncTrace ASYNC_EMPTY = new AsyncTrace() {
        private static transient IpChange $ipChange;

        @Override
        public void close() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "47278")) {
                change.ipc$dispatch("47278", new Object[]{this});
            }
        }

        @Override
        public void begin2(String name) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "47259")) {
                change.ipc$dispatch("47259", new Object[]{this, name});
            }
        }

        @Override
        public void end2(String name) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "47268")) {
                change.ipc$dispatch("47268", new Object[]{this, name});
            }
        }
    };
    /**
     * Set once by startTrace and never cleared; end and endAsync read it without calling
     * startTrace, so an end that comes before any begin records nothing.
     */
    private static boolean initialized = false;

    /**
     * Label strings for callers; passing the same constant to the begin and the end of an async
     * section keeps the two names equal, which Trace needs, along with the cookie, to match an end
     * to its begin.
     */
    public static final class PageTraceNames {
        public static final String pageObserveDataReceiveCache = "page_observeData_receiveCache";
        public static final String pageObserveDataReceiveRealtime = "page_observeData_receiveRealtime";
        public static final String pageReceiveDataSetCache = "page_receiveData_setCache";
        public static final String pageReceiveDataSetRealtime = "page_receiveData_setRealtime";
        public static final String pageSetDataRenderFinishCache = "page_setData_renderFinishCache";
        public static final String pageSetDataRenderFinishRealtime = "page_setData_renderFinishRealtime";
        public static final String pageSetDataApmFinishCache = "page_setData_apmFinishCache";
        public static final String pageSetDataApmFinishRealtime = "page_setData_apmFinishRealtime";

        public static final String preloadStartApmFinishCache = "preloadStart_apmFinishCache";
        public static final String preloadStartApmFinishRealtime = "preloadStart_apmFinishRealtime";
        public static final String preloadStartFinishCache = "preloadStart_finishCache";
        public static final String preloadStartStartLocate = "preloadStart_startLocate";
        public static final String preloadStartFinishLocate = "preloadStart_finishLocate";
        public static final String preloadStartStartRequest = "preloadStart_startRequest";
        public static final String preloadStartFinishRealtime = "preloadStart_finishRealtime";

        public static final String preloadStartCreateMain = "preloadStart_createMain";
        public static final String preloadStartCreateHomePage = "preloadStart_createHomePage";

        public static final String preloadStartLocateFinishLocate = "preload_startLocate_finishLocate";
        public static final String preloadFinishLocateStartRequest = "preload_finishLocate_startRequest";
        public static final String preloadStartRequestFinishRequest = "preload_startRequest_finishRequest";

        public static final String preloadFinishCacheFinishRealtime = "preloadFinishCache_finishRealtime";
        public static final String preloadFinishCacheCreateMain = "preloadFinishCache_createMain";
        public static final String preloadFinishCacheCreateHomePage = "preloadFinishCache_createHomePage";
        public static final String preloadFinishCacheReceiveCache = "preloadFinishCache_receiveCache";
        public static final String preloadFinishRealtimeReceiveRealtime = "preloadFinishRealtime_receiveRealtime";


        public static final String pageCreateStartRequest = "pageCreate_startRequest";
        public static final String pageCreateFinishRequest = "pageCreate_finishRequest";

        public static final String pageCreateObserveData = "pageCreate_observeData";

        public static final String pageCreateReceiveCache = "pageCreate_receiveCache";
        public static final String pageCreateReceiveRealtime = "pageCreate_receiveRealtime";

        public static final String pageCreateRenderFinishCache = "pageCreate_renderFinishCache";
        public static final String pageCreateRenderFinishRealtime = "pageCreate_renderFinishRealtime";
        public static final String pageCreateApmFinishCache = "pageCreate_apmFinishCache";
        public static final String pageCreateApmFinishRealtime = "pageCreate_apmFinishRealtime";
    }

    private static void startTrace() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47125")) {
            change.ipc$dispatch("47125", new Object[0]);
            return;
        }
        boolean debug = DebugConfig.debug;
        // Only the first call gets past this check and reaches the reflective step.
        if (initialized) {
            return;
        }
        // The flag is set before the reflective call, so if the lookup or invoke throws, the error
        // is logged once, no retry follows, and the recording methods still go on to call Trace.
        initialized = true;

        try {
            // setAppTracingAllowed is not part of the public Trace API, so it is looked up by name
            // with a boolean parameter and invoked with a null target, as a static method.
            Method method = Trace.class.getDeclaredMethod("setAppTracingAllowed", boolean.class);
            PrivacyApi.invoke(method, null, true);
            AppLogger.logInfo("HomePage", TAG, "startTrace end");
        } catch (Throwable throwable) {
            AppLogger.logErrorThrowable("HomePage", TAG, throwable);
        }
    }

    public static void begin(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47067")) {
            change.ipc$dispatch("47067", new Object[]{name});
            return;
        }
        startTrace();
        if (initialized) {
            // beginSection and endSection nest per thread: each end closes the latest section
            // begun on the calling thread, so a begin and its end must run on the same thread.
            Trace.beginSection(name);
        }
    }

    public static void end() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47089")) {
            change.ipc$dispatch("47089", new Object[0]);
            return;
        }
        if (initialized) {
            Trace.endSection();
        }
    }

    public static int newCookie() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47110")) {
            return (Integer) change.ipc$dispatch("47110", new Object[0]);
        }
        startTrace();
        // Returns 1 on the first call, then 2, 3 and so on; 0 only if initialized is still false
        // after startTrace.
        if (initialized) {
            return COOKIE_MAKER.incrementAndGet();
        } else {
            return 0;
        }
    }

    public static void beginAsync(String name, int cookie) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47078")) {
            change.ipc$dispatch("47078", new Object[]{name, cookie});
            return;
        }
        startTrace();
        // Async sections and counters need API 29 or newer; below that the call is dropped
        // silently. Unlike begin, an async section may end on another thread as long as name and
        // cookie match.
        if (initialized && Build.VERSION.SDK_INT >= 29) {
            Trace.beginAsyncSection(name, cookie);
        }
    }

    public static void endAsync(String name, int cookie) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47096")) {
            change.ipc$dispatch("47096", new Object[]{name, cookie});
            return;
        }
        // The name and cookie must equal those given to beginAsync: for example ("launcher", 1)
        // ends only the section begun as ("launcher", 1), not one begun with cookie 2.
        if (initialized && Build.VERSION.SDK_INT >= 29) {
            Trace.endAsyncSection(name, cookie);
        }
    }

    public static void setCounter(String name, long value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47116")) {
            change.ipc$dispatch("47116", new Object[]{name, value});
            return;
        }
        startTrace();
        // Records value as the current level of the named counter track, under the same API 29
        // gate as async sections.
        if (initialized && Build.VERSION.SDK_INT >= 29) {
            Trace.setCounter(name, value);
        }
    }

    public static AsyncTrace async(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47044")) {
            return (AsyncTrace) change.ipc$dispatch("47044", new Object[]{name});
        }
        startTrace();
        if (initialized) {
            // Check then insert: calling async("launcher") twice returns the same CookieAsyncTrace
            // with the same cookie, so both callers' sections share a cookie and are told apart
            // only by section name.
            AsyncTrace asyncTrace = ASYNC_LIST.get(name);
            if (asyncTrace == null) {
                asyncTrace = new CookieAsyncTrace();
                ASYNC_LIST.put(name, asyncTrace);
            }
            return asyncTrace;
        } else {
            return ASYNC_EMPTY;
        }

    }

    /**
     * The same object as async("launcher"), so closing it through either path stops recording for
     * both.
     */
    public static AsyncTrace launcher() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47106")) {
            return (AsyncTrace) change.ipc$dispatch("47106", new Object[0]);
        }
        return async("launcher");
    }

    /**
     * Tracer bound to one cookie: begin2 and end2 open and close a named async section, close
     * stops later recording, and the default methods only forward to these three.
     */
    public interface AsyncTrace {

        void close();

        void begin2(String name);

        void end2(String name);

        /** Opens a section; start, register and startStage are the same call under the names that the launch code uses. */
        default void begin(String name) {
            begin2(name);
        }

        default void start(String name) {
            begin2(name);
        }

        default void register(String name) {
            begin2(name);
        }

        default void startStage(String name) {
            begin2(name);
        }

        /** Closes the section opened under the same name; stop, mark, stage and finishStage are the same call. */
        default void end(String name) {
            end2(name);
        }

        default void stop(String name) {
            end2(name);
        }

        default void mark(String name) {
            end2(name);
        }

        default void stage(String name) {
            end2(name);
        }

        default void finishStage(String name) {
            end2(name);
        }

        /** Ends the launch trace: later calls on this tracer record nothing. */
        default void commit() {
            close();
        }

        default void flush() {
            close();
        }

    }

    public static final class CookieAsyncTrace implements AsyncTrace {
        private static transient IpChange $ipChange;
        /**
         * Field initializer: each new tracer takes the next cookie at construction, which also
         * runs startTrace through newCookie.
         */
        private final int cookie = HomePageTrace.newCookie();
        /**
         * Only ever turns true; nothing reopens a tracer.
         */
        private boolean closed;

        @Override
        public void begin2(String name) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "47308")) {
                change.ipc$dispatch("47308", new Object[]{this, name});
                return;
            }
            // After close, begin2 and end2 do nothing, so a section begun before close and ended
            // after it stays open in the trace; close ends no sections itself.
            if (!closed) {
                HomePageTrace.beginAsync(name, cookie);
            }
        }

        @Override
        public void end2(String name) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "47317")) {
                change.ipc$dispatch("47317", new Object[]{this, name});
                return;
            }
            if (!closed) {
                HomePageTrace.endAsync(name, cookie);
            }
        }

        @Override
        public void close() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "47333")) {
                change.ipc$dispatch("47333", new Object[]{this});
                return;
            }
            closed = true;
        }
    }

}
