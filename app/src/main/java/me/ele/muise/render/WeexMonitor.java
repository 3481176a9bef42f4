/*
 * Collects performance figures for one rendered page and sends them as a single metric through
 * APFAnswers. Callers obtain a Builder from newBuilder with a page name, chain setters that fill
 * three maps (numeric timings, string tags and free-form extras), then call report(). The named
 * setters only store values under fixed keys, the same as putTiming or putTag would. report()
 * passes all three maps with a shared event name and app name, and a flag keeps a builder from
 * sending twice once a send has succeeded.
 */
package me.ele.muise.render;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.pkg_sdk.util.PkgLog;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class WeexMonitor {
    /**
     * Each method checks this with AndroidInstantRuntime.support for its own key; when accepted,
     * the arguments (with this first for instance methods) go to ipc$dispatch and its result is
     * returned, so the method body never runs.
     */
    private static transient IpChange $ipChange;
    private final static String appName = "eleme_weex";
    /**
     * Every report from every builder is recorded under this event name and appName, so pages are
     * told apart only by their pageName tag.
     */
    private final static String perfEventName = "eleme_weex_page_performance";

    /**
     * A builder is meant for one page load; the maps are not synchronized, so filling it from
     * several threads at once needs outside locking.
     */
    public static class Builder {
        private static transient IpChange $ipChange;
        public long startTime;
        public long endTime;

        private final static String routerInitTimeKey = "router_init_time";
        private final static String jsExecuteTimeKey = "js_execute_time";
        private final static String renderTimeKey = "render_time";
        private final static String totalTimeKey = "total_time";
        private final static String wlmDownloadTimeKey = "wlm_download_time";
        private final static String wlmCacheHitKey = "wlm_cache_hit";
        private final static String isUnicornKey = "is_unicorn";

        /**
         * Keys are free-form, and the fixed keys below are just the ones with setters; a later put
         * with the same key replaces the earlier value, e.g. setTotalTime(120) then
         * putTiming("total_time", 150) sends 150.
         */
        private HashMap<String, Number> timings = new HashMap<>();
        protected HashMap<String, Object> extras = new HashMap<>();
        /**
         * Tags carry strings only, so booleans are encoded as "1" or "0" before they land here.
         */
        protected HashMap<String, String> tags = new HashMap<>();

        protected boolean sent;

        /**
         * The page name is stored as an ordinary tag, so putTag("pageName", ...) or putAllTags
         * with that key later replaces it.
         */
        public Builder(String pageName) {
            tags.put("pageName", pageName);
        }

        public Builder setRouterInitTime(Number routerInitTime) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25878")) {
                return (Builder) change.ipc$dispatch("25878", new Object[]{this, routerInitTime});
            }
            timings.put(routerInitTimeKey, routerInitTime);
            return this;
        }

        public Builder setJsExecuteTime(Number jsExecuteTime) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25854")) {
                return (Builder) change.ipc$dispatch("25854", new Object[]{this, jsExecuteTime});
            }
            timings.put(jsExecuteTimeKey, jsExecuteTime);
            return this;
        }

        public Builder setRenderTime(Number renderTime) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25870")) {
                return (Builder) change.ipc$dispatch("25870", new Object[]{this, renderTime});
            }
            timings.put(renderTimeKey, renderTime);
            return this;
        }

        public Builder setTotalTime(Number totalTime) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25893")) {
                return (Builder) change.ipc$dispatch("25893", new Object[]{this, totalTime});
            }
            timings.put(totalTimeKey, totalTime);
            return this;
        }

        public Builder setWlmDownloadTime(Number wlmDownloadTime) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25897")) {
                return (Builder) change.ipc$dispatch("25897", new Object[]{this, wlmDownloadTime});
            }
            timings.put(wlmDownloadTimeKey, wlmDownloadTime);
            return this;
        }

        /**
         * Takes any key, including the fixed ones, so it can override a value set by a named
         * setter or be overridden by one called afterwards.
         */
        public Builder putTiming(String key, Number value) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25841")) {
                return (Builder) change.ipc$dispatch("25841", new Object[]{this, key, value});
            }
            timings.put(key, value);
            return this;
        }

        public Builder putAllTimings(Map<String, Number> timings) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25838")) {
                return (Builder) change.ipc$dispatch("25838", new Object[]{this, timings});
            }
            // Copies every entry of the argument over the current map; entries with matching keys
            // replace existing ones, and a null map throws from HashMap.putAll.
            this.timings.putAll(timings);
            return this;
        }

        public Builder setWlmCacheHit(boolean isHit) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25903")) {
                return (Builder) change.ipc$dispatch("25903", new Object[]{this, isHit});
            }
            // Stored as a tag rather than a timing, so true becomes the string "1" and false "0".
            tags.put(wlmCacheHitKey, isHit ? "1" : "0");
            return this;
        }

        public Builder setUnicorn(boolean isUnicorn) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25847")) {
                return (Builder) change.ipc$dispatch("25847", new Object[]{this, isUnicorn});
            }
            tags.put(isUnicornKey, isUnicorn? "1" : "0");
            return this;
        }

        public Builder putTag(String key, String value) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25883")) {
                return (Builder) change.ipc$dispatch("25883", new Object[]{this, key, value});
            }
            tags.put(key, value);
            return this;
        }

        public Builder putAllTags(Map<String, String> tags) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25885")) {
                return (Builder) change.ipc$dispatch("25885", new Object[]{this, tags});
            }
            // Same merge rule as putAllTimings: incoming keys win, including pageName.
            this.tags.putAll(tags);
            return this;
        }

        public Builder putExtra(String key, Object value) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25824")) {
                return (Builder) change.ipc$dispatch("25824", new Object[]{this, key, value});
            }
            extras.put(key, value);
            return this;
        }

        public Builder putAllExtras(Map<String, Object> extras) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25834")) {
                return (Builder) change.ipc$dispatch("25834", new Object[]{this, extras});
            }
            // Extras accept any object type; the maps are handed over as they stand in report().
            this.extras.putAll(extras);
            return this;
        }

        public Builder setStartTime(long startTime) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25862")) {
                return (Builder) change.ipc$dispatch("25862", new Object[]{this, startTime});
            }
            // These public fields are set only here and in setEndTime; report() does not read
            // them.
            this.startTime = startTime;
            return this;
        }

        public Builder setEndTime(long endTime) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25874")) {
                return (Builder) change.ipc$dispatch("25874", new Object[]{this, endTime});
            }
            this.endTime = endTime;
            return this;
        }

        public void report() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25868")) {
                change.ipc$dispatch("25868", new Object[]{this});
                return;
            }
            try {
                // Each builder reports at most once.
                if (sent) {
                    return;
                }
                // The builder's own maps are passed at Info level, so whatever they hold at this
                // moment is what gets recorded.
                APFAnswers.getInstance()
                        .recordMetricWithModifier(perfEventName, timings, tags, extras,
                                appName, LogLevel2.Info);
                // Set only after the record call returns, so if it throws the flag stays false and
                // a later report() call tries again.
                sent = true;

            } catch (Exception e) {
                // Any exception is caught and written to the debug log only, so report() never
                // fails for the caller and a failed send shows nowhere else.
                PkgLog.logDebug("WeexMonitor", "WeexMonitor.log, e=" + e);
            }
        }
    }

    /**
     * Static entry point; equivalent to new Builder(pageName) unless the dispatch hook takes over.
     */
    public static Builder newBuilder(String pageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25808")) {
            return (Builder) change.ipc$dispatch("25808", new Object[]{pageName});
        }
        return new Builder(pageName);
    }
}
