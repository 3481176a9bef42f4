/*
 * Records the outcomes of payment transactions in MonitorReporter. StatMonitor2 only encloses
 * TxnStatMonitor, a lazily created singleton whose constructor builds a TxnOverviewReporter. That
 * reporter's constructor registers the overview monitor with nine dimensions and one measure, so
 * registration happens on the first getInstance call, before anything can be committed. Callers
 * reach the reporter through getInstance().getOverview() and call one of the TxnOutcomeListener
 * methods. Each method turns the cashier parameters and the intermediate result into dimension
 * values through the static name helpers and commits them with a constant measure.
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
import me.ele.epay.impl.params.CashierOutcome;
import me.ele.epay.impl.result.CallbackResult;
import me.ele.epay.impl.result.IntermediateResult;
import me.ele.epay.impl.result.UrlResult;
import me.ele.epay.xele.monitor.MonitorReporter;

/**
 * Serves only as an outer holder, and its constructor throws so it is never instantiated.
 */
public final class StatMonitor2 {

    private static final String TAG = "StatMonitor";

    private static final String MODULE_NAME = "__epay__";

    private StatMonitor2() {
        throw new UnsupportedOperationException("StatMonitor");
    }

    /**
     * The private constructor is called only from the lazy holder, so there is one instance and
     * one registration of the overview monitor.
     */
    public static final class TxnStatMonitor {

        private static final String TXN_MODULE_NAME = "txn";

        /**
         * These are the dimension keys registered in TxnOverviewReporter's constructor, and
         * recordOverview sets a value for every one of the nine.
         */
        private static final String DIM_TYPE = "d_type";
        private static final String DIM_ACTION = "d_action";
        private static final String DIM_OPTION = "d_option";
        private static final String DIM_TXN_TYPE = "d_txn_type";
        private static final String DIM_TXN_INTER = "d_txn_inter";
        private static final String DIM_FROM = "d_from";
        private static final String DIM_CONTEXT = "d_context";
        private static final String DIM_RESULT = "d_result";
        private static final String DIM_CAUSE = "d_cause";

        /**
         * This is the only measure, and recordOverview always sets it to 0.0.
         */
        private static final String MEASURE_CORE = "m_core";

        /**
         * Has one method per outcome: succeeded, failed with a CashierErrorCause, and aborted with
         * a CashierAbortCause.
         */
        public interface TxnOutcomeListener {

            void reportSucceeded(@NonNull Context context, @NonNull String from,
                                 @Nullable CashierParams<? extends CashierOutcome> params,
                                 @Nullable IntermediateResult result,
                                 @NonNull String script, @NonNull String template,
                                 @NonNull String context2);

            void reportFailed(@NonNull Context context, @NonNull CashierErrorCause cause,
                              @NonNull String from,
                              @NonNull String module, @Nullable CashierParams<? extends CashierOutcome> params,
                              @Nullable IntermediateResult result,
                              @NonNull String script, @NonNull String template,
                              @NonNull String context2);

            void reportAborted(@NonNull Context context, @NonNull CashierAbortCause cause,
                               @NonNull String from,
                               @NonNull String module, @Nullable CashierParams<? extends CashierOutcome> params,
                               @Nullable IntermediateResult result,
                               @NonNull String script, @NonNull String template,
                               @NonNull String context2);
        }

        /**
         * Returns the single instance, which the JVM's class initialisation creates only once even
         * when several callers arrive first at the same time.
         */
        public static TxnStatMonitor getInstance() {
            return StatMonitorLazyHolder.INSTANCE;
        }

        private final TxnOverviewReporter overview;

        private TxnStatMonitor() {
            this.overview = new TxnOverviewReporter();
        }

        public TxnOverviewReporter getOverview() {
            return this.overview;
        }

        /**
         * Null params map to "undef"; otherwise the field is returned as it is, so a null field
         * would reach setValue unchanged. The next two helpers work the same way.
         */
        @NonNull
        private static String typeName(@Nullable CashierParams<? extends CashierOutcome> params) {
            return params == null ? "undef" : params.cashierType;
        }

        @NonNull
        private static String actionName(@Nullable CashierParams<? extends CashierOutcome> params) {
            return params == null ? "undef" : params.payAction;
        }

        @NonNull
        private static String optionName(@Nullable CashierParams<? extends CashierOutcome> params) {
            return params == null ? "undef" : params.payOption;
        }

        /**
         * Picks the transaction type from the runtime class: CallbackResult gives "callback",
         * UrlResult gives "route", and null or any other class gives "undef".
         */
        @NonNull
        private static String txnTypeName(@Nullable IntermediateResult result) {
            if (result instanceof CallbackResult) {
                return "callback";
            } else if (result instanceof UrlResult) {
                return "route";
            } else {
                return "undef";
            }
        }

        /**
         * Returns "undef" for null, and otherwise "intermediate" or "original" according to the
         * result's intermediate flag.
         */
        @NonNull
        private static String interName(@Nullable IntermediateResult result) {
            return result == null ? "undef" :
                    (result.intermediate ? "intermediate" : "original");
        }

