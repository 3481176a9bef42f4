/*
 * Reports checkout monitoring events through the Alibaba AppMonitor value-set types, with three
 * nested monitors: cashier SDK outcome, server API calls and batch-order routing. Callers get a
 * point from a monitor's createPoint, fill it through setters and call commit on it. Commit
 * reaches the monitor's singleton, whose constructor registers the dimension and measure names
 * under the shared module name the first time it runs. Report then copies the point's fields into
 * dimension and measure value sets keyed by those names, forwards them under the same module and
 * point name, and marks the point committed so later commits do nothing. Fields that are never set
 * go out as "undef", and durations as 0.
 */
package me.ele.echeckout.placeorder.biz.utils.monitor;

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
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.placeorder.biz.base.OrderType;

/**
 * Pure namespace for the three monitors; the private constructor at the bottom throws, so the
 * outer class is never instantiated.
 */
public final class StatMonitor2 {
    private static final String TAG = "StatMonitor";
    private static final String MODULE_NAME = "__echeckout__";
    /**
     * The cashier and batch-route points carry no measured quantity, so their single registered
     * measure is sent with this constant on every report.
     */
    private static final double DEFAULT_MEASURE_VALUE = 0.0;
    /**
     * Fallback string for every dimension that was never given a value, and the stored value for
     * causes built from a string that fails StringUtils2.isNotEmpty.
     */
    private static final String UNDEF_VALUE = "undef";
    /**
     * Only ServerApiMonitor registers and fills this dimension; the other two monitors send no
     * build variant.
     */
    private static final String DIM_BUILD_VARIANT = "d_build_variant";

    /**
     * Shares its simple name with me.ele.echeckout.json.BuildVariant, which is why that class is
     * written fully qualified in ServerApiMonitor.report. Here it only supplies the two dimension
     * strings.
     */
    enum BuildVariant {
        DEBUG("debug"),
        RELEASE("release");

        /**
         * The string actually sent as the dimension value; the enum constant name is never
         * reported.
         */
        String value;

        BuildVariant(String value) {
            this.value = value;
        }
    }

    /**
     * Tracks one outcome per cashier SDK interaction: a result and a free-form cause as
     * dimensions, plus the m_core measure that is always sent as 0.0.
     */
    public static final class CashierSdkMonitor {

        private static final String POINT_NAME = "cashier.overview";
        private static final String DIM_RESULT = "d_result";
        private static final String DIM_CAUSE = "d_cause";
        private static final String MEASURE_CORE = "m_core";

        /**
         * Shared default cause for new points. It is built during CashierSdkMonitor's static
         * initialization and holds "undef".
         */
        public static final CashierCause DEFAULT_CAUSE = CashierCause.fromValue(UNDEF_VALUE);

        /**
         * Fixed outcomes; UNDEF is what a point reports when setResult was never called.
         */
        public enum CashierResult {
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
         * A class rather than an enum so any cause string can be reported. The constructor
         * normalizes input: fromValue("timeout") keeps "timeout", while a value rejected by
         * StringUtils2.isNotEmpty, such as "", is stored as "undef".
         */
        public static class CashierCause {

            String value;

            CashierCause(String value) {
                if (StringUtils2.isNotEmpty(value)) {
                    this.value = value;
                } else {
                    this.value = UNDEF_VALUE;
                }
            }

            public static CashierCause fromValue(String value) {
                return new CashierCause(value);
            }

        }

        /**
         * Gson field names are fixed by the annotations, and the committed flag is among them, so
         * a point rebuilt from JSON still knows whether it was already reported.
         */
        public static class CashierSdkPoint implements Serializable {

            private static final String TAG = "CashierSdkPoint";

            @SerializedName("committed")
            private boolean committed = false;

            @SerializedName("result")
            private CashierResult result = CashierResult.UNDEF;

            @SerializedName("cause")
            private CashierCause cause = DEFAULT_CAUSE;

            /**
             * Private so points are only obtained through CashierSdkMonitor.createPoint.
             */
            private CashierSdkPoint() {
            }

