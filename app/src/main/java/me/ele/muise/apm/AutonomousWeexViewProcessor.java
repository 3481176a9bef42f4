/*
 * Reports to the monitor's autonomous-Weex calculator whether a view is an autonomous Weex view
 * and how far it has loaded. Both methods read the MUSApmRunner stored in the view's tag under
 * R.id.muise_apm_runner and decide only from that runner. A view without such a runner, or whose
 * runner is not working in APM, is never treated as autonomous and reports progress 0.
 */
package me.ele.muise.apm;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_uikit.ui.MUSApmRunner;
import com.taobao.monitor.impl.data.calculator.autonomous.IAutonomousWeexProcessor;

import java.util.HashSet;

import me.ele.R;

public class AutonomousWeexViewProcessor implements IAutonomousWeexProcessor {
    private static transient /* synthetic */ IpChange $ipChange;

    @Override // com.taobao.monitor.impl.data.calculator.autonomous.IAutonomousWeexProcessor
    public boolean isAutonomousWeexView(View view) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the call goes to ipChange and its result
        // is returned instead of running the body below.
        if (AndroidInstantRuntime.support(ipChange, "63092")) {
            return ((Boolean) ipChange.ipc$dispatch("63092", new Object[]{this, view})).booleanValue();
        }
        boolean z = false;
        if (view != null) {
            // Any Throwable from reading the tag or the runner is printed and swallowed, so the
            // method answers false rather than failing.
            try {
                Object tag = view.getTag(R.id.muise_apm_runner);
                if ((tag instanceof MUSApmRunner) && ((MUSApmRunner) tag).isWorkInApm()) {
                    z = true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return z;
    }

    @Override // com.taobao.monitor.impl.data.calculator.autonomous.IAutonomousWeexProcessor
    public int autonomousWeexViewProgress(View view, @NonNull HashSet<Drawable> hashSet) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63073")) {
            return ((Integer) ipChange.ipc$dispatch("63073", new Object[]{this, view, hashSet})).intValue();
        }
        if (view != null) {
            Object tag = view.getTag(R.id.muise_apm_runner);
            if (tag instanceof MUSApmRunner) {
                MUSApmRunner mUSApmRunner = (MUSApmRunner) tag;
                if (mUSApmRunner.isWorkInApm()) {
                    // checkApmInApm runs before isApmValid, so the validity read just after
                    // reflects the drawables passed in for this call.
                    mUSApmRunner.checkApmInApm(view, hashSet);
                    if (!mUSApmRunner.isApmValid()) {
                        return 0;
                    }
                    return 100;
                }
                return 0;
            }
        }
        return 0;
    }
}
