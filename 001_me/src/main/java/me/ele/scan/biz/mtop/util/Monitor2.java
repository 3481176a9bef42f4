/*
 * Reports the outcome of mtop calls in two ways through a single, lazily created Monitor2
 * instance. LogListener ignores successes and writes each failure to SlsLogger as one text
 * description. Overview's OverviewReporter turns both successes and failures into a record of
 * seven text dimensions and commits it to AppMonitorReporter. The reporter registers its dimension
 * and measure sets in its constructor, which runs while the Monitor2 instance is built, so
 * registration comes before any commit it makes. Both listeners implement the shared Listener
 * interface and use the same SCOPE string.
 */
package me.ele.scan.biz.mtop.util;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.scan.biz.monitor.AppMonitorReporter;
import me.ele.scan.biz.monitor.SlsLogger;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Holds one LogListener and one Overview. Because of the private constructor and LazyHolder,
 * callers reach them through getInstance.
 */
public final class Monitor2 {
    private static transient IpChange $ipChange;
    /**
     * Used only in the message of the exception that LazyHolder's constructor throws.
     */
    private static final String MODULE_NAME = "Monitor";

    /**
     * Scope passed with the SlsLogger entry and with the AppMonitorReporter register and commit
     * calls in this class.
     */
    private static final String SCOPE = "__scan__";

    private static final String MTOP_TYPE = "mtop";

    /**
     * The seven DIMENSION_ names must be registered in OverviewReporter's constructor and set in
     * report() under the same strings. Adding a name in only one place leaves the registered set
     * and the committed values out of step.
     */
    private static final String DIMENSION_API = "d_api";

    private static final String DIMENSION_VERSION = "d_version";

    private static final String DIMENSION_RESULT = "d_result";

    private static final String DIMENSION_CAUSE = "d_cause";

    private static final String DIMENSION_STATUS = "d_status";

    private static final String DIMENSION_CODE = "d_code";

    private static final String DIMENSION_MESSAGE = "d_message";

    /**
     * The single measure. report() always sends 0.0 for it, so committed records differ only in
     * their dimension values.
     */
    private static final String MEASURE_CORE = "m_core";

    @NonNull
    private final LogListener logListener = new LogListener();

    @NonNull
    private final Overview overview = new Overview();

