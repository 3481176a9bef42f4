/*
 * Reports upload statistics and error alarms to AppMonitor under the "HighConfig" module.
 * monitorUpload registers the measures and dimensions of the "upload" point once per process. It
 * then commits one stat per call, with the event name and success flag as dimensions and the total
 * time and batch count as measures. The two error methods commit alarm failures to separate points
 * and need no registration. An empty event name or error code drops the report silently.
 */
package com.taobao.highConfig.monitor;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import me.ele.base.j.a_2;

public class HighConfigMonitor {

    /**
     * These constants are the error codes meant for monitorError's errorCode argument.
     */
    public interface ErrorKey {
        String INIT_ERROR = "initError";
        String UPDATE_CONFIG_ERROR = "updateConfigError";
        String REQUEST_ERROR = "requestError";
        String READ_SP_ERROR = "readSpError";
        String STORE_SP_ERROR = "storeSpError";
    }

    private static final String TAG = "HighConfigMonitor";

    private static final String MODULE_NAME = "HighConfig";
    private static final String POINT_NAME = "upload";
    private static final String HW_ERROR_POINT_NAME = "highConfigError";
    private static final String ERROR_POINT_NAME = "uploadError";

    private static final String DIMEN_EVENT_NAME = "eventName";
    private static final String DIMEN_SUCCESS = "isSuccess";

    private static final String MEASURE_TIME = "totalTime";
    private static final String MEASURE_COUNT = "batch_count";

    /**
     * volatile lets the unsynchronized first check see a registration completed by another thread.
     */
    private static volatile boolean sIsRegistered = false;

    public static void monitorUpload(String eventName, long totalTime, boolean isSuccess, int batchCount) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        // Double-checked locking makes registration happen before the first commit. It also runs
        // only once rather than re-registering the point on every upload.
        if (!sIsRegistered) {
            synchronized (HighConfigMonitor.class) {
                if (!sIsRegistered) {
                    MeasureSet measureSet = MeasureSet.create();
                    measureSet.addMeasure(MEASURE_TIME);
                    measureSet.addMeasure(MEASURE_COUNT);

                    DimensionSet dimensionSet = DimensionSet.create();
                    dimensionSet.addDimension(DIMEN_EVENT_NAME);
                    dimensionSet.addDimension(DIMEN_SUCCESS);
                    AppMonitor.register(MODULE_NAME, POINT_NAME, measureSet, dimensionSet);
                    sIsRegistered = true;
                    a_2.d(TAG, "monitorUpload: register dimensions and measures");
                }
            }
        }

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue(DIMEN_EVENT_NAME, eventName);
        // The success flag is sent as the string "1" or "0" because dimension values are set as
        // strings.
        dimensionValueSet.setValue(DIMEN_SUCCESS, isSuccess ? "1" : "0");

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue(MEASURE_TIME, totalTime);
        measureValueSet.setValue(MEASURE_COUNT, batchCount);

        AppMonitor.Stat.commit(MODULE_NAME, POINT_NAME, dimensionValueSet, measureValueSet);
    }

    public static void monitorUploadError(String eventName, String errorMessage) {
        // Both the event name and the message are required here, unlike monitorError, which
        // substitutes "unknown" for an empty message.
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(errorMessage)) {
            return;
        }

        AppMonitor.Alarm.commitFail(MODULE_NAME, ERROR_POINT_NAME, eventName, errorMessage);
    }

    public static void monitorError(String errorCode, String errorMessage) {
        if (TextUtils.isEmpty(errorCode)) {
            return;
        }
        AppMonitor.Alarm.commitFail(MODULE_NAME, HW_ERROR_POINT_NAME, errorCode, TextUtils.isEmpty(errorMessage) ? "unknown" : errorMessage);
    }
}
