/*
 * Defines three analytics points for the checkout flow: a cashier outcome, a server API call with
 * timings, and a batch-order route outcome. Each monitor is a lazily created singleton whose
 * constructor registers its dimensions and measures under the shared module name through
 * MonitorUtils2.register. A caller gets a mutable point from createPoint, sets its fields and
 * calls commit. commit fetches the singleton, which triggers registration on first use, and then
 * report turns the point's fields into value sets for MonitorUtils2.commit. A point marks itself
 * committed after a successful report, so later commit calls on it do nothing.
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
import me.ele.echeckout.log.EcheckoutLog;
import me.ele.echeckout.placeorder.biz.base.PlaceOrderBizType;
import me.ele.echeckout.utils.EnvUtils;
import me.ele.echeckout.monitor.MonitorUtils2;

public final class StatMonitor {

    /**
     * Every monitor below registers and commits under this module name, so changing it moves all
     * three points' data together.
     */
    private static final String MODULE_NAME = "__echeckout__";

    /**
     * Only ServerApiOverviewMonitor registers and fills this dimension, with a value taken from
     * BuildVariant.
     */
    private static final String DIMENSION_BUILD_VARIANT = "d_build_variant";

    /**
     * The cashier and route monitors commit this as their only measure value, and ServerApiPoint
     * uses it as the default for both durations.
     */
    private static final double ZERO_VALUE = 0.0;

    /**
     * Shared default string: the UNDEF constant of every enum carries it, and the cause classes
     * and route "from" field fall back to it.
     */
    private static final String UNDEF_VALUE = "undef";

    private static final String LOG_TAG = "StatMonitor";

    /**
     * Throwing here stops instantiation even through reflection, because this class only holds
     * constants and nested monitors.
     */
    private StatMonitor() {
        throw new UnsupportedOperationException(LOG_TAG);
    }

    /**
     * ServerApiOverviewMonitor.report picks DEBUG when EnvUtils.isDebuggable is true for the
     * application, and RELEASE otherwise.
     */
    enum BuildVariant {
        DEBUG("debug"),
        RELEASE("release");

        String value;

        BuildVariant(String value) {
            this.value = value;
        }
    }

    /**
     * 收银台总览打点
     */
    public static final class CashierOverviewMonitor {

        private static final String MONITOR_NAME = "cashier.overview";

        private static final String DIMENSION_RESULT = "d_result";

        private static final String DIMENSION_CAUSE = "d_cause";

        private static final String MEASURE_CORE = "m_core";

        /**
         * Shared default cause for every new CashierPoint, whose value is "undef".
         */
        public static final FailureCause UNDEF_CAUSE = FailureCause.of(UNDEF_VALUE);

        /**
         * Runs once, through the holder below. The dimension and measure names registered here
         * must match the keys report sets, or the committed values won't fit the registration.
         */
        private CashierOverviewMonitor() {
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(DIMENSION_RESULT);
            dimensionSet.addDimension(DIMENSION_CAUSE);

            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(MEASURE_CORE);

            MonitorUtils2.register(MODULE_NAME, MONITOR_NAME, dimensionSet, measureSet);
        }

        /**
         * Lazy holder idiom: INSTANCE is built when this class is first initialized, which happens
         * on the first getInstance call. JVM class initialization runs the monitor constructor
         * only once, even across threads.
         */
        private static class CashierOverviewHolder {

            private static final CashierOverviewMonitor INSTANCE = new CashierOverviewMonitor();

            // 该类不需要实现
            private CashierOverviewHolder() {
                throw new UnsupportedOperationException("StatMonitorLazyHolder");
            }

        }

        public static CashierOverviewMonitor getInstance() {
            return CashierOverviewHolder.INSTANCE;
        }

        /**
         * Returns a fresh point with committed false, result UNDEF and UNDEF_CAUSE. Nothing is
         * registered until the point is committed.
         */
        public static CashierPoint createPoint() {
            return new CashierPoint();
        }

        /**
         * Reads the enum and cause strings from the point. A null result or cause set through the
         * setters throws here, and CashierPoint.commit catches it, so the point stays uncommitted.
         */
        protected void report(@NonNull CashierPoint point) {

            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue(DIMENSION_RESULT, point.getResult().value);
            dimensionValueSet.setValue(DIMENSION_CAUSE, point.getCause().value);

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            // The measure is always 0.0, so each commit records only one occurrence of a result
            // and cause combination.
            measureValueSet.setValue(MEASURE_CORE, ZERO_VALUE);

            MonitorUtils2.commit(MODULE_NAME, MONITOR_NAME, dimensionValueSet, measureValueSet);
            // Set only after MonitorUtils2.commit returns. If that call throws, committed stays
            // false and a later commit can try again.
            point.setCommitted(true);
        }

        public enum CashierResult {
            // 未知
            UNDEF(UNDEF_VALUE),
            // 成功
            SUCCEEDED("succeeded"),
            // 失败
            FAILED("failed"),
            // 中断
            ABORTED("aborted");

            String value;

            CashierResult(String value) {
                this.value = value;
            }
        }

        /**
         * Free-form failure reason. When StringUtils2.isNotEmpty rejects the argument, the field
         * keeps UNDEF_VALUE, so the reported cause is "undef" rather than that input.
         */
        public static class FailureCause {

            String value = UNDEF_VALUE;

            FailureCause(String value) {
                if (StringUtils2.isNotEmpty(value)) {
                    this.value = value;
                }
            }

            public static FailureCause of(String value) {
                return new FailureCause(value);
            }
        }

        /**
         * One cashier outcome to report. The SerializedName keys fix the Gson field names,
         * including the committed flag, so a restored point keeps its committed state.
         */
        public static class CashierPoint implements Serializable {

            private static final String LOG_TAG = "CashierSdkPoint";

            @SerializedName("committed")
            private boolean committed = false;

            @SerializedName("result")
            private CashierResult result = CashierResult.UNDEF;

            @SerializedName("cause")
            private FailureCause cause = UNDEF_CAUSE;

            private CashierPoint() {
            }

            public CashierResult getResult() {
                return result;
            }

            public void setResult(CashierResult result) {
                this.result = result;
            }

            public FailureCause getCause() {
                return cause;
            }

            public void setCause(FailureCause cause) {
                this.cause = cause;
            }

            public void setCommitted(boolean committed) {
                this.committed = committed;
            }

            public boolean isCommitted() {
                return committed;
            }

            /**
             * Idempotent: once report has marked the point committed, further calls return at
             * once. Any exception from getInstance or report is logged as a warning and not
             * rethrown, so reporting can't break the calling flow.
             */
            public void commit() {
                try {

                    if (isCommitted()) {
                        return;
                    }

                    getInstance().report(this);
                } catch (final Exception e) {
                    EcheckoutLog.warn(LOG_TAG, "commit exception");
                }
            }
        }
    }

    /**
     * 网络总览性能
     */
    public static final class ServerApiOverviewMonitor {

        private static final String MONITOR_NAME = "serverapi.overview";

        private static final String DIMENSION_API = "d_api";

        private static final String DIMENSION_BIZ_TYPE = "d_biztype";

        private static final String DIMENSION_SUB_BIZ = "d_sub_biz";

        private static final String DIMENSION_RESULT = "d_result";

        private static final String DIMENSION_CAUSE = "d_cause";

        private static final String MEASURE_NET_DURATION = "m_net_duration";

        private static final String MEASURE_RENDERER_PAGE_DURATION = "m_renderer_page_duration";

        /**
         * Preset causes shared by all callers. Each is built through of, so each holds the given
         * string, since none is empty.
         */
        public static final ServerApiCause UNDEF_CAUSE = ServerApiCause.of(UNDEF_VALUE);

        public static final ServerApiCause NET_ERROR_CAUSE = ServerApiCause.of("net_error");

        public static final ServerApiCause IVR_ERROR_CAUSE = ServerApiCause.of("ivr_error");

        public static final ServerApiCause COMMON_DIALOG_ERROR_CAUSE = ServerApiCause.of("ele_common_dialog_error");

        /**
         * Registers six dimensions and two measures. The addDimension order differs from the
         * setValue order in report, which is harmless because values are keyed by name.
         */
        private ServerApiOverviewMonitor() {
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(DIMENSION_API);
            dimensionSet.addDimension(DIMENSION_SUB_BIZ);
            dimensionSet.addDimension(DIMENSION_RESULT);
            dimensionSet.addDimension(DIMENSION_CAUSE);
            dimensionSet.addDimension(DIMENSION_BIZ_TYPE);
            dimensionSet.addDimension(DIMENSION_BUILD_VARIANT);

            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(MEASURE_NET_DURATION);
            measureSet.addMeasure(MEASURE_RENDERER_PAGE_DURATION);

            MonitorUtils2.register(MODULE_NAME, MONITOR_NAME, dimensionSet, measureSet);
        }

        private static class ServerApiOverviewHolder {

            private static final ServerApiOverviewMonitor INSTANCE = new ServerApiOverviewMonitor();

            // 该类不需要实现
            private ServerApiOverviewHolder() {
                throw new UnsupportedOperationException("StatMonitorLazyHolder");
            }

        }

        public static ServerApiOverviewMonitor getInstance() {
            return ServerApiOverviewMonitor.ServerApiOverviewHolder.INSTANCE;
        }

        /**
         * Same life cycle as the cashier point: fresh and uncommitted, with all enums UNDEF, cause
         * UNDEF_CAUSE and both durations 0.0.
         */
        public static ServerApiPoint createPoint() {
            return new ServerApiPoint();
        }

        /**
         * The build variant is worked out again on each report from BaseApplication.get(), not
         * stored on the point. For example, a debuggable build sends "debug".
         */
        protected void report(@NonNull ServerApiPoint point) {

            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue(DIMENSION_API, point.getApi().value);
            dimensionValueSet.setValue(DIMENSION_BIZ_TYPE, point.getBizType().value);
            dimensionValueSet.setValue(DIMENSION_SUB_BIZ, point.getSubBiz().value);
            dimensionValueSet.setValue(DIMENSION_RESULT, point.getResult().value);
            dimensionValueSet.setValue(DIMENSION_CAUSE, point.getCause().value);
            dimensionValueSet.setValue(DIMENSION_BUILD_VARIANT, EnvUtils.isDebuggable(BaseApplication.get())
                    ? BuildVariant.DEBUG.value : BuildVariant.RELEASE.value);

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            // Durations are sent exactly as the caller set them. A point whose timings were never
            // set reports 0.0 for both.
            measureValueSet.setValue(MEASURE_NET_DURATION, point.getNetDuration());
            measureValueSet.setValue(MEASURE_RENDERER_PAGE_DURATION, point.getRendererPageDuration());

            MonitorUtils2.commit(MODULE_NAME, MONITOR_NAME, dimensionValueSet, measureValueSet);
            // As in the cashier monitor, the flag is set only after MonitorUtils2.commit returns,
            // so a throwing commit leaves the point retryable.
            point.setCommitted(true);
        }

        public enum ServerApiType {

            // 未知
            UNDEF(UNDEF_VALUE),
            // 构建订单
            BUILD("build"),
            // 调价购车
            ADJUST("adjust"),
            // 创建订单
            CREATE("create");

            String value;

            ServerApiType(String value) {
                this.value = value;
            }
        }

        /**
         * The takeout and new-retail groups list the same seven coupon actions, and each string
         * ends in its business suffix.
         */
        public enum ServerApiSubBiz {

            // 未知
            UNDEF(UNDEF_VALUE),
            // 外卖
            COUPON_OPEN_TAKEOUT("coupon_open_takeout"),
            COUPON_BACK_TAKEOUT("coupon_back_takeout"),
            COUPON_SELECT_TAKEOUT("coupon_select_takeout"),
            COUPON_CONFIRM_TAKEOUT("coupon_confirm_takeout"),
            COUPON_EXCHANGE_TAKEOUT("coupon_exchange_takeout"),
            COUPON_EXCHANGE_CONFIRM_TAKEOUT("coupon_exchange_confirm_takeout"),
            COUPON_COMMON_TAKEOUT("coupon_common_takeout"),

            // 新零售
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

        public enum ServerApiBizType {

            // 未知
            UNDEF(UNDEF_VALUE),
            // 外卖
            TAKEOUT("takeout"),
            // 新零售
            NEW_RETAIL("new_retail"),

            BATCH("batch");


            String value;

            ServerApiBizType(String value) {
                this.value = value;
            }

            /**
             * Maps the three matching PlaceOrderBizType constants one to one, and any other
             * constant falls to default and returns UNDEF. For example, NEW_RETAIL becomes
             * NEW_RETAIL, reported as "new_retail". A switch on a null enum throws
             * NullPointerException, hence the NonNull parameter.
             */
            public static ServerApiBizType fromPlaceOrderBusinessType(@NonNull PlaceOrderBizType type) {
                ServerApiBizType bizType = ServerApiBizType.UNDEF;
                switch (type) {
                    case TAKEOUT:
                        bizType = ServerApiBizType.TAKEOUT;
                        break;


                    case NEW_RETAIL:
                        bizType = ServerApiBizType.NEW_RETAIL;
                        break;

                    case BATCH:
                        bizType = ServerApiBizType.BATCH;
                        break;

                    default:
                        break;
                }
                return bizType;
            }
        }

        public enum ServerApiResult {
            // 未知
            UNDEF(UNDEF_VALUE),
            // 成功
            SUCCEEDED("succeeded"),
            // 失败
            FAILED("failed");

            String value;

            ServerApiResult(String value) {
                this.value = value;
            }
        }

        /**
         * Same empty-value rule as FailureCause: an input StringUtils2.isNotEmpty rejects leaves
         * "undef".
         */
        public static class ServerApiCause {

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

        /**
         * Gson-named data holder for one server API call. Every field has a non-null default, so a
         * point committed without any setters reports "undef" dimensions and zero durations.
         */
        public static class ServerApiPoint implements Serializable {

            private static final String LOG_TAG = "ServerApiPoint";

            @SerializedName("committed")
            private boolean committed = false;

            @SerializedName("api")
            private ServerApiType api = ServerApiType.UNDEF;

            @SerializedName("bizType")
            private ServerApiBizType bizType = ServerApiBizType.UNDEF;

            @SerializedName("subBiz")
            private ServerApiSubBiz subBiz = ServerApiSubBiz.UNDEF;

            @SerializedName("result")
            private ServerApiResult result = ServerApiResult.UNDEF;

            @SerializedName("cause")
            private ServerApiCause cause = UNDEF_CAUSE;

            @SerializedName("netDuration")
            private double netDuration = ZERO_VALUE;

            @SerializedName("rendererPageDuration")
            private double rendererPageDuration = ZERO_VALUE;

            private ServerApiPoint() {
            }

            public ServerApiType getApi() {
                return api;
            }

            public void setApi(ServerApiType api) {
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
             * Same guard and error handling as CashierPoint.commit: a second call after a
             * successful report returns early, and exceptions are only logged under this point's
             * tag.
             */
            public void commit() {
                try {

                    if (isCommitted()) {
                        return;
                    }

                    getInstance().report(this);
                } catch (final Exception e) {
                    EcheckoutLog.warn(LOG_TAG, "commit exception");
                }
            }
        }
    }


    /**
     * 合单路由打点
     */
    public static final class BatchOrderRouteMonitor {

        private static final String MONITOR_NAME = "boroute.overview";

        private static final String DIMENSION_FROM = "d_from";

        private static final String DIMENSION_RESULT = "d_result";

        private static final String DIMENSION_CAUSE = "d_cause";

        private static final String MEASURE_CORE = "m_core";

        /**
         * Unlike the other monitors, it needs no preset cause instances, because its cause is an
         * enum.
         */
        private BatchOrderRouteMonitor() {
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(DIMENSION_FROM);
            dimensionSet.addDimension(DIMENSION_RESULT);
            dimensionSet.addDimension(DIMENSION_CAUSE);

            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(MEASURE_CORE);

            MonitorUtils2.register(MODULE_NAME, MONITOR_NAME, dimensionSet, measureSet);
        }

        private static class BatchOrderRouteHolder {

            private static final BatchOrderRouteMonitor INSTANCE = new BatchOrderRouteMonitor();

            // 该类不需要实现
            private BatchOrderRouteHolder() {
                throw new UnsupportedOperationException("StatMonitorLazyHolder");
            }

        }

        public static BatchOrderRouteMonitor getInstance() {
            return BatchOrderRouteHolder.INSTANCE;
        }

        public static BatchOrderRoutePoint createPoint() {
            return new BatchOrderRoutePoint();
        }

        /**
         * The from dimension is written as the raw string held by the point, while result and
         * cause use their enum strings.
         */
        protected void report(@NonNull BatchOrderRoutePoint point) {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue(DIMENSION_FROM, point.getFrom());
            dimensionValueSet.setValue(DIMENSION_RESULT, point.getResult().value);
            dimensionValueSet.setValue(DIMENSION_CAUSE, point.getCause().value);

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            // Constant 0.0 measure, as in the cashier monitor: each commit counts one occurrence
            // of a from, result and cause combination.
            measureValueSet.setValue(MEASURE_CORE, ZERO_VALUE);

            MonitorUtils2.commit(MODULE_NAME, MONITOR_NAME, dimensionValueSet, measureValueSet);
            point.setCommitted(true);
        }

        public enum RouteResult {
            // 未知
            UNDEF(UNDEF_VALUE),
            // 成功
            SUCCEEDED("succeeded"),
            // 失败
            FAILED("failed");

            String value;

            RouteResult(String value) {
                this.value = value;
            }
        }

        /**
         * Fixed set of route failure reasons. DOUBLE_CLICK lets a repeated tap be reported apart
         * from real errors.
         */
        public enum RouteErrorCause {
            // 未知
            UNDEF(UNDEF_VALUE),
            // 环境错误
            ENV_ERROR("env_error"),
            // 参数错误
            PARAMS_ERROR("params_error"),
            // 跳转错误
            INTENT_ERROR("intent_error"),
            // 重复点击
            DOUBLE_CLICK("double_click");

            String value;

            RouteErrorCause(String value) {
                this.value = value;
            }
        }

        /**
         * One batch-order route outcome. from defaults to "undef", and result and cause default to
         * their UNDEF constants.
         */
        public static class BatchOrderRoutePoint implements Serializable {

            private static final String LOG_TAG = "BatchOrderRoutePoint";

            @SerializedName("committed")
            private boolean committed = false;

            @SerializedName("from")
            private String from = UNDEF_VALUE;

            @SerializedName("result")
            private RouteResult result = RouteResult.UNDEF;

            @SerializedName("cause")
            private RouteErrorCause cause = RouteErrorCause.UNDEF;


            private BatchOrderRoutePoint() {
            }

            public String getFrom() {
                return from;
            }

            /**
             * Inputs that StringUtils2.isNotEmpty rejects are ignored, so the previous value
             * stays. For example, setFrom("home") then setFrom("") still reports "home".
             */
            public void setFrom(String from) {
                if (StringUtils2.isNotEmpty(from)) {
                    this.from = from;
                }
            }

            @NonNull
            public RouteResult getResult() {
                return result;
            }

            /**
             * The NonNull annotation is not enforced here. A null stored through this setter or
             * setCause makes report throw, and commit then only logs it.
             */
            public void setResult(@NonNull RouteResult result) {
                this.result = result;
            }

            @NonNull
            public RouteErrorCause getCause() {
                return cause;
            }

            public void setCause(@NonNull RouteErrorCause cause) {
                this.cause = cause;
            }

            public void setCommitted(boolean committed) {
                this.committed = committed;
            }

            public boolean isCommitted() {
                return committed;
            }

            /**
             * A committed point returns early. Failures are logged under this point's tag, and the
             * point stays uncommitted so it can be committed again.
             */
            public void commit() {
                try {

                    if (isCommitted()) {
                        return;
                    }

                    getInstance().report(this);
                } catch (final Exception e) {
                    EcheckoutLog.warn(LOG_TAG, "commit exception");
                }
            }
        }
    }
}