            public CashierResult getResult() {
                return result;
            }

            /**
             * No null check here; a null result makes report throw when it reads the value, and
             * commit then logs it and leaves the point uncommitted.
             */
            public void setResult(CashierResult result) {
                this.result = result;
            }

            public CashierCause getCause() {
                return cause;
            }

            /**
             * The same holds for a null cause, which fails in report rather than here.
             */
            public void setCause(CashierCause cause) {
                this.cause = cause;
            }

            /**
             * Public, so a caller can set true to suppress reporting or set false to let an
             * already committed point be sent again.
             */
            public void setCommitted(boolean committed) {
                this.committed = committed;
            }

            public boolean isCommitted() {
                return committed;
            }

            /**
             * Once-only send. Any exception, including one thrown while the singleton's
             * constructor registers the point, is logged and swallowed. Because report sets the
             * flag only after forwarding succeeds, a failed commit leaves the point uncommitted
             * and a later commit tries again.
             */
            public void commit() {
                try {
                    if (isCommitted()) {
                        return;
                    }

                    CashierSdkMonitor.getInstance().report(this);
                } catch (Exception e) {
                    CheckoutLogger.e(TAG, "commit exception");
                }
            }
        }


        /**
         * Runs once, when the holder first builds the singleton. The names added here must match
         * the keys report uses, or values would go under unregistered dimensions.
         */
        private CashierSdkMonitor() {

            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(DIM_RESULT);
            dimensionSet.addDimension(DIM_CAUSE);

            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(MEASURE_CORE);

            MonitorUtils2.register(MODULE_NAME, POINT_NAME, dimensionSet, measureSet);
        }

        /**
         * Does not check the committed flag itself; only commit guards against double reporting,
         * so calling report directly sends the point every time.
         */
        protected void report(@NonNull CashierSdkPoint point) {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue(DIM_RESULT, point.getResult().value);
            dimensionValueSet.setValue(DIM_CAUSE, point.getCause().value);

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue(MEASURE_CORE, DEFAULT_MEASURE_VALUE);

            MonitorUtils2.commit(MODULE_NAME, POINT_NAME, dimensionValueSet, measureValueSet);

            point.setCommitted(true);
        }

        /**
         * Each call returns an independent point with undef defaults. It does not touch the
         * singleton, so registration waits until the first commit.
         */
        public static CashierSdkPoint createPoint() {
            return new CashierSdkPoint();
        }

        public static CashierSdkMonitor getInstance() {
            // 使用内部类加载，实现延迟加载+线程安全
            return CashierSdkMonitorHolder.INSTANCE;
        }

        /**
         * The private constructor throws so the holder is never instantiated; only its static
         * field matters.
         */
        private static class CashierSdkMonitorHolder {

            private static final CashierSdkMonitor INSTANCE = new CashierSdkMonitor();

            private CashierSdkMonitorHolder() {
                throw new UnsupportedOperationException("StatMonitorLazyHolder");
            }

        }
    }

    /**
     * Tracks server API calls by API name, business type, sub-business, result, cause and build
     * variant, with network and page-render durations as the two measures.
     */
    public static final class ServerApiMonitor {

        private static final String POINT_NAME = "serverapi.overview";
        private static final String DIM_API = "d_api";
        private static final String DIM_BIZ_TYPE = "d_biztype";
        private static final String DIM_SUB_BIZ = "d_sub_biz";
        private static final String DIM_RESULT = "d_result";
        private static final String DIM_CAUSE = "d_cause";
        private static final String MEASURE_NET_DURATION = "m_net_duration";
        private static final String MEASURE_RENDERER_PAGE_DURATION = "m_renderer_page_duration";

        /**
         * Which server call the point describes; UNDEF when setApi was never called.
         */
        public enum ServerApiName {
            UNDEF(UNDEF_VALUE),

            BUILD("build"),
            ADJUST("adjust"),
            CREATE("create");

            String value;

