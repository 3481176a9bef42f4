/*
 * Reports checkout monitoring records for three areas: cashier results, server API calls and
 * batch-order routing. Each area registers a fixed set of dimension and measure keys under the
 * module "__echeckout__" and sends one record per point. A caller gets a point from newPoint(),
 * fills it through setters and calls commit(). commit skips a point that is already marked
 * committed; otherwise it calls the lazily created singleton's report method. report copies the
 * point's string codes into a DimensionValueSet and its numbers into a MeasureValueSet, passes
 * both to MonitorUtils2.commit under the page name used at registration, and only then marks the
 * point committed.
 */
package me.ele.echeckout.placeorder.biz.monitor;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.monitor.MonitorUtils2;
import me.ele.echeckout.placeorder.biz.order.OrderType;
import me.ele.echeckout.util2.LogUtils2;

/**
 * 监控统计相关，在监控平台有相关对应，见类BatchRouteOverview、CashierOverview、ServerApiOverview
 */
public final class StatMonitor {

    private static final String TAG = "StatMonitor";

    // region CONSTANTS

    private static final String MODULE_NAME = "__echeckout__";

    /**
     * Shared fallback code for any dimension that has not been set. The enum UNDEF constants, the
     * default causes and the default from value all carry this string.
     */
    private static final String UNDEF_VALUE = "undef";

    /**
     * Value sent for measures that carry no number of their own. Cashier and batch reports always
     * send it for m_core, and both server API durations start at it.
     */
    private static final double ZERO = 0D;

    /**
     * Only ServerApiOverview registers and fills this dimension. Its value is worked out each time
     * report runs and is never stored on the point.
     */
    private static final String BUILD_VARIANT_KEY = "d_build_variant";

    // endregion

    // region CTR

    private StatMonitor() {
        // Throwing here keeps the outer class a pure namespace, so even a reflective call to this
        // constructor fails.
        throw new UnsupportedOperationException("StatMonitor");
    }

    // endregion

    /**
     * 收银台数据披露，在监控平台有相关对应：cashier.overview
     */
    public static final class CashierOverview {

        // region CONSTANTS

        private static final String PAGE_NAME = "cashier.overview";

        private static final String RESULT_KEY = "d_result";

        private static final String CAUSE_KEY = "d_cause";

        /**
         * The only measure for cashier records. report always sets it to ZERO, so the content of
         * each record is carried by d_result and d_cause alone.
         */
        private static final String CORE_MEASURE_KEY = "m_core";

        /**
         * Default cause given to every new CashierSdkPoint. Because it is built with
         * of(UNDEF_VALUE), a point whose cause is never set reports "undef".
         */
        public static final CashierCause INSTANCE = CashierCause.of(UNDEF_VALUE);

        // endregion

        // region CTR

        private CashierOverview() {
            // Runs once, when CashierOverviewHolder is initialised on the first getInstance()
            // call. report fills exactly these keys, so adding a dimension or measure means
            // changing both places.
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(RESULT_KEY);
            dimensionSet.addDimension(CAUSE_KEY);

            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(CORE_MEASURE_KEY);

            MonitorUtils2.register(MODULE_NAME,
                PAGE_NAME,
                dimensionSet,
                measureSet);
        }

        // endregion

        // region SHOW OUT

        protected void report(@NonNull CashierSdkPoint point) {

            // Reads the string code behind each result and cause. If a caller stored null through
            // a setter, this line throws NullPointerException. commit catches it and leaves the
            // point uncommitted.
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue(RESULT_KEY, point.getResult().value);
            dimensionValueSet.setValue(CAUSE_KEY, point.getCause().value);

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue(CORE_MEASURE_KEY, ZERO);

            MonitorUtils2.commit(MODULE_NAME,
                PAGE_NAME,
                dimensionValueSet,
                measureValueSet);

            // The flag is set only after MonitorUtils2.commit returns. If any earlier step throws,
            // it stays false and a later commit() on the same point tries again.
            point.setCommitted(true);
        }

