/*
 * Receives callbacks from the launcher's MinNext scheduler. After the first activity resumes it
 * destroys the PageController service. When the second brush finishes, it records the async launch
 * trace as JSON on a monitoring procedure. setProcedure must be called before that second
 * callback, or the trace is not written. The procedure is held weakly, so it may already be
 * collected by then.
 */
package me.ele.altriax.strategy.min.next;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.Options;
import com.taobao.monitor.procedure.IProcedure;

import java.lang.ref.WeakReference;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.BaseApplication;
import me.ele.service.cart.controller.PageController;

public class MinNextSchedulerCallback implements Options.MinNextSchedulerCallBack {
    private static transient IpChange $ipChange;

    private static final String tag = "MinNextSchedulerCallBackX";

    /**
     * Created by the first getInstance call and kept for the life of the process, since nothing
     * resets it.
     */
    private static MinNextSchedulerCallback instance;

    /**
     * Weak so this long-lived singleton does not keep the procedure alive. It stays null until
     * setProcedure is called.
     */
    private WeakReference<IProcedure> procedureRef;


    public static MinNextSchedulerCallback getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83831")) {
            return (MinNextSchedulerCallback) change.ipc$dispatch("83831", new Object[0]);
        }
        if (instance == null) {
            instance = new MinNextSchedulerCallback();
        }
        return instance;
    }

    private MinNextSchedulerCallback() {
    }

    public void setProcedure(@NonNull IProcedure procedure) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83927")) {
            change.ipc$dispatch("83927", new Object[]{this, procedure});
            return;
        }
        // Replaces any earlier reference, so only the most recently set procedure receives the
        // trace.
        this.procedureRef = new WeakReference<>(procedure);
    }

    @Override
    public void onMinKernelFirstActivityResumeAfter(@NonNull Context context, @NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83838")) {
            change.ipc$dispatch("83838", new Object[]{this, context, activity});
            return;
        }
        AltriaXTrace.beginSection("MinNextSchedulerCallBackX#onMinKernelFirstActivityResumeAfter");
        // Looks up the PageController service through BaseApplication and destroys it once the
        // first activity has resumed.
        BaseApplication.getInstance(PageController.class).destroy();
        AltriaXTrace.endSection();
    }

    @Override
    public void onMinKernelSecondBrushFinish(@NonNull Context context, boolean isMainProcess) {
        // When the dispatcher is not taken, the property is added only if a procedure was set and
        // has not been collected. Otherwise the callback does nothing. isMainProcess plays no part
        // in that local path.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83841")) {
            change.ipc$dispatch("83841", new Object[]{this, context, Boolean.valueOf(isMainProcess)});
        } else if (this.procedureRef != null && this.procedureRef.get() != null) {
            ((IProcedure) this.procedureRef.get()).addProperty("MinNextLaunchTrace", JSON.toJSONString(AltriaXTrace.getAsyncTrace()));
        }
    }

}
