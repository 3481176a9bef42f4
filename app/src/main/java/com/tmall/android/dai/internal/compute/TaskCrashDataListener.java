/*
 * Tags native crash report headers with the model running on the current thread, keyed by that
 * thread's name. addRuningModel writes the model name under the thread name. When the registered
 * model has a non-empty extendArg1, it also writes that value under the thread name plus "_ext".
 * removeRuningModel overwrites the thread-name entry with "ok" and leaves the "_ext" entry as it
 * was. Both methods key on Thread.currentThread().getName(), so a matching add and remove must run
 * on the same thread.
 */
package com.tmall.android.dai.internal.compute;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.adapter.AdapterBinder;
import com.tmall.android.dai.model.DAIModel;

public class TaskCrashDataListener {
    /**
     * When $ipChange is set, each method passes its signature string and arguments to ipc$dispatch
     * instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Single shared instance, created lazily inside the synchronized getInstance.
     */
    private static TaskCrashDataListener _instance = null;

    static {
        ReportUtil.addClassCallTime(-1365535186);
    }

    public static synchronized TaskCrashDataListener getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (TaskCrashDataListener) ipChange.ipc$dispatch("getInstance.()Lcom/tmall/android/dai/internal/compute/TaskCrashDataListener;", new Object[0]);
        } else if (_instance != null) {
            return _instance;
        } else {
            _instance = new TaskCrashDataListener();
            return _instance;
        }
    }

    public void addRuningModel(String modelName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("addRuningModel.(Ljava/lang/String;)V", new Object[]{this, modelName});
            return;
        }
        // Every exception from the adapter or the compute service is swallowed, so tagging never
        // interrupts the model run that calls it.
        try {
            AdapterBinder.getCrashReporterAdapter().addNativeHeaderInfo(Thread.currentThread().getName(), modelName);
            DAIModel model = SdkContext.getInstance().getModelComputeService().getRegisteredModel(modelName);
            if (model != null) {
                String extend = model.getExtendArg1();
                if (!TextUtils.isEmpty(extend)) {
                    AdapterBinder.getCrashReporterAdapter().addNativeHeaderInfo(Thread.currentThread().getName() + "_ext", extend);
                }
            }
        } catch (Exception e) {
        }
    }

    public void removeRuningModel() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // The key is overwritten with "ok" rather than removed, which marks the thread as
                // no longer running a model.
                AdapterBinder.getCrashReporterAdapter().addNativeHeaderInfo(Thread.currentThread().getName(), "ok");
            } catch (Exception e) {
            }
        } else {
            ipChange.ipc$dispatch("removeRuningModel.()V", new Object[]{this});
        }
    }
}