        /**
         * The only way to obtain a point, since its constructor is private. Each call returns a
         * fresh point with every field at its undefined default.
         */
        public static CashierSdkPoint newPoint() {
            return new CashierSdkPoint();
        }

        /**
         * The first call initialises the holder class, which builds the overview and registers its
         * schema. The JVM runs that initialiser once, even when threads race.
         */
        public static CashierOverview getInstance() {
            return CashierOverviewHolder.INSTANCE;
        }

        // endregion

        // region INNER BREATH POINT

        public static class CashierSdkPoint implements Serializable {

            // region CONSTANTS

            private static final String TAG = "CashierSdkPoint";

            // endregion

            // region VALUES

            @SerializedName("committed")
            private boolean committed = false;

            @SerializedName("result")
            private CashierResult result = CashierResult.UNDEF;

            /**
             * Shares the single INSTANCE cause object, so all cashier points that never get a
             * cause report "undef".
             */
            @SerializedName("cause")
            private CashierCause cause = INSTANCE;

            // endregion

            private CashierSdkPoint() {
            }

            // region GET & SET

            public CashierResult getResult() {
                return result;
            }

            public void setResult(CashierResult result) {
                this.result = result;
            }

            public CashierCause getCause() {
                return cause;
            }

            public void setCause(CashierCause cause) {
                this.cause = cause;
            }

            public void setCommitted(boolean committed) {
                this.committed = committed;
            }

            public boolean isCommitted() {
                return committed;
            }

            // endregion

            // region SHOW OUT

            public void commit() {
                // Together with report, this guard sends each point at most once: after a
                // successful report the flag is true and later calls return at once. Exceptions
                // from report are logged with a fixed message and not rethrown.
                try {
                    if (isCommitted()) {
                        return;
                    }
                    getInstance().report(this);

                } catch (Exception e) {
                    LogUtils2.e2(TAG, "commit exception");
                }
            }

            // endregion

        }

        // endregion

        // region INNER SPIRIT

        /**
         * 收银台数据披露结果标识，在监控平台有相关对应
         */
        public enum CashierResult {

            /**
             * Each constant carries the exact string sent as d_result. report reads value, not
             * name(), so constant names can change without changing what is sent.
             */
            UNDEF(UNDEF_VALUE),
            SUCCEEDED("succeeded"),
            FAILED("failed"),
            ABORTED("aborted");

            String value;

            CashierResult(String value) {
                this.value = value;
            }

        }

        /**
         * 结果标识原因，在监控平台有相关对应
         */
        public static class CashierCause {

            /**
             * Starts at UNDEF_VALUE and is replaced only when StringUtils2.isNotEmpty accepts the
             * argument. A rejected argument therefore still yields a cause that reports "undef".
             */
            String value = UNDEF_VALUE;

            CashierCause(String value) {
                if (StringUtils2.isNotEmpty(value)) {
                    this.value = value;
                }
            }

            /**
             * Unlike the result enum, causes are open-ended: any code can be built. For example,
             * of("timeout") makes report send d_cause = "timeout".
             */
            public static CashierCause of(String value) {
                return new CashierCause(value);
            }

        }

        // endregion

        // region INNER BODY

        private static class CashierOverviewHolder {

            /**
             * Built during the holder's class initialisation, which only getInstance() triggers.
             * Registration therefore always happens before the first cashier report.
             */
            private static final CashierOverview INSTANCE = new CashierOverview();

            private CashierOverviewHolder() {
                throw new UnsupportedOperationException("StatMonitorLazyHolder");
            }

        }

        // endregion

    }

    /**
     * serverapi请求数据披露，在监控平台有相关对应：serverapi.overview
     */
    public static final class ServerApiOverview {

        // region CONSTANTS

        private static final String PAGE_NAME = "serverapi.overview";

        private static final String API_KEY = "d_api";

        private static final String BIZ_TYPE_KEY = "d_biztype";

        private static final String SUB_BIZ_KEY = "d_sub_biz";

        private static final String RESULT_KEY = "d_result";

        private static final String CAUSE_KEY = "d_cause";

