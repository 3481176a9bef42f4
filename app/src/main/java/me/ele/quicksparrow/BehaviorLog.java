/*
 * Receives logging calls through a reflective InvocationHandler and passes selected ones on.
 * sendLog pulls a log id and a parameter map from the call arguments, stamps the time and hands
 * sendLogMap to the native task runner a(Runnable). sendLogMap keeps only chosen log ids,
 * normalizes the parameters, adds the timestamp and forwards them. cacheLocal schedules
 * cacheExposureViews the same way, and that method calls the cache targets by name.
 */
package me.ele.quicksparrow;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

public class BehaviorLog {

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public static native void a(String[] args) throws Exception;

    public static class BehaviorLogHandler implements InvocationHandler {

        static {
            MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
        }

        @Override
        public native Object invoke(Object proxy, Method method, Object[] args) throws Throwable;

        // 解析发送日志参数，并异步上报
        public final void sendLog(Object[] args) throws Exception {
            // Expects at least three arguments: a String id, a String event and a Map. A shorter
            // array or other types throw, and the exception propagates out of this method.
            String logId = (String) args[0];
            String event = (String) args[1];
            Map params = (Map) args[2];
            // Taken on the caller's thread, so the stamp marks when the call arrived rather than
            // when the task runs.
            final long timeSession = System.currentTimeMillis();
            a(() -> sendLogMap(params, logId, timeSession));
        }

        public final native String b();

        /**
         * The arguments are not read; each call only schedules one cache pass.
         */
        public final void cacheLocal(Object[] args) throws Exception {
            a(this::cacheExposureViews);
        }

        public final native boolean c() throws Exception;

        public final native Object a(String logId) throws Exception;
        public final native void a(Runnable task) throws Exception;
        public final native String a() throws Exception;
        public final native void a(Object value, Map<String, String> params) throws Exception;
        public final native Map<String, String> a(Map<String, String> params) throws Exception;
        public final native void a(String tag, String message);
        public final native void a(String tag, String event, String method) throws Exception;


        // 仅上报 2001/2101，以及不含 expdata 的 2201 日志
        private void sendLogMap(Map params, String logId, long timeSession) {
            try {
                // A null map ends the task silently.
                if (params == null) {
                    return;
                }
                // For example, "2001" and "2101" pass with any params, and "2201" passes only
                // without an expdata key. "2201" with expdata, or any other id such as "3001",
                // returns here.
                if (!("2001".equals(logId) || "2101".equals(logId))) {
                    if ("2201".equals(logId) && !params.containsKey("expdata")) {
                    } else {
                        return;
                    }
                }
                // A null result for the id stops the task before any normalizing.
                Object value = a(logId);
                if (value == null) {
                    return;
                }
                Map<String, String> normalized = a(params);
                // The timestamp is stored as a decimal string under the key a() returns, replacing
                // any value already held for that key.
                normalized.put(a(), String.valueOf(timeSession));
                SparrowLog.logInfo("拦截信息：" + normalized.toString());
                a(value, normalized);
            } catch (Exception e) {
                a("LBehavor", "sendLogMap error:" + e.getMessage());
            }
        }

        private void cacheExposureViews() {
            try {
                // 曝光埋点本地缓存
                a("LBehavorCache", "instance", "cacheToLocal");
                // The second target is called only when c() returns true, and only after the first
                // call returned without throwing, since an exception jumps straight to the catch.
                if (c()) {
                    a("LBehavorCacheNew", "instance", "cacheToLocal");
                }
            } catch (Exception e) {
                a("LBehavor", "addExposureViewToCommit error:" + e.getMessage());
            }
        }
    }
}
