/*
 * Singleton callback for two minimal-kernel scheduler points: after the first activity resumes it
 * resumes the registered PageLoader, and when the second brush finishes it adds the async trace as
 * JSON to a procedure that setProcedure stored earlier.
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
import me.ele.service.cart.control.PageLoader;

public class MinNextSchedulerCallBackX implements Options.MinNextSchedulerCallBack {
    private static transient IpChange $ipChange;
    private static final String TAG = "MinNextSchedulerCallBackX";

    /**
     * Held weakly, so this callback does not keep the procedure alive; if it has been collected,
     * or setProcedure was never called, the trace is not recorded.
     */
    private WeakReference<IProcedure> procedureRef;
    private static MinNextSchedulerCallBackX instance = null;

    public static MinNextSchedulerCallBackX getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100814")) {
            return (MinNextSchedulerCallBackX) ipChange.ipc$dispatch("100814", new Object[0]);
        }
        // Lazy creation with a plain null check; the first call makes the instance and every later
        // call returns it.
        if (instance == null) {
            instance = new MinNextSchedulerCallBackX();
        }
        return instance;
    }

    private MinNextSchedulerCallBackX() {

    }

    public void setProcedure(@NonNull IProcedure procedure) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100964")) {
            ipChange.ipc$dispatch("100964", new Object[]{this, procedure});
            return;
        }
        procedureRef = new WeakReference<>(procedure);
    }

    @Override
    public void onMinKernelFirstActivityResumeAfter(@NonNull Context context, @NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100836")) {
            ipChange.ipc$dispatch("100836", new Object[]{this, context, activity});
            return;
        }
        AltriaXTrace.beginSection(TAG + "#onMinKernelFirstActivityResumeAfter");
        BaseApplication.getInstance(PageLoader.class).resume();
        AltriaXTrace.endSection();
    }

    @Override
    public void onMinKernelSecondBrushFinish(@NonNull Context context, boolean result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100849")) {
            ipChange.ipc$dispatch("100849", new Object[]{this, context, Boolean.valueOf(result)});
            return;
        }
        // The property name is MinNextLaunchTrace, and the value is AltriaXTrace.getAsyncTrace()
        // serialized with fastjson; the result flag plays no part.
        if (procedureRef != null && procedureRef.get() != null) {
            procedureRef.get().addProperty("MinNextLaunchTrace", JSON.toJSONString(AltriaXTrace.getAsyncTrace()));
        }
    }
}