        private static final String NET_DURATION_KEY = "m_net_duration";

        private static final String RENDERER_DURATION_KEY = "m_renderer_page_duration";

        /**
         * Default cause for every new ServerApiPoint, so a point without a cause reports "undef".
         */
        public static final ServerApiCause UNDEF_CAUSE = ServerApiCause.of(UNDEF_VALUE);

        /**
         * Ready-made causes for common failure kinds that callers can pass to setCause. Other
         * codes can still be built with ServerApiCause.of.
         */
        public static final ServerApiCause NET_ERROR_CAUSE = ServerApiCause.of("net_error");

        public static final ServerApiCause IVR_ERROR_CAUSE = ServerApiCause.of("ivr_error");

        public static final ServerApiCause ELE_DIALOG_ERROR_CAUSE = ServerApiCause.of("ele_common_dialog_error");

        // endregion

        // region CTR

        private ServerApiOverview() {
            // Registers six dimensions, including the build variant, and two duration measures.
            // report fills the same eight keys, so both lists must change together.
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(API_KEY);
            dimensionSet.addDimension(SUB_BIZ_KEY);
            dimensionSet.addDimension(RESULT_KEY);
            dimensionSet.addDimension(CAUSE_KEY);
            dimensionSet.addDimension(BIZ_TYPE_KEY);
            dimensionSet.addDimension(BUILD_VARIANT_KEY);

            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(NET_DURATION_KEY);
            measureSet.addMeasure(RENDERER_DURATION_KEY);

            MonitorUtils2.register(MODULE_NAME,
                PAGE_NAME,
                dimensionSet,
                measureSet);
        }

        // endregion

        // region SHOW OUT

        protected void report(@NonNull ServerApiPoint point) {

            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue(API_KEY, point.getApi().value);
            dimensionValueSet.setValue(BIZ_TYPE_KEY, point.getBizType().value);
            dimensionValueSet.setValue(SUB_BIZ_KEY, point.getSubBiz().value);
            dimensionValueSet.setValue(RESULT_KEY, point.getResult().value);
            dimensionValueSet.setValue(CAUSE_KEY, point.getCause().value);
            // The fully qualified name is needed because the nested StatMonitor.BuildVariant enum
            // shadows the simple name. The helper is asked about the application from
            // BaseApplication.get() on every report. The nested enum only supplies the "debug" or
            // "release" string.
            dimensionValueSet.setValue(BUILD_VARIANT_KEY, me.ele.echeckout.util.BuildVariant.isDebuggable(BaseApplication.get()) ?
                BuildVariant.DEBUG.value : BuildVariant.RELEASE.value);

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            // Durations are sent exactly as the caller set them, with no conversion. An unset
            // duration reports ZERO, so a zero here cannot be told apart from a timing that was
            // never recorded.
            measureValueSet.setValue(NET_DURATION_KEY, point.getNetDuration());
            measureValueSet.setValue(RENDERER_DURATION_KEY, point.getRendererPageDuration());

            MonitorUtils2.commit(MODULE_NAME,
                PAGE_NAME,
                dimensionValueSet,
                measureValueSet);

            // Marked only after MonitorUtils2.commit succeeds, so a failed attempt can be retried
            // by calling commit() again.
            point.setCommitted(true);
        }

        public static ServerApiPoint newPoint() {
            return new ServerApiPoint();
        }

        public static ServerApiOverview getInstance() {
            return ServerApiOverviewHolder.INSTANCE;
        }

        // endregion

        // region INNER BREATH POINT

        public static class ServerApiPoint implements Serializable {

            // region CONSTANTS

            private static final String TAG = "ServerApiPoint";

            // endregion

            // region VALUES

            @SerializedName("committed")
            private boolean committed = false;

            @SerializedName("api")
            private ServerApiAction api = ServerApiAction.UNDEF;

            @SerializedName("bizType")
            private ServerApiBizType bizType = ServerApiBizType.UNDEF;

            @SerializedName("subBiz")
            private ServerApiSubBiz subBiz = ServerApiSubBiz.UNDEF;

