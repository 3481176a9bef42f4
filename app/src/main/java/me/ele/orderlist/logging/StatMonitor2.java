/*
 * Reports order-list monitoring events through AppMonitorReporter under the module name
 * "__orderlist__". Each of the two nested monitors is a lazily built singleton whose constructor
 * registers its dimension and measure keys, and whose report method turns a mutable point object
 * into DimensionValueSet and MeasureValueSet values. Callers fill a point with setters and call
 * its commit(). That calls report on the singleton unless the point is already marked committed,
 * and report marks it committed only after the upload call returns. The server API monitor also
 * sends a second metric through APFAnswers, and every report tags the build variant as debug or
 * release.
 */
package me.ele.orderlist.logging;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.orderlist.appmonitor.AppMonitorReporter;
import me.ele.base.utils.StringUtils;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public final class StatMonitor2 {

    public static final String MODULE_NAME = "__orderlist__";

    private static final String TAG = "StatMonitor";
    private static final double ZERO = 0;
    /**
     * Default string for every dimension that was never set: ApiType.UNDEF, ResultCode2.UNDEF,
     * UNDEF_CAUSE and an unset tab name all report it.
     */
    private static final String UNDEF_VALUE = "undef";

    /**
     * Dimension key shared by both monitors; its value is chosen again on each report from
     * BuildVariant.
     */
    private static final String BUILD_VARIANT_KEY = "d_build_variant";

    /**
     * Holds only constants and nested types; the constructor throws if it is ever invoked, so no
     * instance can exist.
     */
    private StatMonitor2() {
        throw new UnsupportedOperationException(TAG);
    }

    /**
     * Strings reported under d_build_variant: DEBUG when
     * me.ele.orderlist.util.BuildVariant.isDebuggable says the application is debuggable,
     * otherwise RELEASE.
     */
    enum BuildVariant {
        DEBUG("debug"), RELEASE("release");

        String value;

        BuildVariant(String value) {
            this.value = value;
        }
    }

    public enum BoolValue {
        FALSE("false"), TRUE("true");

        String value;

        BoolValue(String value) {
            this.value = value;
        }

        public static BoolValue fromBoolean(boolean flag) {
            return flag ? TRUE : FALSE;
        }
    }

    public enum ApiType {
        /**
         * The value strings fill the d_api_type and d_apitype dimensions; UNDEF is the starting
         * value in both point types.
         */
        UNDEF(UNDEF_VALUE), OUTSIDE("outside"), INSIDE("inside");

        String value;

        ApiType(String value) {
            this.value = value;
        }
    }

    /**
     * Tracks one first-frame measurement: the singleton owns a single FirstFramePoint that every
     * caller of getCurrentPoint shares and fills.
     */
    public final static class FirstFrameMonitor {

        private static final String POINT_NAME = "firstframe.overview";
        private static final String HIT_TYPE_KEY = "d_hit_type";
        private static final String API_TYPE_KEY = "d_api_type";

        private static final String FIRST_FRAME_KEY = "m_first_frame_duration";
        private static final String READ_CACHE_KEY = "m_read_cache_duration";
        private static final String REQUEST_KEY = "m_request_duration";

        /**
         * Timing fields are millisecond longs set by the caller; the getters return them as
         * doubles for the measure values.
         */
        public static class FirstFramePoint implements Serializable {

            private static final String TAG = "FirstFramePoint";
            private boolean isHitCache;
            private ApiType apiType;
            private long entryPointMillis;
            private long readCacheDuration;
            private long requestDuration;
            private long endPointMillis;
            /**
             * Guards against reporting twice; report sets it, and only an explicit
             * setCommitted(false) clears it again.
             */
            private boolean committed;

            private FirstFramePoint() {
                apiType = ApiType.UNDEF;
                committed = false;
            }

            public void setHitCache(boolean hitCache) {
                isHitCache = hitCache;
            }

            public void setApiType(ApiType apiType) {
                this.apiType = apiType;
            }

            public void setEntryPointMillis(long entryPointMillis) {
                this.entryPointMillis = entryPointMillis;
            }

            public void setReadCacheDuration(long readCacheDuration) {
                this.readCacheDuration = readCacheDuration;
            }

            public void setRequestDuration(long requestDuration) {
                this.requestDuration = requestDuration;
            }

            public void setEndPointMillis(long endPointMillis) {
                this.endPointMillis = endPointMillis;
            }

            public void setCommitted(boolean committed) {
                this.committed = committed;
            }

            public boolean isCommitted() {
                return committed;
            }

            public String getHitType() {
                // Dimension value "cache" when setHitCache(true) was called, otherwise "request",
                // including when the flag was never set.
                return isHitCache ? "cache" : "request";
            }

            public String getApiType() {
                return apiType.value;
            }

            public double getFirstFrameDuration() {
                // Elapsed time from entry to end point, e.g. entry 1000 and end 1350 give 350.0;
                // if setEndPointMillis was never called the end is 0 and the result is negative.
                return endPointMillis - entryPointMillis;
            }

            public double getReadCacheDuration() {
                return readCacheDuration;
            }

            public double getRequestDuration() {
                return requestDuration;
            }

            public void commit() {
                // Any exception from report, including from the upload call, is caught and logged,
                // and the point then stays uncommitted so a later commit can try again.
                try {
                    if (isCommitted()) {
                        return;
                    }
                    getInstance().report(this);
                } catch (Exception e) {
                    LogUtils2.logWarn(TAG, "commit exception");
                }
            }
        }

        /**
         * Created with the monitor and never replaced, so after its first successful commit every
         * later commit call returns without reporting.
         */
        private final FirstFramePoint currentPoint;

        /**
         * Runs once, on the first getInstance call, so the three dimensions and three measures are
         * registered before report can be reached through the instance.
         */
        private FirstFrameMonitor() {
            currentPoint = new FirstFramePoint();
            // -- dimensions
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(HIT_TYPE_KEY);
            dimensionSet.addDimension(API_TYPE_KEY);
            dimensionSet.addDimension(BUILD_VARIANT_KEY);
            // -- measures
            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(FIRST_FRAME_KEY);
            measureSet.addMeasure(READ_CACHE_KEY);
            measureSet.addMeasure(REQUEST_KEY);
            AppMonitorReporter.register(MODULE_NAME, POINT_NAME, dimensionSet, measureSet);
        }

        /**
         * Fills dimension and measure values from the point's getters, keyed by the same constants
         * registered in the constructor, then uploads and marks the point committed.
         */
        protected void report(@NonNull FirstFramePoint point) {
            // -- dimensions
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue(HIT_TYPE_KEY, point.getHitType());
            dimensionValueSet.setValue(API_TYPE_KEY, point.getApiType());
            // The debuggable check runs on every report rather than being stored.
            dimensionValueSet.setValue(BUILD_VARIANT_KEY, me.ele.orderlist.util.BuildVariant.isDebuggable(BaseApplication.get()) ? BuildVariant.DEBUG.value : BuildVariant.RELEASE.value);
            // -- measures
            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue(FIRST_FRAME_KEY, point.getFirstFrameDuration());
            measureValueSet.setValue(READ_CACHE_KEY, point.getReadCacheDuration());
            measureValueSet.setValue(REQUEST_KEY, point.getRequestDuration());
            // -- commit
            AppMonitorReporter.commit(MODULE_NAME, POINT_NAME, dimensionValueSet, measureValueSet);
            // Reached only if the upload call returned normally; an exception skips this and
            // leaves the point reportable.
            point.setCommitted(true);
        }

        public FirstFramePoint getCurrentPoint() {
            return currentPoint;
        }

        /**
         * The JVM initialises FirstFrameMonitorHolder, and so builds and registers the monitor, on
         * the first call here, and class initialisation runs once even when several threads call
         * at the same time.
         */
        public static FirstFrameMonitor getInstance() {
            return FirstFrameMonitorHolder.INSTANCE;
        }

        private static class FirstFrameMonitorHolder {
            private static final FirstFrameMonitor INSTANCE = new FirstFrameMonitor();

            private FirstFrameMonitorHolder() {
                throw new UnsupportedOperationException("StatMonitorLazyHolder");
            }
        }
    }

    /**
     * Unlike FirstFrameMonitor, this monitor hands out a fresh ServerApiPoint from createPoint, so
     * each API call is reported as its own row.
     */
    public final static class ServerApiMonitor {

        private static final String POINT_NAME = "serverapi.overview";
        private static final String API_TYPE_KEY = "d_apitype";
        private static final String RESULT_KEY = "d_result";
        private static final String CAUSE_KEY = "d_cause";
        private static final String LOADMORE_KEY = "d_is_loadmore";
        private static final String TAB_NAME_KEY = "d_tab_name";

        private static final String DURATION_KEY = "m_duration";
        private static final String ORDER_COUNT_KEY = "m_order_count";

        /**
         * Shared cause instances; UNDEF_CAUSE is the starting cause of every new point.
         */
        public static final FailureCause UNDEF_CAUSE = FailureCause.fromMessage(UNDEF_VALUE);
        public static final FailureCause DATA_ERROR_CAUSE = FailureCause.fromMessage("data_error");

        public enum ResultCode2 {
            UNDEF(UNDEF_VALUE), SUCCEEDED("succeeded"), FAILED("failed");

            String value;

            ResultCode2(String value) {
                this.value = value;
            }
        }

        public static class FailureCause {

            String message = UNDEF_VALUE;

            /**
             * Keeps the "undef" default unless StringUtils.isNotEmpty accepts the message, so a
             * rejected message still reports "undef".
             */
            FailureCause(String message) {
                if (StringUtils.isNotEmpty(message)) {
                    this.message = message;
                }
            }

            public static FailureCause fromMessage(String message) {
                return new FailureCause(message);
            }

            public static FailureCause fromCode(int code) {
                // For example, fromCode(500) gives the cause text "failed code(500)".
                return new FailureCause("failed code(" + code + ")");
            }
        }

        public static class ServerApiPoint implements Serializable {

            private static final String TAG = "ServerApiPoint";
            private ApiType apiType;
            private ResultCode2 result;
            private FailureCause cause;
            private BoolValue isLoadmore;
            private String tabName;
            private double duration;
            private double orderCount;
            private boolean committed;

            /**
             * Every dimension starts at an undef or false value and both measures at zero, so a
             * point committed without any setters still reports a value for every key.
             */
            private ServerApiPoint() {
                apiType = ApiType.UNDEF;
                result = ResultCode2.UNDEF;
                cause = UNDEF_CAUSE;
                isLoadmore = BoolValue.FALSE;
                tabName = UNDEF_VALUE;
                duration = ZERO;
                orderCount = ZERO;
                committed = false;
            }

            public ApiType getApiType() {
                return apiType;
            }

            public void setApiType(ApiType apiType) {
                this.apiType = apiType;
            }

            public ResultCode2 getResult() {
                return result;
            }

            public void setResult(ResultCode2 result) {
                this.result = result;
            }

            public FailureCause getCause() {
                return cause;
            }

            public void setCause(FailureCause cause) {
                this.cause = cause;
            }

            public BoolValue getIsLoadmore() {
                return isLoadmore;
            }

            public void setIsLoadmore(BoolValue isLoadmore) {
                this.isLoadmore = isLoadmore;
            }

            public String getTabName() {
                return tabName;
            }

            public void setTabName(String tabName) {
                this.tabName = tabName;
            }

            public double getDuration() {
                return duration;
            }

            public void setDuration(double duration) {
                this.duration = duration;
            }

            public double getOrderCount() {
                return orderCount;
            }

            public void setOrderCount(int orderCount) {
                // The int count is stored as a double for the measure value, e.g. 12 becomes 12.0.
                this.orderCount = orderCount;
            }

            public void setCommitted(boolean committed) {
                this.committed = committed;
            }

            public boolean isCommitted() {
                return committed;
            }

            /**
             * Same guard and exception handling as FirstFramePoint.commit: a failed report leaves
             * the point uncommitted.
             */
            public void commit() {
                try {
                    if (isCommitted()) {
                        return;
                    }
                    getInstance().report(this);
                } catch (Exception e) {
                    LogUtils2.logWarn(TAG, "commit exception");
                }
            }
        }

        /**
         * Registers six dimensions and two measures once, on the first getInstance call, before
         * any report can run.
         */
        private ServerApiMonitor() {
            // -- dimensions
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(API_TYPE_KEY);
            dimensionSet.addDimension(RESULT_KEY);
            dimensionSet.addDimension(CAUSE_KEY);
            dimensionSet.addDimension(LOADMORE_KEY);
            dimensionSet.addDimension(TAB_NAME_KEY);
            dimensionSet.addDimension(BUILD_VARIANT_KEY);
            // -- measures
            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(DURATION_KEY);
            measureSet.addMeasure(ORDER_COUNT_KEY);
            AppMonitorReporter.register(MODULE_NAME, POINT_NAME, dimensionSet, measureSet);
        }

        protected void report(@NonNull ServerApiPoint point) {
            // -- dimensions
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            // Enum and FailureCause values are read through their value and message fields; a null
            // passed to one of the setters makes these lines throw, which commit catches, leaving
            // the point uncommitted.
            dimensionValueSet.setValue(API_TYPE_KEY, point.getApiType().value);
            dimensionValueSet.setValue(RESULT_KEY, point.getResult().value);
            dimensionValueSet.setValue(CAUSE_KEY, point.getCause().message);
            dimensionValueSet.setValue(LOADMORE_KEY, point.getIsLoadmore().value);
            dimensionValueSet.setValue(TAB_NAME_KEY, point.getTabName());
            dimensionValueSet.setValue(BUILD_VARIANT_KEY, me.ele.orderlist.util.BuildVariant.isDebuggable(BaseApplication.get()) ? BuildVariant.DEBUG.value : BuildVariant.RELEASE.value);
            // -- measures
            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue(DURATION_KEY, point.getDuration());
            measureValueSet.setValue(ORDER_COUNT_KEY, point.getOrderCount());
            // -- commit
            AppMonitorReporter.commit(MODULE_NAME, POINT_NAME, dimensionValueSet, measureValueSet);

            // -- custom log
            try {
                // Second metric: m_result is 1 only for SUCCEEDED, so UNDEF counts as a failure,
                // and d_cause carries the cause message only when the result is not a success.
                boolean isSuccess = point.getResult() == ResultCode2.SUCCEEDED;
                Map<String, Number> measures = new HashMap<>();
                measures.put(DURATION_KEY, point.getDuration());
                measures.put("m_result", isSuccess ? 1 : 0);

                Map<String, String> dimensions = new HashMap<>();
                dimensions.put("d_tabName", point.tabName);
                dimensions.put("d_cause", isSuccess ? "" : point.getCause().message);
                dimensions.put(BUILD_VARIANT_KEY, me.ele.orderlist.util.BuildVariant.isDebuggable(BaseApplication.get()) ? BuildVariant.DEBUG.value : BuildVariant.RELEASE.value);

                String aliasName = "EODNewListEMonitor";
                Map<String, Object> extras = new HashMap<>();
                // Sent under its own metric name, with an alias and an empty extras map, at Info
                // level.
                APFAnswers.getInstance().trackMetricWithType("OrderListNetworkEMonitor",
                        measures, dimensions, extras, aliasName, LogLevel2.Info);
            } catch (Exception e) {
                // Failures in the second metric are only logged, so they never stop the point from
                // being marked committed.
                LogUtils2.logInfo(TAG, "logCustom error, e=" + e);
            }
            // Runs after both the upload and the second metric, so a point counts as committed
            // only once the AppMonitor upload has returned.
            point.setCommitted(true);
        }

        private static class ServerApiMonitorHolder {
            private static final ServerApiMonitor INSTANCE = new ServerApiMonitor();

            private ServerApiMonitorHolder() {
                throw new UnsupportedOperationException("StatMonitorLazyHolder");
            }
        }

        /**
         * Each call returns a new point holding the defaults; the caller keeps it, fills it, and
         * commits it.
         */
        public static ServerApiPoint createPoint() {
            return new ServerApiPoint();
        }

        public static ServerApiMonitor getInstance() {
            return ServerApiMonitorHolder.INSTANCE;
        }
    }
}