            ServerApiName(String value) {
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
             * Maps the place-order business type one-to-one for TAKEOUT, NEW_RETAIL and BATCH; for
             * example TAKEOUT gives "takeout". Any other OrderType constant falls through the
             * switch without a default and yields UNDEF. A null argument makes the switch throw.
             */
            public static ServerApiBizType fromPlaceOrderBusinessType(@NonNull OrderType businessType) {
                ServerApiBizType bizType = UNDEF;
                switch (businessType) {
                    case TAKEOUT:
                        bizType = TAKEOUT;
                        break;
                    case NEW_RETAIL:
                        bizType = NEW_RETAIL;
                        break;
                    case BATCH:
                        bizType = BATCH;
                        break;
                }

                return bizType;
            }

        }


        /**
         * Coupon actions, each split by line of business through the _TAKEOUT or _NEWRETAIL
         * suffix; each string is the lower-case constant name, for example COUPON_OPEN_NEWRETAIL
         * gives "coupon_open_newretail".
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
         * Only two real outcomes, unlike the cashier result, which also has ABORTED.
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

        /**
         * Open-ended cause with the same normalization as CashierCause: a string that fails
         * StringUtils2.isNotEmpty is stored as "undef".
         */
        public static class ServerApiCause {

            String value;

            ServerApiCause(String value) {
                if (StringUtils2.isNotEmpty(value)) {
                    this.value = value;
                } else {
                    this.value = UNDEF_VALUE;
                }
            }

            public static ServerApiCause fromValue(String value) {
                return new ServerApiCause(value);
            }

        }

        /**
         * Predefined causes shared by all callers; other cause strings can still be made with
         * ServerApiCause.fromValue.
         */
        public static final ServerApiCause UNDEF_CAUSE = ServerApiCause.fromValue(UNDEF_VALUE);

        public static final ServerApiCause NET_ERROR_CAUSE = ServerApiCause.fromValue("net_error");

        public static final ServerApiCause IVR_ERROR_CAUSE = ServerApiCause.fromValue("ivr_error");

        public static final ServerApiCause ELE_COMMON_DIALOG_ERROR_CAUSE = ServerApiCause.fromValue("ele_common_dialog_error");

        /**
         * Carries the values for one server API report; unset enums report "undef" and unset
         * durations report 0.
         */
        public static class ServerApiPoint implements Serializable {

            private static final String TAG = "ServerApiPoint";

            @SerializedName("committed")
            private boolean committed = false;

            @SerializedName("api")
            private ServerApiName api = ServerApiName.UNDEF;

            @SerializedName("bizType")
            private ServerApiBizType bizType = ServerApiBizType.UNDEF;

            @SerializedName("subBiz")
            private ServerApiSubBiz subBiz = ServerApiSubBiz.UNDEF;

            @SerializedName("result")
            private ServerApiResult result = ServerApiResult.UNDEF;

            @SerializedName("cause")
            private ServerApiCause cause = UNDEF_CAUSE;

            /**
             * Passed unchanged to the m_net_duration measure; no unit conversion happens anywhere
             * in this class.
             */
            @SerializedName("netDuration")
            private double netDuration = 0;

            /**
             * Passed unchanged to the m_renderer_page_duration measure.
             */
            @SerializedName("rendererPageDuration")
            private double rendererPageDuration = 0;

            private ServerApiPoint() {
            }

            public ServerApiName getApi() {
                return api;
            }

            public void setApi(ServerApiName api) {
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

            /**
             * Same once-only, exception-swallowing send as CashierSdkPoint.commit, routed to
             * ServerApiMonitor.
             */
            public void commit() {
                try {
                    if (isCommitted()) {
                        return;
                    }

                    ServerApiMonitor.getInstance().report(this);
                } catch (Exception e) {
                    CheckoutLogger.e(TAG, "commit exception");
                }
            }
        }


