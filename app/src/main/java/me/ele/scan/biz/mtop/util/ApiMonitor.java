/*
 * Reports the outcome of each mtop API call to two logging sinks: a metric committed through
 * AppMonitorLogger and, for failures only, a fatal log line sent through SlsLogger. One ApiMonitor
 * instance is created lazily and owns one FailureMonitor and one MtopMonitors, and the
 * MtopMonitors in turn owns one OverviewReporter. Both reporters implement Reporter, so a caller
 * passes either of them the result context on success, or the error context and error type on
 * failure. OverviewReporter registers its metric in its constructor, so registration runs once,
 * before that instance can commit anything.
 */
package me.ele.scan.biz.mtop.util;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import me.ele.scan.biz.log.AppMonitorLogger;
import me.ele.scan.biz.log.SlsLogger;
import me.ele.scan.biz.mtop.util.ResponseCallback2.ErrorContext;
import me.ele.scan.biz.mtop.util.ResponseCallback2.ResultContext;
import mtopsdk.mtop.domain.MtopResponse;

public final class ApiMonitor {
    /**
     * The business name and the group name are shared by both reporters; the metric and log names
     * below are all registered and sent under bizName.
     */
    private static final String monitorName = "Monitor";
    private static final String bizName = "__scan__";
    private static final String groupName = "mtop";

    /**
     * These seven dimension keys are both registered by the OverviewReporter constructor and
     * filled by report, so adding or renaming one means changing both places.
     */
    private static final String apiDimension = "d_api";
    private static final String versionDimension = "d_version";
    private static final String resultDimension = "d_result";
    private static final String causeDimension = "d_cause";
    private static final String statusDimension = "d_status";
    private static final String codeDimension = "d_code";
    private static final String messageDimension = "d_message";

    /**
     * The metric has only this one measure.
     */
    private static final String measureName = "m_core";

    /**
     * The first call loads InstanceHolder, and that class initialisation builds the single
     * ApiMonitor; later calls return the same object.
     */
    public static ApiMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private final FailureMonitor failureMonitor;
    private final MtopMonitors mtopMonitors;

    public FailureMonitor getFailureMonitor() {
        return failureMonitor;
    }

    public MtopMonitors getMtopMonitors() {
        return mtopMonitors;
    }

    /**
     * The instance lives in a nested class so it is built only when getInstance first touches it,
     * not when ApiMonitor itself is loaded.
     */
    private static class InstanceHolder {
        private static final ApiMonitor INSTANCE = new ApiMonitor();

        /**
         * The constructor throws, so the holder can only serve its static field and cannot be
         * instantiated.
         */
        private InstanceHolder() {
            throw new UnsupportedOperationException("Monitor.LazyHolder");
        }
    }

    /**
     * Groups the mtop metric reporters; its private constructor means only ApiMonitor can create
     * it.
     */
    public static final class MtopMonitors {
        private final OverviewReporter overviewReporter;

        private MtopMonitors() {
            this.overviewReporter = new OverviewReporter();
        }

        public OverviewReporter getOverviewReporter() {
            return overviewReporter;
        }

        /**
         * Turns each call outcome into one "mtop.overview" metric record whose dimensions describe
         * the API, the result and the response.
         */
        public static final class OverviewReporter implements Reporter {
            private static final String overviewName = "mtop.overview";

            /**
             * Each dimension value comes from this interface, so report stays the same for success
             * and failure; onSuccess and onFailure each supply an anonymous implementation.
             */
            private interface ReportFields {
                @NonNull
                String getApiName();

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

            /**
             * The dimension set built here must match the keys that report later sets.
             */
            private OverviewReporter() {
                DimensionSet dimensions = DimensionSet.create();
                dimensions.addDimension(apiDimension);
                dimensions.addDimension(versionDimension);
                dimensions.addDimension(resultDimension);
                dimensions.addDimension(causeDimension);
                dimensions.addDimension(statusDimension);
                dimensions.addDimension(codeDimension);
                dimensions.addDimension(messageDimension);

                MeasureSet measures = MeasureSet.create();
                measures.addMeasure(measureName);

                AppMonitorLogger.registerMetric(bizName, overviewName, dimensions, measures);
            }