        /**
         * Constructed only by TxnStatMonitor, so the register call in its constructor runs once
         * for that singleton.
         */
        public static final class TxnOverviewReporter implements TxnOutcomeListener {

            /**
             * The sub-monitor name resolves to "txn.overview" and is used for both register and
             * commit.
             */
            private static final String OVERVIEW_MODULE_NAME = TXN_MODULE_NAME + ".overview";

            private TxnOverviewReporter() {
                DimensionSet dimensions = DimensionSet.create();
                dimensions.addDimension(DIM_TYPE);
                dimensions.addDimension(DIM_ACTION);
                dimensions.addDimension(DIM_OPTION);
                dimensions.addDimension(DIM_TXN_TYPE);
                dimensions.addDimension(DIM_TXN_INTER);
                dimensions.addDimension(DIM_FROM);
                dimensions.addDimension(DIM_CONTEXT);
                dimensions.addDimension(DIM_RESULT);
                dimensions.addDimension(DIM_CAUSE);

                MeasureSet measures = MeasureSet.create();
                measures.addMeasure(MEASURE_CORE);

                // Register has to come before any commit under the same names, and placing it here
                // ties it to the only way callers can obtain this object.
                MonitorReporter.register(MODULE_NAME, OVERVIEW_MODULE_NAME, dimensions, measures);
            }

            @Override
            public void reportSucceeded(@NonNull Context context, @NonNull String from,
                                        @Nullable CashierParams<? extends CashierOutcome> params,
                                        @Nullable IntermediateResult result,
                                        @NonNull String script, @NonNull String template,
                                        @NonNull String context2) {
                // Success has no cause, so "undef" fills the cause dimension. The script and
                // template arguments become the from and context dimensions in recordOverview.
                recordOverview(params, result,
                        script, template, "succeeded", "undef");
            }

            @Override
            public void reportFailed(@NonNull Context context, @NonNull CashierErrorCause cause,
                                     @NonNull String from,
                                     @NonNull String module, @Nullable CashierParams<? extends CashierOutcome> params,
                                     @Nullable IntermediateResult result,
                                     @NonNull String script, @NonNull String template,
                                     @NonNull String context2) {
                // Uses the same mapping as reportSucceeded, with "failed" as the result and the
                // error cause's value as the cause.
                recordOverview(params, result,
                        script, template, "failed", cause.value);
            }

            @Override
            public void reportAborted(@NonNull Context context, @NonNull CashierAbortCause cause,
                                      @NonNull String from,
                                      @NonNull String module, @Nullable CashierParams<? extends CashierOutcome> params,
                                      @Nullable IntermediateResult result,
                                      @NonNull String script, @NonNull String template,
                                      @NonNull String context2) {
                // Works like reportFailed, but is labelled "aborted" and uses the abort cause's
                // value.
                recordOverview(params, result,
                        script, template, "aborted", cause.value);
            }

            /**
             * Builds one value for each registered dimension, with params and result falling back
             * to "undef" through the helpers. For example, null params with a UrlResult whose
             * intermediate flag is true give "undef" for type, action and option, "route" for the
             * transaction type and "intermediate" for inter.
             */
            private void recordOverview(@Nullable CashierParams<? extends CashierOutcome> params,
                                        @Nullable IntermediateResult result,
                                        @NonNull String from,
                                        @NonNull String context,
                                        @NonNull String result2,
                                        @NonNull String cause) {
                DimensionValueSet dimensions = DimensionValueSet.create();
                dimensions.setValue(DIM_TYPE, typeName(params));
                dimensions.setValue(DIM_ACTION, actionName(params));
                dimensions.setValue(DIM_OPTION, optionName(params));
                dimensions.setValue(DIM_TXN_TYPE, txnTypeName(result));
                dimensions.setValue(DIM_TXN_INTER, interName(result));
                dimensions.setValue(DIM_FROM, from);
                dimensions.setValue(DIM_CONTEXT, context);
                dimensions.setValue(DIM_RESULT, result2);
                dimensions.setValue(DIM_CAUSE, cause);

                MeasureValueSet measures = MeasureValueSet.create();
                // The measure is a constant, so commits differ only in their dimension values.
                measures.setValue(MEASURE_CORE, 0.0);

                MonitorReporter.commit(MODULE_NAME, OVERVIEW_MODULE_NAME, dimensions, measures);
            }
        }

        /**
         * Initialisation-on-demand holder: INSTANCE is built the first time getInstance reads it,
         * not when TxnStatMonitor is loaded.
         */
        private static class StatMonitorLazyHolder {

            private static final TxnStatMonitor INSTANCE = new TxnStatMonitor();

            /**
             * Throws to keep the holder from being instantiated.
             */
            private StatMonitorLazyHolder() {
                throw new UnsupportedOperationException("StatMonitorLazyHolder");
            }
        }
    }
}