        /**
         * Registers six dimensions and two measures. The order differs from the order report fills
         * them, which does not matter because values are set by name.
         */
        private ServerApiMonitor() {

            final DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(DIM_API);
            dimensionSet.addDimension(DIM_SUB_BIZ);
            dimensionSet.addDimension(DIM_RESULT);
            dimensionSet.addDimension(DIM_CAUSE);
            dimensionSet.addDimension(DIM_BIZ_TYPE);
            // 添加环境变量维度 用于区分测试环境和线上环境数据
            dimensionSet.addDimension(DIM_BUILD_VARIANT);

            final MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(MEASURE_NET_DURATION);
            measureSet.addMeasure(MEASURE_RENDERER_PAGE_DURATION);

            MonitorUtils2.register(MODULE_NAME, POINT_NAME, dimensionSet, measureSet);
        }

        /**
         * Fills all six registered dimensions and both measures from the point, then marks it
         * committed. The build variant is read at report time, not stored on the point.
         */
        protected void report(@NonNull ServerApiPoint point) {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue(DIM_API, point.getApi().value);
            dimensionValueSet.setValue(DIM_BIZ_TYPE, point.getBizType().value);
            dimensionValueSet.setValue(DIM_SUB_BIZ, point.getSubBiz().value);
            dimensionValueSet.setValue(DIM_RESULT, point.getResult().value);
            dimensionValueSet.setValue(DIM_CAUSE, point.getCause().value);
            // Asks the json BuildVariant helper whether the application from BaseApplication.get()
            // is debuggable and sends "debug" if so, otherwise "release".
            dimensionValueSet.setValue(DIM_BUILD_VARIANT, me.ele.echeckout.json.BuildVariant.isDebuggable(BaseApplication.get()) ? BuildVariant.DEBUG.value : BuildVariant.RELEASE.value);

            final MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue(MEASURE_NET_DURATION, point.getNetDuration());
            measureValueSet.setValue(MEASURE_RENDERER_PAGE_DURATION, point.getRendererPageDuration());

            MonitorUtils2.commit(MODULE_NAME, POINT_NAME, dimensionValueSet, measureValueSet);

            point.setCommitted(true);
        }

        /**
         * New independent point with undef defaults; the singleton, and so registration, is not
         * created until the first commit.
         */
        public static ServerApiPoint createPoint() {
            return new ServerApiPoint();
        }

        public static ServerApiMonitor getInstance() {
            return ServerApiMonitorHolder.INSTANCE;
        }

        /**
         * Builds the ServerApiMonitor singleton, and with it the registration, when getInstance
         * first runs; the constructor throws so the holder itself is never instantiated.
         */
        private static class ServerApiMonitorHolder {

            private static final ServerApiMonitor INSTANCE = new ServerApiMonitor();

            private ServerApiMonitorHolder() {
                throw new UnsupportedOperationException("StatMonitorLazyHolder");
            }

        }
    }

    /**
     * Tracks routing into batch ordering: where the route came from, whether it succeeded and why
     * not, with m_core always sent as 0.0.
     */
    public static final class BatchOrderRouteMonitor {

        private static final String POINT_NAME = "boroute.overview";
        private static final String DIM_FROM = "d_from";
        private static final String DIM_RESULT = "d_result";
        private static final String DIM_CAUSE = "d_cause";
        private static final String MEASURE_CORE = "m_core";

        public enum BatchOrderRouteResult {
            UNDEF(UNDEF_VALUE),

            SUCCEEDED("succeeded"),
            FAILED("failed");

            String value;

            BatchOrderRouteResult(String value) {
                this.value = value;
            }
        }

        /**
         * Unlike the other causes this is a closed enum, so only these listed reasons can be
         * reported.
         */
        public enum BatchOrderRouteCause {
            UNDEF(UNDEF_VALUE),

            ENV_ERROR("env_error"),
            PARAMS_ERROR("params_error"),
            INTENT_ERROR("intent_error"),
            DOUBLE_CLICK("double_click");

            String value;

            BatchOrderRouteCause(String value) {
                this.value = value;
            }
        }

        public static class BatchOrderRoutePoint implements Serializable {