            @SerializedName("result")
            private ServerApiResult result = ServerApiResult.UNDEF;

            @SerializedName("cause")
            private ServerApiCause cause = UNDEF_CAUSE;

            /**
             * Both durations default to ZERO and are passed to the measure set unchanged. Their
             * unit is whatever the caller measured in.
             */
            @SerializedName("netDuration")
            private double netDuration = ZERO;

            @SerializedName("rendererPageDuration")
            private double rendererPageDuration = ZERO;

            // endregion

            private ServerApiPoint() {
            }

            // region GET & SET

            public ServerApiAction getApi() {
                return api;
            }

            public void setApi(ServerApiAction api) {
                this.api = api;
            }

            public ServerApiBizType getBizType() {
                return bizType;
            }

            public void setBizType(ServerApiBizType bizType) {
                this.bizType = bizType;
            }

            public ServerApiSubBiz getSubBiz() {
                return subBiz;
            }

            public void setSubBiz(ServerApiSubBiz subBiz) {
                this.subBiz = subBiz;
            }

            public ServerApiResult getResult() {
                return result;
            }

            public void setResult(ServerApiResult result) {
                this.result = result;
            }

            public ServerApiCause getCause() {
                return cause;
            }

            public void setCause(ServerApiCause cause) {
                this.cause = cause;
            }

            public double getNetDuration() {
                return netDuration;
            }

            public void setNetDuration(double netDuration) {
                this.netDuration = netDuration;
            }

            public double getRendererPageDuration() {
                return rendererPageDuration;
            }

            public void setRendererPageDuration(double rendererPageDuration) {
                this.rendererPageDuration = rendererPageDuration;
            }


            public void setCommitted(boolean committed) {
                this.committed = committed;
            }

            public boolean isCommitted() {
                return committed;
            }

            // endregion

            // region SHOW OUT

            public void commit() {
                // Same at-most-once guard as the cashier point. A failure in report is logged and
                // leaves committed false.
                try {
                    if (isCommitted()) {
                        return;
                    }
                    getInstance().report(this);

                } catch (Exception e) {
                    LogUtils2.e2(TAG, "commit exception");
                }
            }

            // endregion

        }

        // endregion

        // region INNER SPIRIT

        public enum ServerApiAction {

            /**
             * The server call this point describes, sent as d_api. UNDEF is sent when setApi is
             * never called.
             */
            UNDEF(UNDEF_VALUE),

            BUILD("build"),
            ADJUST("adjust"),
            CREATE("create");

            String value;

            ServerApiAction(String value) {
                this.value = value;
            }

        }

        public enum ServerApiBizType {

            UNDEF(UNDEF_VALUE),
            TAKEOUT("takeout"),
            NEW_RETAIL("new_retail"),
            BATCH("batch");

            String value;

            ServerApiBizType(String value) {
                this.value = value;
            }

            /**
             * Maps an OrderType to the biz-type constant of the same name. For example,
             * OrderType.BATCH becomes BATCH and reports "batch". Any other OrderType value falls
             * to the default branch and returns UNDEF. A null argument throws NullPointerException
             * from the switch.
             */
            public static ServerApiBizType fromPlaceOrderBusinessType(@NonNull OrderType orderType) {

                ServerApiBizType subBiz = ServerApiBizType.UNDEF;

                switch (orderType) {

                    case TAKEOUT: {
                        subBiz = TAKEOUT;
                        break;
                    }

                    case NEW_RETAIL: {
                        subBiz = NEW_RETAIL;
                        break;
                    }

                    case BATCH: {
                        subBiz = BATCH;
                        break;
                    }

                    default:
                        break;
                }

                return subBiz;
            }

        }

        /**
         * Each coupon step has one takeout and one new-retail constant. For example,
         * COUPON_SELECT_NEWRETAIL sends "coupon_select_newretail" as d_sub_biz.
         */
        public enum ServerApiSubBiz {

            UNDEF(UNDEF_VALUE),

