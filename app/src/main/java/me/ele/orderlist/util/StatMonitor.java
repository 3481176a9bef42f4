/*
 * Records order-list telemetry for two monitor pages: server API calls and first-frame timing.
 * Each page's dimension and measure schema is registered once with AppMonitorHelper when its
 * lazily held singleton is built. Callers fill a point through setters and call commit, which
 * passes the point to the singleton's report. Report turns the point into a dimension/measure
 * pair, commits it and marks the point committed, so later commits do nothing. A ServerApiPoint
 * comes fresh from newPoint, while FirstFrameStat hands every caller the same FirstFramePoint;
 * server reports also go to APFAnswers as a metric with a 1/0 success flag.
 */
package me.ele.orderlist.util;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.io.Serializable;
import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils;
import me.ele.orderlist.monitor.AppMonitorHelper;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public final class StatMonitor {
    public static final String MODULE_NAME = "__orderlist__";
    private static final String TAG = "StatMonitor";
    private static final double ZERO_DURATION = 0d;
    /**
     * Default for every unset string dimension, so a report carries "undef" rather than an empty
     * or null value.
     */
    private static final String UNDEF_VALUE = "undef";
    /**
     * Shared by both pages, and set on each report from the debuggable state of the application.
     */
    private static final String BUILD_VARIANT_KEY = "d_build_variant";
    /**
     * Throwing here means no instance is ever produced, even by reflection; the class is only a
     * namespace for the nested stats and shared keys.
     */
    private StatMonitor() {
        throw new UnsupportedOperationException("StatMonitor");
    }

    /**
     * This nested enum shadows the same-package class of the same simple name, which is why the
     * report methods spell out me.ele.orderlist.util.BuildVariant to reach isDebuggable.
     */
    enum BuildVariant {
        DEBUG("debug"), RELEASE("release");
        String value;

        BuildVariant(String value) {
            this.value = value;
        }
    }

    /**
     * Converts a boolean to the string that goes into a dimension value; fromBoolean lets callers
     * pass a plain boolean.
     */
    public enum BoolValue {
        FALSE("false"), TRUE("true");
        String value;

        BoolValue(String value) {
            this.value = value;
        }

        public static BoolValue fromBoolean(boolean bool) {
            return bool ? TRUE : FALSE;
        }
    }

    public enum ApiType {
        UNDEF(UNDEF_VALUE),
        OUTSIDE("outside"),
        INSIDE("inside");
        String value;

        ApiType(String value) {
            this.value = value;
        }
    }

    public static final class ServerApiStat {
        /**
         * Holder idiom: the JVM initialises this class, and so builds INSTANCE and registers the
         * page, exactly once and thread-safely on the first getInstance call. Calling newPoint
         * does not trigger it.
         */
        private final static class ServerApiHolder {
            private final static ServerApiStat INSTANCE = new ServerApiStat();

            private ServerApiHolder() {
                throw new UnsupportedOperationException("StatMonitorLazyHolder");
            }
        }

        public enum ServerResult {
            UNDEF(UNDEF_VALUE),
            SUCCEEDED("succeeded"),
            FAILED("failed");
            String value;

            ServerResult(String value) {
                this.value = value;
            }
        }

        /**
         * A cause whose string is null or empty falls back to "undef". Instances are not cached,
         * so a cause is identified by its value, not by identity. For example, fromCode(404)
         * yields "failed code(404)".
         */
        public static class ErrorCause {
            String value = UNDEF_VALUE;

            ErrorCause(String value) {
                if (StringUtils.isNotEmpty(value)) {
                    this.value = value;
                }
            }

            public static ErrorCause fromString(String value) {
                return new ErrorCause(value);
            }

            public static ErrorCause fromCode(int code) {
                return new ErrorCause("failed code(" + code + ")");
            }
        }

        public static final ErrorCause UNDEF_CAUSE = ErrorCause.fromString(UNDEF_VALUE);
        public static final ErrorCause DATA_ERROR_CAUSE = ErrorCause.fromString("data_error");

        private static final String SERVER_API_PAGE = "serverapi.overview";

        /**
         * Keys starting with d_ are dimensions and keys starting with m_ are measures. The same
         * strings are used in registration and in report, so they must stay in step.
         */
        private static final String API_TYPE_KEY = "d_apitype";
        private static final String RESULT_KEY = "d_result";
        private static final String CAUSE_KEY = "d_cause";
        private static final String IS_LOADMORE_KEY = "d_is_loadmore";
        private static final String TAB_NAME_KEY = "d_tab_name";
        private static final String DURATION_KEY = "m_duration";
        private static final String ORDER_COUNT_KEY = "m_order_count";

        /**
         * Declares the schema for the server API page. Every key that report sets later must
         * appear here.
         */
        private ServerApiStat() {
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(API_TYPE_KEY);
            dimensionSet.addDimension(RESULT_KEY);
            dimensionSet.addDimension(CAUSE_KEY);
            dimensionSet.addDimension(IS_LOADMORE_KEY);
            dimensionSet.addDimension(TAB_NAME_KEY);
            dimensionSet.addDimension(BUILD_VARIANT_KEY);

            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(DURATION_KEY);
            measureSet.addMeasure(ORDER_COUNT_KEY);

            AppMonitorHelper.register(MODULE_NAME, SERVER_API_PAGE, dimensionSet, measureSet);
        }

        public static ServerApiPoint newPoint() {
            return new ServerApiPoint();
        }

        /**
         * The AppMonitor commit runs first and is not guarded, so if it throws, the exception
         * reaches ServerApiPoint.commit and the point stays uncommitted. The APFAnswers block is
         * guarded, so its failure only logs and still lets the point be marked committed.
         */
        protected void report(@NonNull ServerApiPoint serverApiPoint) {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue(API_TYPE_KEY, serverApiPoint.getApiType().value);
            dimensionValueSet.setValue(RESULT_KEY, serverApiPoint.getResult().value);
            dimensionValueSet.setValue(CAUSE_KEY, serverApiPoint.getCause().value);
            dimensionValueSet.setValue(IS_LOADMORE_KEY, serverApiPoint.getIsLoadmore().value);
            dimensionValueSet.setValue(TAB_NAME_KEY, serverApiPoint.getTabName());
            dimensionValueSet.setValue(BUILD_VARIANT_KEY,
                    me.ele.orderlist.util.BuildVariant.isDebuggable(BaseApplication.get()) ? BuildVariant.DEBUG.value
                            : BuildVariant.RELEASE.value);

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue(DURATION_KEY, serverApiPoint.getDuration());
            measureValueSet.setValue(ORDER_COUNT_KEY, serverApiPoint.getOrderCount());

            AppMonitorHelper.commit(MODULE_NAME, SERVER_API_PAGE, dimensionValueSet, measureValueSet);

            try {
                // Only SUCCEEDED counts as success; both FAILED and UNDEF give m_result 0.
                boolean isSuccess = serverApiPoint.getResult() == ServerResult.SUCCEEDED;
                HashMap<String, Number> mainDataMap = new HashMap<>();
                mainDataMap.put(DURATION_KEY, serverApiPoint.getDuration());
                mainDataMap.put("m_result", isSuccess ? 1 : 0);

                HashMap<String, String> subDataMap = new HashMap<>();
                // This sink labels the tab as "d_tabName", not the "d_tab_name" key used for the
                // monitor page above.
                subDataMap.put("d_tabName", serverApiPoint.tabName);
                // On success the cause is sent empty even if one was set; on failure its value is
                // sent, such as "data_error".
                subDataMap.put(CAUSE_KEY, isSuccess ? "" : serverApiPoint.getCause().value);
                subDataMap.put(BUILD_VARIANT_KEY,
                        me.ele.orderlist.util.BuildVariant.isDebuggable(BaseApplication.get()) ? BuildVariant.DEBUG.value
                                : BuildVariant.RELEASE.value);
                // No quotation data is sent, so an empty map goes in this slot.
                HashMap<String, Object> subCube2QuotationMap = new HashMap<>();
                APFAnswers.getInstance().trackMetricWithType("OrderListNetworkEMonitor", mainDataMap, subDataMap, subCube2QuotationMap, "EODNewListEMonitor", LogLevel2.Info);
            }catch (Exception ignore){
                LogUtils2.info(TAG, "logCustom error, e=" + ignore);
            }

            // Reached only after the AppMonitor commit has returned; this marks the point done so
            // its commit becomes a no-op.
            serverApiPoint.setCommitted(true);
        }

        public static ServerApiStat getInstance() {
            return ServerApiHolder.INSTANCE;
        }

        /**
         * A single API call's record. Untouched fields report as undef, false, "undef" and 0.
         */
        public static class ServerApiPoint implements Serializable {
            private static final String TAG = "ServerApiPoint";
            private ApiType apiType = ApiType.UNDEF;
            private ServerResult result = ServerResult.UNDEF;
            private ErrorCause cause = UNDEF_CAUSE;
            private BoolValue isLoadmore = BoolValue.FALSE;
            private String tabName = UNDEF_VALUE;
            private double duration = ZERO_DURATION;
            /**
             * Stored as a double because it is reported as a measure; the setter takes an int and
             * widens it.
             */
            private double orderCount = ZERO_DURATION;
            /**
             * Set only by report or by an explicit setCommitted; commit checks it to avoid a
             * second report.
             */
            private boolean committed = false;

            private ServerApiPoint() {
            }

            public ApiType getApiType() {
                return apiType;
            }

            public void setApiType(ApiType apiType) {
                this.apiType = apiType;
            }

            public ServerResult getResult() {
                return result;
            }

            public void setResult(ServerResult result) {
                this.result = result;
            }

            public ErrorCause getCause() {
                return cause;
            }

            public void setCause(ErrorCause cause) {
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

            /**
             * The int is widened to double on assignment, so for example 20 is stored as 20.0.
             */
            public void setOrderCount(int orderCount) {
                this.orderCount = orderCount;
            }

            /**
             * Public, so a caller can set it to false to allow a second report, or to true in
             * advance to suppress reporting.
             */
            public void setCommitted(boolean committed) {
                this.committed = committed;
            }

            public boolean isCommitted() {
                return committed;
            }

            /**
             * One-shot. Exceptions from report, including registration failures on first use, are
             * logged and swallowed. The point then stays uncommitted, so a later commit retries.
             */
            public void commit() {
                try {
                    if (isCommitted()) {
                        return;
                    }

                    ServerApiStat.getInstance().report(this);
                } catch (Exception ignore) {
                    LogUtils2.warn(TAG, "commit exception");
                }
            }
        }
    }

    /**
     * Reports a single first-frame measurement per process through one shared point.
     */
    public static final class FirstFrameStat {
        private static final String PAGE_NAME = "firstframe.overview";

        private static final String HIT_TYPE_KEY = "d_hit_type";
        private static final String API_TYPE_KEY = "d_api_type";
        private static final String FIRST_FRAME_DURATION_KEY = "m_first_frame_duration";
        private static final String READ_CACHE_DURATION_KEY = "m_read_cache_duration";
        private static final String REQUEST_DURATION_KEY = "m_request_duration";

        /**
         * Created with the singleton and returned by getPoint, so all callers write into the same
         * instance. Once it is committed, later commits are ignored unless setCommitted(false) is
         * called.
         */
        private final FirstFramePoint point = new FirstFramePoint();

        private final static class FirstFrameHolder {
            private final static FirstFrameStat INSTANCE = new FirstFrameStat();

            private FirstFrameHolder() {
                throw new UnsupportedOperationException("StatMonitorLazyHolder");
            }
        }

        /**
         * Registers this page's schema on first getInstance. That happens before getPoint can be
         * reached, because getPoint is an instance method.
         */
        private FirstFrameStat() {
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(HIT_TYPE_KEY);
            dimensionSet.addDimension(API_TYPE_KEY);
            dimensionSet.addDimension(BUILD_VARIANT_KEY);

            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(FIRST_FRAME_DURATION_KEY);
            measureSet.addMeasure(READ_CACHE_DURATION_KEY);
            measureSet.addMeasure(REQUEST_DURATION_KEY);

            AppMonitorHelper.register(MODULE_NAME, PAGE_NAME, dimensionSet, measureSet);
        }

        /**
         * Nothing here catches exceptions; FirstFramePoint.commit absorbs them, and the point
         * stays uncommitted if the monitor commit throws.
         */
        protected void report(@NonNull FirstFramePoint firstFramePoint) {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue(HIT_TYPE_KEY, firstFramePoint.getHitType());
            dimensionValueSet.setValue(API_TYPE_KEY, firstFramePoint.getApiType());
            dimensionValueSet.setValue(BUILD_VARIANT_KEY,
                    me.ele.orderlist.util.BuildVariant.isDebuggable(BaseApplication.get()) ? BuildVariant.DEBUG.value
                            : BuildVariant.RELEASE.value);

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue(FIRST_FRAME_DURATION_KEY, firstFramePoint.getFirstFrameDuration());
            measureValueSet.setValue(READ_CACHE_DURATION_KEY, firstFramePoint.getReadCacheDuration());
            measureValueSet.setValue(REQUEST_DURATION_KEY, firstFramePoint.getRequestDuration());

            AppMonitorHelper.commit(MODULE_NAME, PAGE_NAME, dimensionValueSet, measureValueSet);

            firstFramePoint.setCommitted(true);
        }

        public FirstFramePoint getPoint() {
            return point;
        }

        public static FirstFrameStat getInstance() {
            return FirstFrameHolder.INSTANCE;
        }

        public static class FirstFramePoint implements Serializable {
            private static final String TAG = "FirstFramePoint";
            private ApiType apiType = ApiType.UNDEF;
            /**
             * Reported as the hit type "cache" when true and "request" when false; it defaults to
             * false, which reports "request".
             */
            private boolean isHitCache;
            /**
             * Start and end timestamps in milliseconds; the reported first-frame duration is their
             * difference.
             */
            private long entryPointMillis;
            private long readCacheDuration;
            private long requestDuration;
            private long endPointMillis;
            private boolean committed = false;

            private FirstFramePoint() {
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

            /**
             * Maps the cache-hit flag to the two dimension strings this page reports.
             */
            public String getHitType() {
                return isHitCache ? "cache" : "request";
            }

            public String getApiType() {
                return apiType.value;
            }

            /**
             * The subtraction is done in long and then widened. For example, entry 1000 and end
             * 1850 give 850.0.
             */
            public double getFirstFrameDuration() {
                return endPointMillis - entryPointMillis;
            }

            public double getReadCacheDuration() {
                return readCacheDuration;
            }

            public double getRequestDuration() {
                return requestDuration;
            }

            /**
             * Same one-shot rule as ServerApiPoint.commit: a report that throws is logged and
             * leaves the point uncommitted.
             */
            public void commit() {
                try {
                    if (isCommitted()) {
                        return;
                    }

                    FirstFrameStat.getInstance().report(this);
                } catch (Exception ignore) {
                    LogUtils2.warn(TAG, "commit exception");
                }
            }
        }
    }
}