            private static final String TAG = "BatchOrderRoutePoint";

            @SerializedName("committed")
            private boolean committed = false;

            /**
             * A free-form origin string, not an enum, defaulting to "undef".
             */
            @SerializedName("from")
            private String from = UNDEF_VALUE;

            @SerializedName("result")
            private BatchOrderRouteResult result = BatchOrderRouteResult.UNDEF;

            @SerializedName("cause")
            private BatchOrderRouteCause cause = BatchOrderRouteCause.UNDEF;

            private BatchOrderRoutePoint() {
            }

            public String getFrom() {
                return from;
            }

            /**
             * Values that fail StringUtils2.isNotEmpty are ignored rather than reset to undef:
             * setFrom("cart") then setFrom("") leaves "cart".
             */
            public void setFrom(String from) {
                if (StringUtils2.isNotEmpty(from)) {
                    this.from = from;
                }
            }

            public @NonNull BatchOrderRouteResult getResult() {
                return result;
            }

            /**
             * The NonNull annotations are not enforced here; a null still reaches report, throws
             * there and is logged by commit.
             */
            public void setResult(@NonNull BatchOrderRouteResult result) {
                this.result = result;
            }

            public @NonNull BatchOrderRouteCause getCause() {
                return cause;
            }

            public void setCause(@NonNull BatchOrderRouteCause cause) {
                this.cause = cause;
            }

            public void setCommitted(boolean committed) {
                this.committed = committed;
            }

            public boolean isCommitted() {
                return committed;
            }

            /**
             * Same once-only, exception-swallowing send as the other points, routed to
             * BatchOrderRouteMonitor.
             */
            public void commit() {
                try {
                    if (isCommitted()) {
                        return;
                    }

                    BatchOrderRouteMonitor.getInstance().report(this);
                } catch (Exception e) {
                    CheckoutLogger.e(TAG, "commit exception");
                }
            }
        }


        /**
         * Registers from, result and cause plus the single m_core measure, once, on first
         * getInstance.
         */
        private BatchOrderRouteMonitor() {

            final DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(DIM_FROM);
            dimensionSet.addDimension(DIM_RESULT);
            dimensionSet.addDimension(DIM_CAUSE);

            final MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(MEASURE_CORE);

            MonitorUtils2.register(MODULE_NAME, POINT_NAME, dimensionSet, measureSet);
        }

        /**
         * Copies the from string as stored, so it is either "undef" or the last non-empty value
         * given to setFrom.
         */
        protected void report(@NonNull BatchOrderRoutePoint point) {
            final DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue(DIM_FROM, point.getFrom());
            dimensionValueSet.setValue(DIM_RESULT, point.getResult().value);
            dimensionValueSet.setValue(DIM_CAUSE, point.getCause().value);

            final MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue(MEASURE_CORE, DEFAULT_MEASURE_VALUE);

            MonitorUtils2.commit(MODULE_NAME, POINT_NAME, dimensionValueSet, measureValueSet);

            point.setCommitted(true);
        }

        /**
         * New independent point with undef defaults; the singleton, and so registration, is not
         * created until the first commit.
         */
        public static BatchOrderRoutePoint createPoint() {
            return new BatchOrderRoutePoint();
        }

        public static BatchOrderRouteMonitor getInstance() {
            return BatchOrderRouteMonitorHolder.INSTANCE;
        }

        /**
         * Builds the BatchOrderRouteMonitor singleton on the first getInstance call; its
         * constructor throws so the holder is never instantiated.
         */
        private static class BatchOrderRouteMonitorHolder {

            private static final BatchOrderRouteMonitor INSTANCE = new BatchOrderRouteMonitor();

            private BatchOrderRouteMonitorHolder() {
                throw new UnsupportedOperationException("StatMonitorLazyHolder");
            }

        }
    }

    /**
     * Throws so even reflective construction fails; all access goes through the nested static
     * classes.
     */
    private StatMonitor2() {
        throw new UnsupportedOperationException("StatMonitor");
    }
}