            COUPON_OPEN_TAKEOUT("coupon_open_takeout"),
            COUPON_BACK_TAKEOUT("coupon_back_takeout"),
            COUPON_SELECT_TAKEOUT("coupon_select_takeout"),
            COUPON_CONFIRM_TAKEOUT("coupon_confirm_takeout"),
            COUPON_EXCHANGE_TAKEOUT("coupon_exchange_takeout"),
            COUPON_EXCHANGE_CONFIRM_TAKEOUT("coupon_exchange_confirm_takeout"),
            COUPON_COMMON_TAKEOUT("coupon_common_takeout"),

            COUPON_OPEN_NEWRETAIL("coupon_open_newretail"),
            COUPON_BACK_NEWRETAIL("coupon_back_newretail"),
            COUPON_SELECT_NEWRETAIL("coupon_select_newretail"),
            COUPON_CONFIRM_NEWRETAIL("coupon_confirm_newretail"),
            COUPON_EXCHANGE_NEWRETAIL("coupon_exchange_newretail"),
            COUPON_EXCHANGE_CONFIRM_NEWRETAIL("coupon_exchange_confirm_newretail"),
            COUPON_COMMON_NEWRETAIL("coupon_common_newretail");

            String value;

            ServerApiSubBiz(String value) {
                this.value = value;
            }

        }

        /**
         * Only three codes here; unlike CashierResult, there is no aborted result for server
         * calls.
         */
        public enum ServerApiResult {

            UNDEF(UNDEF_VALUE),
            SUCCEEDED("succeeded"),
            FAILED("failed");

            String value;

            ServerApiResult(String value) {
                this.value = value;
            }

        }

        public static class ServerApiCause {

            /**
             * Same rule as CashierCause: the value becomes the argument only when
             * StringUtils2.isNotEmpty accepts it, and otherwise stays "undef".
             */
            String value = UNDEF_VALUE;

            ServerApiCause(String value) {
                if (StringUtils2.isNotEmpty(value)) {
                    this.value = value;
                }
            }

            public static ServerApiCause of(String value) {
                return new ServerApiCause(value);
            }

        }

        // endregion

        // region INNER BODY

        private static class ServerApiOverviewHolder {

            /**
             * Built only when getInstance() first touches the holder, which registers the server
             * API schema before any report.
             */
            private static final ServerApiOverview INSTANCE = new ServerApiOverview();

            private ServerApiOverviewHolder() {
                throw new UnsupportedOperationException("StatMonitorLazyHolder");
            }

        }

        // endregion

    }

    /**
     * 补单路由数据披露：boroute.overview
     */
    public static final class BatchRouteOverview {

        // region CONSTANTS

        private static final String PAGE_NAME = "boroute.overview";

        /**
         * Carries a free-form origin string. It is the only dimension in this file whose value
         * does not come from an enum or a cause object.
         */
        private static final String FROM_KEY = "d_from";

        private static final String RESULT_KEY = "d_result";

        private static final String CAUSE_KEY = "d_cause";

        private static final String CORE_MEASURE_KEY = "m_core";

        // endregion

        // region CTR

        private BatchRouteOverview() {
            // Registers three dimensions and one measure. report fills the same four keys.
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(FROM_KEY);
            dimensionSet.addDimension(RESULT_KEY);
            dimensionSet.addDimension(CAUSE_KEY);

            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(CORE_MEASURE_KEY);

            MonitorUtils2.register(MODULE_NAME,
                PAGE_NAME,
                dimensionSet,
                measureSet);
        }

        // endregion

        // region SHOW OUT

        protected void report(@NonNull BatchOrderRoutePoint point) {

            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            // The stored origin stays at UNDEF_VALUE unless setFrom was given a value that
            // StringUtils2.isNotEmpty accepts.
            dimensionValueSet.setValue(FROM_KEY, point.getFrom());
            dimensionValueSet.setValue(RESULT_KEY, point.getResult().value);
            dimensionValueSet.setValue(CAUSE_KEY, point.getCause().value);

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            // As with cashier records, the measure is always ZERO; the route outcome lives in the
            // three dimensions.
            measureValueSet.setValue(CORE_MEASURE_KEY, ZERO);

            MonitorUtils2.commit(MODULE_NAME,
                PAGE_NAME,
                dimensionValueSet,
                measureValueSet);

            // Set last, so a throw from MonitorUtils2.commit leaves the point retryable.
            point.setCommitted(true);
        }

