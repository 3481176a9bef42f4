/*
 * Builds monitoring events with chained calls and hands them to the RVMonitor found through
 * RVProxy, also writing the extra data to the debug log. A caller starts with event(eventId),
 * chains bindApp, level and append to fill the event, then calls send. Each Event owns its own
 * extra-data map.
 */
package com.alibaba.ariver.commonability.core.util;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class Monitor {
    private static final String TAG = "CommonAbility#Monitor";
    private static final String DEFAULT_BIZ_TYPE = "middle";


    public static final int HIGH = 1;
    public static final int MEDIUM = 2;
    public static final int LOW = 3;

    /**
     * Source-only marker documenting that a level argument should be HIGH, MEDIUM or LOW; nothing
     * checks the value at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Level {}


    public static Event event(String eventId) {
        return new Event(eventId);
    }

    public static class Event {

        int level;
        String eventId;
        String bizType;
        Map<String, String> extraData;

        Event(String eventId) {
            this(eventId, DEFAULT_BIZ_TYPE);
        }

        Event(String eventId, String bizType) {
            this.eventId = eventId;
            this.bizType = bizType;
            this.extraData = new HashMap<>();
            // Level defaults to HIGH until level() changes it.
            this.level = HIGH;
        }

        public Event bindApp(String appId){
            // An empty or null app id leaves the map unchanged.
            if (!TextUtils.isEmpty(appId)) {
                extraData.put("source_appid", appId);
            }
            return this;
        }

        public Event level(@Level int level) {
            this.level = level;
            return this;
        }

        /**
         * 设置监控额外数据
         */
        public Event append(String key, Object val) {

            if (val == null) {
                return this;
            }

            // Values are stored as strings, null values are dropped, and a repeated key replaces
            // the earlier value.
            extraData.put(key, String.valueOf(val));

            return this;
        }

        public void send() {
            RVMonitor rvMonitor = RVProxy.get(RVMonitor.class);
            // With no RVMonitor registered, the event is discarded and nothing is logged.
            if (rvMonitor == null) {
                return;
            }
            rvMonitor.event(eventId, bizType, level, extraData);

            if (extraData != null && !extraData.isEmpty()) {
                // Logged as key:value; pairs, for example "source_appid:a1;count:3;", in HashMap
                // iteration order.
                StringBuilder logBuilder = new StringBuilder();
                for (Map.Entry<String, String> entry : extraData.entrySet()) {
                    logBuilder.append(entry.getKey());
                    logBuilder.append(":");
                    logBuilder.append(entry.getValue());
                    logBuilder.append(";");
                }
                RVLogger.d(TAG, logBuilder.toString());
            }
        }

    }
}
