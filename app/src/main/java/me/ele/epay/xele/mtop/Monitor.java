/*
 * Reports the outcome of each mtop request through two channels that share the Channel interface.
 * Realtime writes failures as error log lines through SlsLogReporter and does nothing on success.
 * Stat.Overview registers a dimension and measure schema with MonitorReporter when it is built,
 * then commits one record for each success or failure. Both channels hang off the singleton from
 * instance(), which owns one Realtime and one Stat, and Stat owns the single Overview. So the
 * schema is registered when the singleton is first built, before any commit can happen.
 */
package me.ele.epay.xele.mtop;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import me.ele.epay.xele.monitor.MonitorReporter;
import me.ele.epay.xele.monitor.SlsLogReporter;

import mtopsdk.mtop.domain.MtopResponse;

public final class Monitor {

    private static final String TAG = "Monitor";

    /**
     * Module name given to both SlsLogReporter and MonitorReporter.
     */
    private static final String MODULE = "__xele__";

    /**
     * Base point name; Overview adds ".overview" to it.
     */
    private static final String POINT = "mtop";

    /**
     * Dimension keys. Overview's constructor registers all seven, and commit sets all seven by the
     * same names.
     */
    private static final String D_API = "d_api";

    private static final String D_VERSION = "d_version";

    private static final String D_STATUS = "d_status";

    private static final String D_RESULT = "d_result";

    private static final String D_CAUSE = "d_cause";

    private static final String D_CODE = "d_code";

    private static final String D_MESSAGE = "d_message";

    /**
     * The only measure; commit always sets it to 0.
     */
    private static final String M_CORE = "m_core";

    /**
     * The singleton is built the first time this is called, when LazyHolder is initialised, so the
     * JVM's class-initialisation lock guards its creation.
     */
    public static Monitor instance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * succeed gets the raw success. fail gets the raw failure plus a separate Error value that
     * classifies it.
     */
    public interface Channel {

        void succeed(@NonNull final Callback.OriginSuccess success);

        void fail(@NonNull final Callback.OriginFailure failure, @NonNull final Callback.Error error);

    }

    private static class LazyHolder {
        private static final Monitor INSTANCE = new Monitor();

        /**
         * Throws so that the holder is never instantiated; it exists only to hold INSTANCE.
         */
        private LazyHolder() {
            throw new UnsupportedOperationException(TAG + ".LazyHolder");
        }
    }

    private final Realtime realtime = new Realtime();

    public Realtime realtime() {
        return realtime;
    }

    private final Stat stat = new Stat();

    public Stat stat() {
        return stat;
    }

    private Monitor() {
    }

    public static final class Realtime implements Channel {

        private Realtime() {
        }

        /**
         * Deliberately empty: this channel only reports failures.
         */
        @Override
        public void succeed(@NonNull final Callback.OriginSuccess success) {
        }

        @Override
        public void fail(@NonNull final Callback.OriginFailure failure, @NonNull final Callback.Error error) {
            // Logged under the event name "mtop.fail", with the text built by message().
            SlsLogReporter.error(MODULE,"mtop.fail", message(failure, error));
        }

        @NonNull
        private static String message(@NonNull final Callback.OriginFailure failure, @NonNull final Callback.Error error) {
            // Produces text shaped like "{origin: {underlying: …, code: …, request: …, response:
            // …}, error: …}", with the error rendered through its own toString.
            return "{origin: " + toString(failure) + ", error: " + error + '}';
        }

        @NonNull
        private static String toString(final Callback.OriginFailure failure) {
            // Each part is joined by string concatenation, so a null underlying cause or response
            // appears as "null" and does not throw.
            return "{underlying: " + failure.underlying() + ", code: " + failure.code() + ", request: " + failure.request() + ", response: " + failure.response() + '}';
        }

    }

    /**
     * Groups the statistics channels; its only channel is overview.
     */
    public static final class Stat {

        private Stat() {
        }

        private final Overview overview = new Overview();

        public Overview overview() {
            return overview;
        }

        public static final class Overview implements Channel {

            /**
             * Supplies one value per registered dimension. succeed and fail each implement it as
             * an anonymous class over their own arguments, so commit stays shared.
             */
            private interface CommitParams {

                @NonNull
                String api();

                @NonNull
                String version();

                @NonNull
                String result();

                @NonNull
                String cause();

                @NonNull
                String status();

                @NonNull
                String code();

                @NonNull
                String message();

            }