            /**
             * Success records carry result "succeeded" and cause "undef"; the other fields come
             * from the request and, when present, the response.
             */
            @Override
            public void onSuccess(@NonNull ResultContext context) {
                report(new ReportFields() {
                    @NonNull
                    @Override
                    public String getApiName() {
                        return context.getRequest().getApiName();
                    }

                    @NonNull
                    @Override
                    public String getVersion() {
                        return context.getRequest().getVersion();
                    }

                    @NonNull
                    @Override
                    public String getStatus() {
                        // A success context can still have a null response, so each response-based
                        // field checks for null and falls back instead of dereferencing.
                        MtopResponse response = context.getResponse();

                        // The numeric HTTP-level response code is turned into a string, because
                        // every dimension value is a string; a null response yields "2333".
                        return response == null ? "2333" : String.valueOf(response.getResponseCode());
                    }

                    @NonNull
                    @Override
                    public String getCode() {
                        MtopResponse response = context.getResponse();

                        return response == null ? "undef" : response.getRetCode();
                    }

                    @NonNull
                    @Override
                    public String getMessage() {
                        MtopResponse response = context.getResponse();

                        return response == null ? "undef" : response.getRetMsg();
                    }

                    @NonNull
                    @Override
                    public String getResult() {
                        return "succeeded";
                    }

                    @NonNull
                    @Override
                    public String getCause() {
                        return "undef";
                    }
                });
            }

            /**
             * Failure records carry result "failed", and the cause is the name of the ErrorType
             * constant.
             */
            @Override
            public void onFailure(@NonNull ErrorContext context, @NonNull ResponseCallback2.ErrorType error) {
                report(new ReportFields() {
                    @NonNull
                    @Override
                    public String getApiName() {
                        return context.getRequest().getApiName();
                    }

                    @NonNull
                    @Override
                    public String getVersion() {
                        return context.getRequest().getVersion();
                    }

                    @NonNull
                    @Override
                    public String getCause() {
                        // For example, an ErrorType constant named X is reported as the cause "X".
                        return error.name();
                    }

                    @NonNull
                    @Override
                    public String getStatus() {
                        MtopResponse response = context.getResponse();

                        return response == null ? "2333" : String.valueOf(response.getResponseCode());
                    }

                    @NonNull
                    @Override
                    public String getCode() {
                        MtopResponse response = context.getResponse();

                        return response == null ? "undef" : response.getRetCode();
                    }

                    @NonNull
                    @Override
                    public String getMessage() {
                        MtopResponse response = context.getResponse();

                        return response == null ? "undef" : response.getRetMsg();
                    }

                    @NonNull
                    @Override
                    public String getResult() {
                        return "failed";
                    }
                });
            }

            /**
             * Each getter is read exactly once, in the fixed order of the seven dimensions, and
             * the values are then committed as one record.
             */
            private void report(@NonNull OverviewReporter.ReportFields fields) {
                DimensionValueSet dimensions = DimensionValueSet.create();
                dimensions.setValue(apiDimension, fields.getApiName());
                dimensions.setValue(versionDimension, fields.getVersion());
                dimensions.setValue(resultDimension, fields.getResult());
                dimensions.setValue(causeDimension, fields.getCause());
                dimensions.setValue(statusDimension, fields.getStatus());
                dimensions.setValue(codeDimension, fields.getCode());
                dimensions.setValue(messageDimension, fields.getMessage());

                MeasureValueSet measures = MeasureValueSet.create();
                // Every commit sets the single measure to 0, so records differ only in their
                // dimension values.
                measures.setValue(measureName, 0D);

                AppMonitorLogger.commitStat(bizName, overviewName, dimensions, measures);
            }
        }
    }

    /**
     * Logs a failure at fatal level under the name "mtop.fail" and ignores successes.
     */
    public static final class FailureMonitor implements Reporter {
        private FailureMonitor() {}

        /**
         * A success produces no log line.
         */
        @Override
        public void onSuccess(@NonNull ResultContext context) {
        }

        @Override
        public void onFailure(@NonNull ErrorContext origin, @NonNull ResponseCallback2.ErrorType error) {
            SlsLogger.fatal(bizName, "mtop.fail", buildMessage(origin, error));
        }

        @NonNull
        private static String buildMessage(@NonNull ErrorContext origin, @NonNull ResponseCallback2.ErrorType error) {
            // The message has the form {origin: {...}, error: NAME}, where the error part comes
            // from the enum's toString.
            return "{origin: " + describeOrigin(origin) + ", error: " + error + "}";
        }

        @NonNull
        private static String describeOrigin(@NonNull ErrorContext origin) {
            // String concatenation calls toString on the request and the response, and prints
            // "null" for either one if it is null.
            return "{underlying: " + origin.isSuccess() + ", " +
                    "code: " + origin.getCode() + ", " +
                    "request: " + origin.getRequest() + ", " +
                    "response: " + origin.getResponse() + "}";
        }
    }

    /**
     * Both the overview reporter and the failure monitor implement this contract, so a caller can
     * send the same callback to each.
     */
    public interface Reporter {
        void onSuccess(@NonNull ResultContext context);

        void onFailure(@NonNull ErrorContext origin, @NonNull ResponseCallback2.ErrorType error);
    }

    /**
     * Each sub-monitor is created here, once, when the holder builds the single instance.
     */
    private ApiMonitor() {
        this.failureMonitor = new FailureMonitor();
        this.mtopMonitors = new MtopMonitors();
    }
}
