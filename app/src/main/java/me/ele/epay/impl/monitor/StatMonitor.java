/*
 * Reports transaction outcomes to the app monitor under the __epay__ module. TxnMonitor is a
 * lazily created singleton, and its one reporter, OverviewReporter, registers the txn.overview
 * point with nine dimensions and one measure in its constructor. That registration therefore runs
 * once, before any commit goes through this reporter. Each success, failure or abort callback
 * leads into a single report method. It fills every dimension from the cashier params, the
 * intermediate result and the caller's strings, uses "undef" where an object is missing, and
 * commits the stat.
 */
package me.ele.epay.impl.monitor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.payment2.ParsableParams;
import me.ele.epay.impl.result.CallbackResult;
import me.ele.epay.impl.result.IntermediateResult;
import me.ele.epay.impl.result.UrlResult;
import me.ele.epay.xele.reporting.AppMonitorReporter;

/**
 * 统计监控点配置接入.
 *
 */
public final class StatMonitor {

    private static final String TAG = "StatMonitor";

    private static final String MODULE_NAME = "__epay__";

    private StatMonitor() {
        throw new UnsupportedOperationException("StatMonitor");
    }

    public static final class TxnMonitor {

        private static final String TXN_MODULE = "txn";

        private static final String DIM_TYPE = "d_type";
        private static final String DIM_ACTION = "d_action";
        private static final String DIM_OPTION = "d_option";

        private static final String DIM_TXN_TYPE = "d_txn_type";
        private static final String DIM_TXN_INTER = "d_txn_inter";

        private static final String DIM_FROM = "d_from";
        private static final String DIM_CONTEXT = "d_context";

        private static final String DIM_RESULT = "d_result";
        private static final String DIM_CAUSE = "d_cause";

        private static final String MEASURE_CORE = "m_core";

        /**
         * The JVM initializes the holder class only on the first getInstance call, so the
         * TxnMonitor and its metric registration are created once and only when first needed.
         */
        private static class InstanceHolder {

            private static final TxnMonitor INSTANCE = new TxnMonitor();

            private InstanceHolder() {
                throw new UnsupportedOperationException("StatMonitorLazyHolder");
            }
        }

        /**
         * 获取交易报点组件实例.
         */
        public static TxnMonitor getInstance() {
            return InstanceHolder.INSTANCE;
        }

        /**
         * Set in the private constructor and never replaced, so every caller reports through the
         * same instance.
         */
        private final OverviewReporter reporter;

        public OverviewReporter getReporter() {
            return this.reporter;
        }

        /**
         * Callbacks for the three transaction outcomes. OverviewReporter does not use the Android
         * context or the extra string passed to them.
         */
        public interface Reporter {

            void onSuccess(@NonNull Context context, @NonNull String from,
                           @Nullable CashierParams<? extends ParsableParams> params,
                           @Nullable IntermediateResult result,
                           @NonNull String context2, @NonNull String scene, @NonNull String extra);

            void onFailure(@NonNull Context context, @NonNull CashierErrorCause cause,
                           @NonNull String from, @NonNull String scene,
                           @Nullable CashierParams<? extends ParsableParams> params,
                           @Nullable IntermediateResult result,
                           @NonNull String context2, @NonNull String scene2, @NonNull String extra);

            void onAbort(@NonNull Context context, @NonNull CashierAbortCause cause,
                         @NonNull String from, @NonNull String scene,
                         @Nullable CashierParams<? extends ParsableParams> params,
                         @Nullable IntermediateResult result,
                         @NonNull String context2, @NonNull String scene2, @NonNull String extra);
        }

        /**
         * Missing params give "undef" for the type; action and option below use the same fallback,
         * and present params pass their field through unchanged.
         */
        @NonNull
        private static String getType(@Nullable CashierParams<? extends ParsableParams> params) {
            return params == null ? "undef" : params.cashierType;
        }

        @NonNull
        private static String getAction(@Nullable CashierParams<? extends ParsableParams> params) {
            return params == null ? "undef" : params.payAction;
        }

        @NonNull
        private static String getOption(@Nullable CashierParams<? extends ParsableParams> params) {
            return params == null ? "undef" : params.payOption;
        }

        /**
         * Callback results are labelled callback, URL results route, and null or any other subtype
         * undef.
         */
        @NonNull
        private static String getTxnType(@Nullable IntermediateResult result) {
            if (result instanceof CallbackResult) {
                return "callback";
            } else if (result instanceof UrlResult) {
                return "route";
            } else {
                return "undef";
            }
        }