            /**
             * Shadows Monitor.POINT with "mtop.overview". The same constant is used for register
             * and commit, so the two calls name the same point.
             */
            private static final String POINT = Monitor.POINT + ".overview";

            /**
             * Registers the seven dimensions and the single measure. Overview is only created
             * inside Stat, which exists once per singleton, so this runs once.
             */
            private Overview() {
                final DimensionSet dimensions = DimensionSet.create();
                dimensions.addDimension(D_API);
                dimensions.addDimension(D_VERSION);
                dimensions.addDimension(D_RESULT);
                dimensions.addDimension(D_CAUSE);
                dimensions.addDimension(D_STATUS);
                dimensions.addDimension(D_CODE);
                dimensions.addDimension(D_MESSAGE);
                final MeasureSet measures = MeasureSet.create();
                measures.addMeasure(M_CORE);
                MonitorReporter.register(MODULE, POINT, dimensions, measures);
            }

            @Override
            public void succeed(@NonNull final Callback.OriginSuccess success) {
                // On success the result is "succeeded" and the cause is "undef". The remaining
                // values come from the request and the optional response.
                commit(new CommitParams() {
                    @Override
                    @NonNull
                    public String api() {
                        return success.request().getApiName();
                    }

                    @Override
                    @NonNull
                    public String version() {
                        return success.request().getVersion();
                    }

                    @Override
                    @NonNull
                    public String result() {
                        return "succeeded";
                    }

                    @Override
                    @NonNull
                    public String cause() {
                        return "undef";
                    }

                    @Override
                    @NonNull
                    public String status() {
                        // Reports the response code as a decimal string, or the fixed value "2333"
                        // when the success carries no response.
                        final MtopResponse response = success.response();
                        if (response == null) {
                            return "2333";
                        } else {
                            return String.valueOf(response.getResponseCode());
                        }
                    }

                    @Override
                    @NonNull
                    public String code() {
                        final MtopResponse response = success.response();
                        if (response == null) {
                            return "undef";
                        } else {
                            // The return code is passed through as is. When there is no response,
                            // "undef" is reported instead.
                            return response.getRetCode();
                        }
                    }

                    @Override
                    @NonNull
                    public String message() {
                        final MtopResponse response = success.response();
                        if (response == null) {
                            return "undef";
                        } else {
                            return response.getRetMsg();
                        }
                    }
                });
            }

            @Override
            public void fail(@NonNull final Callback.OriginFailure failure, @NonNull final Callback.Error error) {
                // Same layout as succeed, except that the result is "failed" and the cause is the
                // name of the Error value.
                commit(new CommitParams() {
                    @Override
                    @NonNull
                    public String api() {
                        return failure.request().getApiName();
                    }

                    @Override
                    @NonNull
                    public String version() {
                        return failure.request().getVersion();
                    }

                    @Override
                    @NonNull
                    public String result() {
                        return "failed";
                    }

                    @Override
                    @NonNull
                    public String cause() {
                        return error.name();
                    }

                    @Override
                    @NonNull
                    public String status() {
                        // Status, code and message fall back exactly as in succeed when the
                        // failure has no response.
                        final MtopResponse response = failure.response();
                        if (response == null) {
                            return "2333";
                        } else {
                            return String.valueOf(response.getResponseCode());
                        }
                    }

                    @Override
                    @NonNull
                    public String code() {
                        final MtopResponse response = failure.response();
                        if (response == null) {
                            return "undef";
                        } else {
                            return response.getRetCode();
                        }
                    }

                    @Override
                    @NonNull
                    public String message() {
                        final MtopResponse response = failure.response();
                        if (response == null) {
                            return "undef";
                        } else {
                            return response.getRetMsg();
                        }
                    }
                });
            }

            /**
             * Calls each getter once and fills the value set under the same keys that were
             * registered.
             */
            private void commit(@NonNull final CommitParams params) {
                final DimensionValueSet points = DimensionValueSet.create();
                points.setValue(D_API, params.api());
                points.setValue(D_VERSION, params.version());
                points.setValue(D_RESULT, params.result());
                points.setValue(D_CAUSE, params.cause());
                points.setValue(D_STATUS, params.status());
                points.setValue(D_CODE, params.code());
                points.setValue(D_MESSAGE, params.message());
                final MeasureValueSet measures = MeasureValueSet.create();
                // The measure is always 0, so each committed record carries its information only
                // in the dimensions.
                measures.setValue(M_CORE, 0.);
                MonitorReporter.commit(MODULE, POINT, points, measures);
            }

        }

    }

}
