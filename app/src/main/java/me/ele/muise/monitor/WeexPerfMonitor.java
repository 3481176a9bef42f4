/*
 * Collects page performance figures through a chained builder and sends them to APFAnswers as a
 * single Info event under the "eleme_weex" module. newBuilder starts a PerfBuilder tagged with the
 * page name. Setters fill three maps of numbers, strings and extras, and report sends them. After
 * one successful report, later calls do nothing.
 */
package me.ele.muise.monitor;

import java.util.HashMap;
import java.util.Map;

import me.ele.pkg_sdk.io.Logger2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class WeexPerfMonitor {

    private final static String MODULE_NAME = "eleme_weex";

    private final static String PAGE_PERF_MODULE = "eleme_weex_page_performance";

    private final static String ROUTER_INIT_TIME_KEY = "router_init_time";

    private final static String JS_EXECUTE_TIME_KEY = "js_execute_time";

    private final static String RENDER_TIME_KEY = "render_time";

    private final static String TOTAL_TIME_KEY = "total_time";

    private static final String WLM_DOWNLOAD_TIME_KEY = "wlm_download_time";

    private static final String WLM_CACHE_HIT_KEY = "wlm_cache_hit";

    private static final String IS_UNICORN_KEY = "is_unicorn";

    public static PerfBuilder newBuilder(String pageName) {
        return new PerfBuilder(pageName);
    }

    public static class PerfBuilder {

        /**
         * startTime and endTime are only stored here. report does not include them in the event.
         */
        public long startTime;
        public long endTime;

        /**
         * numbers is private, while extras, strings and reported are protected, so a subclass can
         * reach every map except the numeric one.
         */
        private HashMap<String, Number> numbers = new HashMap<>();

        protected HashMap<String, Object> extras = new HashMap<>();

        protected HashMap<String, String> strings = new HashMap<>();

        protected boolean reported;

        /**
         * The page name sits in strings, so putString("pageName", …) or putAllStrings can replace
         * it.
         */
        public PerfBuilder(String pageName) {
            strings.put("pageName", pageName);
        }

        public PerfBuilder withRouterInitTime(Number routerInitTime) {
            numbers.put(ROUTER_INIT_TIME_KEY, routerInitTime);
            return this;
        }

        public PerfBuilder withJsExecuteTime(Number jsExecuteTime) {
            numbers.put(JS_EXECUTE_TIME_KEY, jsExecuteTime);
            return this;
        }

        public PerfBuilder withRenderTime(Number renderTime) {
            numbers.put(RENDER_TIME_KEY, renderTime);
            return this;
        }

        public PerfBuilder withTotalTime(Number totalTime) {
            numbers.put(TOTAL_TIME_KEY, totalTime);
            return this;
        }

        public PerfBuilder withWlmDownloadTime(Number wlmDownloadTime) {
            numbers.put(WLM_DOWNLOAD_TIME_KEY, wlmDownloadTime);
            return this;
        }

        /**
         * The generic puts share maps with the typed setters, so putNumber("render_time", 5)
         * replaces a value set by withRenderTime, and the reverse also holds.
         */
        public PerfBuilder putNumber(String key, Number value) {
            numbers.put(key, value);
            return this;
        }

        public PerfBuilder putAllNumbers(Map<String, ? extends Number> src) {
            numbers.putAll(src);
            return this;
        }

        /**
         * Booleans are sent as "1" or "0" strings rather than numbers.
         */
        public PerfBuilder withWlmCacheHit(boolean cacheHit) {
            strings.put(WLM_CACHE_HIT_KEY, cacheHit ? "1" : "0");
            return this;
        }

        public PerfBuilder withIsUnicorn(boolean isUnicorn) {
            strings.put(IS_UNICORN_KEY, isUnicorn ? "1" : "0");
            return this;
        }

        public PerfBuilder putString(String key, String value) {
            strings.put(key, value);
            return this;
        }

        public PerfBuilder putAllStrings(Map<String, String> src) {
            strings.putAll(src);
            return this;
        }

        public PerfBuilder putExtra(String key, Object value) {
            extras.put(key, value);
            return this;
        }

        public PerfBuilder putAllExtras(Map<String, Object> src) {
            extras.putAll(src);
            return this;
        }

        public PerfBuilder setStartTime(long start) {
            startTime = start;
            return this;
        }

        public PerfBuilder setEndTime(long end) {
            endTime = end;
            return this;
        }

        /**
         * Exceptions are logged, not thrown. Because reported is set only after the send returns,
         * a failed report can be retried by calling report again.
         */
        public void report() {
            try {
                // Once an event has been sent, values added afterwards are never sent by this
                // builder.
                if (reported) {
                    return;
                }

                APFAnswers.getInstance().trackWebImageWithBuilder(
                        PAGE_PERF_MODULE,
                        numbers,
                        strings,
                        extras,
                        MODULE_NAME,
                        LogLevel2.Info
                );
                reported = true;
            } catch (Exception e) {
                Logger2.d("WeexMonitor", "WeexMonitor.log, e=" + e);
            }
        }
    }
}