        public static BatchOrderRoutePoint newPoint() {
            return new BatchOrderRoutePoint();
        }

        public static BatchRouteOverview getInstance() {
            return BatchRouteOverviewHolder.INSTANCE;
        }

        // endregion

        // region INNER BREATH POINT

        public static class BatchOrderRoutePoint implements Serializable {

            // region CONSTANTS

            private static final String TAG = "BatchOrderRoutePoint";

            // endregion

            // region VALUES

            @SerializedName("committed")
            private boolean committed = false;

            @SerializedName("from")
            private String from = UNDEF_VALUE;

            @SerializedName("result")
            private BatchRouteResult result = BatchRouteResult.UNDEF;

            @SerializedName("cause")
            private BatchRouteCause cause = BatchRouteCause.UNDEF;

            // endregion

            private BatchOrderRoutePoint() {
            }

            // region GET & SET

            public String getFrom() {
                return from;
            }

            /**
             * A rejected value is ignored rather than clearing the field, so a later empty call
             * cannot erase an origin set earlier.
             */
            public void setFrom(String from) {
                if (StringUtils2.isNotEmpty(from)) {
                    this.from = from;
                }
            }

            @NonNull
            public BatchRouteResult getResult() {
                return result;
            }

            public void setResult(@NonNull BatchRouteResult result) {
                this.result = result;
            }

            @NonNull
            public BatchRouteCause getCause() {
                return cause;
            }

            public void setCause(@NonNull BatchRouteCause cause) {
                this.cause = cause;
            }

            public void setCommitted(boolean committed) {
                this.committed = committed;
            }

            public boolean isCommitted() {
                return committed;
            }

            // endregion

            // region SHOW OUT

            public void commit() {
                // Same guard and exception handling as the other two points: sent at most once,
                // with failures logged and not rethrown.
                try {
                    if (isCommitted()) {
                        return;
                    }
                    getInstance().report(this);

                } catch (Exception e) {
                    LogUtils2.e2(TAG, "commit exception");
                }
            }

            // endregion

        }

        // endregion

        // region INNER SPIRIT

        /**
         * 补单路由结果标识
         */
        public enum BatchRouteResult {

            UNDEF(UNDEF_VALUE),
            SUCCEEDED("succeeded"),
            FAILED("failed");

            String value;

            BatchRouteResult(String value) {
                this.value = value;
            }

        }

        /**
         * 结果标识原因
         */
        public enum BatchRouteCause {

            /**
             * Here the cause is a closed enum, unlike the open cause classes of the other two
             * overviews. For example, DOUBLE_CLICK sends "double_click" as d_cause.
             */
            UNDEF(UNDEF_VALUE),

            ENV_ERROR("env_error"),
            PARAMS_ERROR("params_error"),
            INTENT_ERROR("intent_error"),
            DOUBLE_CLICK("double_click");

            String value;

            BatchRouteCause(String value) {
                this.value = value;
            }

        }

        // endregion

        // region INNER BODY

        private static class BatchRouteOverviewHolder {

            /**
             * Built on the first getInstance() call, which registers the route schema once before
             * any route report.
             */
            private static final BatchRouteOverview INSTANCE = new BatchRouteOverview();

            private BatchRouteOverviewHolder() {
                throw new UnsupportedOperationException("StatMonitorLazyHolder");
            }

        }

        // endregion

    }

    // region ENUMS

    enum BuildVariant {

        /**
         * Only ServerApiOverview.report uses these strings, for d_build_variant. The enum is
         * package-private, so code outside this package cannot name it.
         */
        DEBUG("debug"),
        RELEASE("release");

        String value;

        BuildVariant(String value) {
            this.value = value;
        }

    }

    // endregion

}