    /**
     * The holder class is initialized on first access. Monitor2, its two listeners and the
     * AppMonitor registration are therefore created on the first call and only once, and JVM class
     * initialization keeps concurrent first calls from building a second instance.
     */
    @NonNull
    public static Monitor2 getInstance() {
        IpChange $ipChange = Monitor2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "133928")) {
            return (Monitor2) $ipChange.ipc$dispatch("133928", new Object[0]);
        }

        return LazyHolder.INSTANCE;
    }

    @NonNull
    public LogListener getLogListener() {
        IpChange $ipChange = Monitor2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "133933")) {
            return (Monitor2.LogListener) $ipChange.ipc$dispatch("133933", new Object[]{this});
        }

        return logListener;
    }

    @NonNull
    public Overview getOverview() {
        IpChange change = Monitor2.$ipChange;
        if (AndroidInstantRuntime.support(change, "133938")) {
            return (Overview) change.ipc$dispatch("133938", new Object[]{this});
        }
        return overview;
    }

    private Monitor2() {
        // nothing
    }

    /**
     * Callback pair for one finished mtop call: reportSuccess receives the success info, and
     * reportFailure receives the failure info plus the ResultType of the failure.
     */
    public interface Listener {
        void reportFailure(@NonNull MtopListener2.FailureInfo value1,
                           @NonNull MtopListener2.ResultType value2);

        void reportSuccess(@NonNull MtopListener2.SuccessInfo value1);
    }

    /**
     * Text-log listener: successes produce no output, and each failure becomes one SlsLogger.wtf
     * entry tagged "mtop.fail".
     */
    public static final class LogListener implements Listener {
        private static transient IpChange $ipChange;
        @Override
        public void reportSuccess(@NonNull MtopListener2.SuccessInfo info) {
            IpChange $ipChange = LogListener.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "134002")) {
                $ipChange.ipc$dispatch("134002", new Object[]{this, info});
                return;
            }

            // do nothing
        }

        @Override
        public void reportFailure(@NonNull MtopListener2.FailureInfo info, @NonNull MtopListener2.ResultType type) {
            IpChange $ipChange = LogListener.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "133999")) {
                $ipChange.ipc$dispatch("133999", new Object[]{this, info, type});
                return;
            }

            // The message has the form {origin: {underlying: ..., code: ..., request: ...,
            // response: ...}, error: TYPE}, built by describeFailure around describeRequest.
            SlsLogger.wtf(SCOPE, "mtop.fail", describeFailure(info, type));
        }

        /**
         * Private, so the only LogListener is the one that Monitor2 creates in its field
         * initializer.
         */
        private LogListener() {
            // nothing
        }

        /**
         * Combines the request description with the result type into one brace-delimited string.
         * The type is printed through string concatenation.
         */
        @NonNull
        private static String describeFailure(@NonNull MtopListener2.FailureInfo info, @NonNull MtopListener2.ResultType type) {
            IpChange $ipChange = LogListener.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "134001")) {
                return (java.lang.String) $ipChange.ipc$dispatch("134001", new Object[]{info, type});
            }

            return "{origin: " + describeRequest(info)
                    + ", error: " + type
                    + "}";
        }

        /**
         * Uses plain string concatenation, so a null underlying cause, request or response prints
         * as the word null instead of throwing.
         */
        @NonNull
        private static String describeRequest(@NonNull MtopListener2.FailureInfo info) {
            IpChange $ipChange = LogListener.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "134004")) {
                return (java.lang.String) $ipChange.ipc$dispatch("134004", new Object[]{info});
            }

            return "{underlying: " + info.getUnderlying()
                    + ", code: " + info.getCode()
                    + ", request: " + info.getRequest()
                    + ", response: " + info.getResponse()
                    + "}";
        }
    }

    /**
     * Owns the single OverviewReporter. Creating Overview, which Monitor2 does in a field
     * initializer, runs the reporter's registration.
     */
    public static final class Overview {
        private static transient IpChange $ipChange ;
        @NonNull
        private final OverviewReporter reporter = new OverviewReporter();

        public OverviewReporter getReporter() {
            IpChange $ipChange = Overview.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "134008")) {
                return (OverviewReporter) $ipChange.ipc$dispatch("134008", new Object[]{this});
            }

            return reporter;
        }

        private Overview() {
            // nothing
        }

        /**
         * Turns each call outcome into a MetricRecord and commits it. Success and failure records
         * share the api, version, status, code and message logic, and differ only in result and
         * cause.
         */
        public static final class OverviewReporter implements Listener {
            private static transient IpChange $ipChange;
            private static final String OVERVIEW_MODULE = "mtop.overview";

            @Override
            public void reportSuccess(@NonNull MtopListener2.SuccessInfo info) {
                IpChange $ipChange = OverviewReporter.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "134018")) {
                    $ipChange.ipc$dispatch("134018", new Object[]{this, info});
                    return;
                }

                // The anonymous record reads from info only when its getters are called. report()
                // calls each getter once right away and keeps no reference, so each record is used
                // exactly once.
                report(new MetricRecord() {
                    private static transient IpChange $ipChange;

                    @NonNull
                    @Override
                    public String getApi() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "133962")) {
                            return (java.lang.String) change.ipc$dispatch("133962", new Object[]{this});
                        }

                        return info.getRequest().getApiName();
                    }

                    @NonNull
                    @Override
                    public String getVersion() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "133975")) {
                            return (java.lang.String) change.ipc$dispatch("133975", new Object[]{this});
                        }

                        return info.getRequest().getVersion();
                    }

                    @NonNull
                    @Override
                    public String getResult() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "133970")) {
                            return (java.lang.String) change.ipc$dispatch("133970", new Object[]{this});
                        }

                        return "succeeded";
                    }

                    @NonNull
                    @Override
                    public String getCause() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "133964")) {
                            return (java.lang.String) change.ipc$dispatch("133964", new Object[]{this});
                        }

                        // A success has no ResultType, so the cause dimension gets the fixed
                        // "undef".
                        return "undef";
                    }

                    @NonNull
                    @Override
                    public String getStatus() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "133973")) {
                            return (java.lang.String) change.ipc$dispatch("133973", new Object[]{this});
                        }

                        MtopResponse response = info.getResponse();
                        // With no response, status is the fixed string "2333". Otherwise it is the
                        // numeric response code as text, so 200 becomes "200".
                        return response == null ? "2333" : String.valueOf(response.getResponseCode());
                    }

                    @NonNull
                    @Override
                    public String getCode() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "133966")) {
                            return (java.lang.String) change.ipc$dispatch("133966", new Object[]{this});
                        }

                        MtopResponse response = info.getResponse();
                        // A missing response gives "undef" for the code; otherwise the response's
                        // retCode is passed through.
                        return response == null ? "undef" : response.getRetCode();
                    }

                    @NonNull
                    @Override
                    public String getMessage() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "133968")) {
                            return (java.lang.String) change.ipc$dispatch("133968", new Object[]{this});
                        }

                        MtopResponse response = info.getResponse();
                        return response == null ? "undef" : response.getRetMsg();
                    }
                });
            }

            @Override
            public void reportFailure(@NonNull MtopListener2.FailureInfo info,
                                      @NonNull MtopListener2.ResultType type) {
                IpChange $ipChange = OverviewReporter.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "134017")) {
                    $ipChange.ipc$dispatch("134017", new Object[]{this, info, type});
                    return;
                }

                report(new MetricRecord() {
                    private static transient IpChange $ipChange;

                    @NonNull
                    @Override
                    public String getApi() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "133980")) {
                            return (java.lang.String) change.ipc$dispatch("133980", new Object[]{this});
                        }

                        return info.getRequest().getApiName();
                    }

                    @NonNull
                    @Override
                    public String getVersion() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "133994")) {
                            return (java.lang.String) change.ipc$dispatch("133994", new Object[]{this});
                        }

                        return info.getRequest().getVersion();
                    }

                    @NonNull
                    @Override
                    public String getResult() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "133988")) {
                            return (java.lang.String) change.ipc$dispatch("133988", new Object[]{this});
                        }

                        return "failed";
                    }

                    @NonNull
                    @Override
                    public String getCause() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "133982")) {
                            return (java.lang.String) change.ipc$dispatch("133982", new Object[]{this});
                        }

                        // The cause is the enum constant's name, so renaming a ResultType constant
                        // changes the reported cause values.
                        return type.name();
                    }

                    @NonNull
                    @Override
                    public String getStatus() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "133991")) {
                            return (java.lang.String) change.ipc$dispatch("133991", new Object[]{this});
                        }

                        MtopResponse response = info.getResponse();
                        // Same fallbacks as the success record: a failure with no response at all
                        // reports status "2333", code "undef" and message "undef".
                        return response == null ? "2333" : String.valueOf(response.getResponseCode());
                    }

                    @NonNull
                    @Override
                    public String getCode() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "133983")) {
                            return (java.lang.String) change.ipc$dispatch("133983", new Object[]{this});
                        }

                        MtopResponse response = info.getResponse();
                        return response == null ? "undef" : response.getRetCode();
                    }

                    @NonNull
                    @Override
                    public String getMessage() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "133986")) {
                            return (java.lang.String) change.ipc$dispatch("133986", new Object[]{this});
                        }

                        MtopResponse response = info.getResponse();
                        return response == null ? "undef" : response.getRetMsg();
                    }
                });
            }

            /**
             * Registers seven dimensions and one measure under SCOPE and "mtop.overview". This
             * runs before any report() can, since report() needs an existing instance, and
             * report() must set its values under these exact names.
             */
            private OverviewReporter() {
                DimensionSet dimensionSet = DimensionSet.create();
                dimensionSet.addDimension(DIMENSION_API);
                dimensionSet.addDimension(DIMENSION_VERSION);
                dimensionSet.addDimension(DIMENSION_RESULT);
                dimensionSet.addDimension(DIMENSION_CAUSE);
                dimensionSet.addDimension(DIMENSION_STATUS);
                dimensionSet.addDimension(DIMENSION_CODE);
                dimensionSet.addDimension(DIMENSION_MESSAGE);

                final MeasureSet measureSet = MeasureSet.create();
                measureSet.addMeasure(MEASURE_CORE);

                AppMonitorReporter.register(SCOPE, OVERVIEW_MODULE, dimensionSet, measureSet);
            }

            /**
             * Copies the record's seven values into a DimensionValueSet, attaches m_core as 0.0,
             * and commits under the same scope and module used at registration. For example, a
             * success with response code 200 commits d_result "succeeded", d_cause "undef" and
             * d_status "200".
             */
            private void report(@NonNull MetricRecord record) {
                IpChange $ipChange = OverviewReporter.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "134016")) {
                    $ipChange.ipc$dispatch("134016", new Object[]{this, record});
                    return;
                }

                DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                dimensionValueSet.setValue(DIMENSION_API, record.getApi());
                dimensionValueSet.setValue(DIMENSION_VERSION, record.getVersion());
                dimensionValueSet.setValue(DIMENSION_RESULT, record.getResult());
                dimensionValueSet.setValue(DIMENSION_CAUSE, record.getCause());
                dimensionValueSet.setValue(DIMENSION_STATUS, record.getStatus());
                dimensionValueSet.setValue(DIMENSION_CODE, record.getCode());
                dimensionValueSet.setValue(DIMENSION_MESSAGE, record.getMessage());

                MeasureValueSet measureValueSet = MeasureValueSet.create();
                measureValueSet.setValue(MEASURE_CORE, 0.0);

                AppMonitorReporter.commit(SCOPE, OVERVIEW_MODULE, dimensionValueSet, measureValueSet);
            }

            /**
             * One getter per registered dimension, all declared non-null. The records in this
             * class return the fixed fallbacks when the response is missing.
             */
            private interface MetricRecord {
                @NonNull
                String getApi();

                @NonNull
                String getVersion();

                @NonNull
                String getResult();

                @NonNull
                String getCause();

                @NonNull
                String getStatus();

                @NonNull
                String getCode();

                @NonNull
                String getMessage();
            }
        }
    }

    /**
     * Initialization-on-demand holder: INSTANCE is created when this class is first touched, which
     * happens inside getInstance.
     */
    private static final class LazyHolder {
        private static final Monitor2 INSTANCE = new Monitor2();
        /**
         * Never instantiated in this code. If reached, for example through reflection, it throws
         * with the message "Monitor.LazyHolder".
         */
        private LazyHolder() {
            throw new UnsupportedOperationException(Monitor2.MODULE_NAME + ".LazyHolder");
        }
    }
}
