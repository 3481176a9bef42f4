/*
 * Reports monitoring alarms from Mist nodes to SlsTracker. invoke reads the failure, module,
 * point, errorCode, errorMsg and params entries of a monitorAlarm: argument map through the static
 * getters. It passes them to reportAlarm under the fixed WMShopGuide tag. reportAlarm builds an
 * AlarmReport with AlarmReportBuilder and sends it as a timing entry, so other code can also call
 * it directly with its own tag. The getters share one rule: a missing or mistyped entry yields
 * null, false or an empty string instead of an exception.
 */
package me.ele.component.mist.action;

import android.text.TextUtils;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.sls.SlsTracker;

public class MonitorAlarmAction implements NodeAction {

    public static final String ACTION_NAME = "monitorAlarm:";

    private static final String ALARM_TAG = "WMShopGuide";

    @Override
    public void invoke(NodeEvent nodeEvent, String actionName, Object args) {
        if (args == null || nodeEvent.view == null) {
            return;
        }


        if (args instanceof Map) {
            Map<String, Object> alarm = (Map<String, Object>) args;
            // Only a Boolean true under failure marks the alarm as failed. A missing key or the
            // string "true" counts as success.
            boolean success = !getBoolean(alarm, "failure");
            // getStringValue returns an empty string for a missing key, so these four values are
            // never null here.
            String module = (String) getStringValue(alarm, "module");
            String point = (String) getStringValue(alarm, "point");
            String code = (String) getStringValue(alarm, "errorCode");
            String message = (String) getStringValue(alarm, "errorMsg");
            Map<String, Object> params = getMap(alarm, "params");
            reportAlarm(ALARM_TAG, success, module, point, code, message, params);
        }


    }

    /**
     * The success flag is sent twice: as successValue 1 or 0, and as the string field success "1"
     * or "0". reportNow stays false because this method never calls its setter.
     */
    public static void reportAlarm(String tag, boolean success, String module, String point, String code,
                                   String message, Map<String, Object> params) {
        AlarmReport.builder()
                .setName(tag)
                .setSuccessValue(success ? 1 : 0)
                .addFields(params)
                .addStringField("module", module)
                .addStringField("point", point)
                .addStringField("success", success ? "1" : "0")
                .addStringField("code", code)
                .addStringField("message", message)
                .build().send();
    }

    /**
     * Returns null unless the entry is a Map.
     */
    public static Map getMap(Map args, String param) {
        Object obj = args.get(param);
        if (obj != null && obj instanceof Map) {
            return (Map) obj;
        }
        return null;
    }

    /**
     * Returns null for arguments that are not a map. For a map it delegates to getStringValue, so
     * a missing key gives an empty string.
     */
    public static String getString(Object args, String param) {
        if (args instanceof Map) {
            return getStringValue((Map) args, param);
        }
        return null;
    }

    public static String getStringValue(Map args, String param) {
        Object obj = args.get(param);
        if (obj != null) {
            return obj.toString();
        }
        return "";
    }

    /**
     * Returns false for a missing entry or for any value that is not a Boolean, such as the number
     * 1.
     */
    public static boolean getBoolean(Map args, String param) {
        Object obj = args.get(param);
        if (obj != null && obj instanceof Boolean) {
            return ((Boolean) obj).booleanValue();
        }
        return false;
    }

    @Override
    public String name() {
        return ACTION_NAME;
    }

    /**
     * Holds the values collected by AlarmReportBuilder until send passes them to
     * SlsTracker.trackTiming.
     */
    public static class AlarmReport {
        private String name;

        private boolean reportNow;

        private long successValue;

        private HashMap<String, Object> params = new HashMap<>();

        private HashMap<String, String> stringParams = new HashMap<>();

        /**
         * The maps are stored as given, so a built report shares them with its builder.
         */
        public AlarmReport(String name, long successValue, HashMap<String, Object> params, HashMap<String, String> stringParams, boolean reportNow) {
            this.name = name;
            this.successValue = successValue;
            this.params = params;
            this.stringParams = stringParams;
            this.reportNow = reportNow;
        }

        public void send() {
            SlsTracker.getInstance().trackTiming(name, successValue, params, stringParams, reportNow);
        }


        public static AlarmReportBuilder builder() {
            return new AlarmReportBuilder();
        }

        public static class AlarmReportBuilder {
            private String name;

            private boolean reportNow;

            private long successValue;

            private HashMap<String, Object> params = new HashMap<>();

            private HashMap<String, String> stringParams = new HashMap<>();

            private AlarmReportBuilder() {
            }

            public AlarmReportBuilder setName(String name) {
                this.name = name;
                return this;
            }

            public AlarmReportBuilder setSuccessValue(long successValue) {
                this.successValue = successValue;
                return this;
            }

            public AlarmReportBuilder setReportNow(boolean reportNow) {
                this.reportNow = reportNow;
                return this;
            }

            /**
             * Empty or null keys are dropped silently; a null value is still stored.
             */
            public AlarmReportBuilder addField(String k, Object v) {
                if (!TextUtils.isEmpty(k)) {
                    params.put(k, v);
                }
                return this;
            }

            /**
             * A null map is ignored. Otherwise its entries are merged in and overwrite earlier
             * fields that have the same key.
             */
            public AlarmReportBuilder addFields(Map<String, Object> params) {
                if (params != null) {
                    this.params.putAll(params);
                }
                return this;
            }

            public AlarmReportBuilder addStringField(String k, String v) {
                if (!TextUtils.isEmpty(k)) {
                    stringParams.put(k, v);
                }
                return this;
            }

            public AlarmReport build() {
                return new AlarmReport(name, successValue, params, stringParams, reportNow);
            }
        }
    }
}
