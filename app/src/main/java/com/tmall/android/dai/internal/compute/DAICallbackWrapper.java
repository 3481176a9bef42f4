/*
 * Wraps a caller's DAICallback so a compute task reports only one outcome: the task's shared
 * finish flag lets the first onSuccess or onError through and drops every later call. Failures are
 * also sent to analytics and, in debug builds, to the model log; errors from the wrapped callback
 * are logged and not rethrown.
 */
package com.tmall.android.dai.internal.compute;

import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.LogUtil;

public class DAICallbackWrapper implements DAICallback {

    private static final String TAG = "DAICallbackWrapper";

    private DAICallback callback;
    private ComputeTask computeTask;

    public DAICallbackWrapper(ComputeTask computeTask, DAICallback callback) {
        this.computeTask = computeTask;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object... obj) {
        try {
            // finish lives on the ComputeTask, so it also stops later deliveries through any other
            // path that checks it.
            if (!computeTask.finish) {
                computeTask.finish = true;
                if (callback != null) {
                    callback.onSuccess(obj);
                }
            }
        } catch (Throwable t) {
            LogUtil.logE(TAG, t.getMessage(), t);
        }
    }

    @Override
    public void onError(DAIError error) {
        try {
            if (!computeTask.finish) {
                computeTask.finish = true;
                if (callback != null) {
                    // The wrapped onError is guarded on its own, so an exception from it still
                    // lets the failure analytics below run.
                    try {
                        callback.onError(error);
                    } catch (Throwable t) {
                        LogUtil.logE(TAG, t.getMessage(), t);
                    }
                }
                //错误统计
                if (error != null) {
                    Analytics.monitorModelFailed(computeTask.modelName, "", error.errorCode, "");
                }

                if (LogUtil.isLogDebugEnable()) {
                    LogUtil.logModelAndReport(computeTask.modelName, "模型运行失败!", error);
                }
            }
        } catch (Throwable t) {
            LogUtil.logE(TAG, t.getMessage(), t);
        }
    }
}