        /**
         * A null result gives undef; otherwise the intermediate flag picks the label, so true
         * yields "intermediate" and false yields "original".
         */
        @NonNull
        private static String getTxnInter(@Nullable IntermediateResult result) {
            return result == null ? "undef" : (result.intermediate ? "intermediate" : "original");
        }

        public static final class OverviewReporter implements Reporter {

            private static final String MONITOR_POINT = "txn.overview";

            /**
             * The layout is declared once here, and report sets exactly these nine dimension keys
             * and this one measure.
             */
            private OverviewReporter() {
                DimensionSet ds = DimensionSet.create();
                ds.addDimension(DIM_TYPE);
                ds.addDimension(DIM_ACTION);
                ds.addDimension(DIM_OPTION);
                ds.addDimension(DIM_TXN_TYPE);
                ds.addDimension(DIM_TXN_INTER);
                ds.addDimension(DIM_FROM);
                ds.addDimension(DIM_CONTEXT);
                ds.addDimension(DIM_RESULT);
                ds.addDimension(DIM_CAUSE);
                MeasureSet ms = MeasureSet.create();
                ms.addMeasure(MEASURE_CORE);
                AppMonitorReporter.registerMetric(MODULE_NAME, MONITOR_POINT, ds, ms);
            }

            @Override
            public void onSuccess(@NonNull Context context, @NonNull String from,
                                  @Nullable CashierParams<? extends ParsableParams> params,
                                  @Nullable IntermediateResult result,
                                  @NonNull String context2, @NonNull String scene, @NonNull String extra) {
                // Success has no cause, so the cause dimension gets the "undef" placeholder, and
                // the scene argument lands in the context dimension.
                report(params, result, context2, scene, "succeeded", "undef");
            }

            @Override
            public void onFailure(@NonNull Context context, @NonNull CashierErrorCause cause,
                                  @NonNull String from, @NonNull String scene,
                                  @Nullable CashierParams<? extends ParsableParams> params,
                                  @Nullable IntermediateResult result,
                                  @NonNull String context2, @NonNull String scene2, @NonNull String extra) {
                // Failure reports the cause's value string; of the two scene arguments only scene2
                // is reported, and neither the first scene nor from is used here.
                report(params, result, context2, scene2, "failed", cause.value);
            }

            @Override
            public void onAbort(@NonNull Context context, @NonNull CashierAbortCause cause,
                                @NonNull String from, @NonNull String scene,
                                @Nullable CashierParams<? extends ParsableParams> params,
                                @Nullable IntermediateResult result,
                                @NonNull String context2, @NonNull String scene2, @NonNull String extra) {
                // Aborts follow the same path as failures, with result "aborted" and the abort
                // cause's value.
                report(params, result, context2, scene2, "aborted", cause.value);
            }

            private void report(@Nullable CashierParams<? extends ParsableParams> params,
                                @Nullable IntermediateResult result,
                                @NonNull String context2, @NonNull String scene2,
                                @NonNull String result2, @NonNull String cause) {
                // context2 fills the from dimension and scene2 the context dimension; for example,
                // onSuccess with context2 "cashier" and scene "pay" records d_from=cashier and
                // d_context=pay.
                DimensionValueSet dvs = DimensionValueSet.create();
                dvs.setValue(DIM_TYPE, getType(params));
                dvs.setValue(DIM_ACTION, getAction(params));
                dvs.setValue(DIM_OPTION, getOption(params));
                dvs.setValue(DIM_TXN_TYPE, getTxnType(result));
                dvs.setValue(DIM_TXN_INTER, getTxnInter(result));
                dvs.setValue(DIM_FROM, context2);
                dvs.setValue(DIM_CONTEXT, scene2);
                dvs.setValue(DIM_RESULT, result2);
                dvs.setValue(DIM_CAUSE, cause);
                MeasureValueSet mvs = MeasureValueSet.create();
                // The measure is fixed at 0.0 in every report, so reports differ only in their
                // dimension values.
                mvs.setValue(MEASURE_CORE, 0.0);
                AppMonitorReporter.commitStat(MODULE_NAME, MONITOR_POINT, dvs, mvs);
            }
        }

        /**
         * Building the reporter here ties the txn.overview registration to the creation of the
         * singleton.
         */
        private TxnMonitor() {
            this.reporter = new OverviewReporter();
        }
    }

}
