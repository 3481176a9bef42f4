/*
 * Answers an app-performance monitor's questions about Weex views that track their own rendering,
 * using a MUSApmRunner stored in the view's tag. One method says whether the view is such a view.
 * The other runs the runner's check on the view and drawables, then reports progress.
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

public class MuiseAutonomousWeexProcessor implements IAutonomousWeexProcessor {

    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    public boolean isAutonomousWeexView(View view) {
        IpChange ipChange = $ipChange;
        // When the runtime has a replacement registered under this key, the call and its arguments
        // go to it and the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "26064")) {
            return (Boolean) ipChange.ipc$dispatch("26064", new Object[]{this, view});
        }
        if (view != null) {
            // The runner is found only through this tag; a null view, missing tag or other object
            // type yields false.
            Object object = view.getTag(R.id.muise_apm_runner);
            if (object instanceof MUSApmRunner) {
                return ((MUSApmRunner) object).isWorkInApm();
            }
        }
        return false;
    }

    @Override
    public int autonomousWeexViewProgress(View view, @NonNull HashSet<Drawable> drawables) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26060")) {
            return (Integer) ipChange.ipc$dispatch("26060", new Object[]{this, view, drawables});
        }
        if (view != null) {
            Object object = view.getTag(R.id.muise_apm_runner);
            if (object instanceof MUSApmRunner) {
                MUSApmRunner runner = (MUSApmRunner) object;
                if (runner.isWorkInApm()) {
                    // The check runs before validity is read.
                    runner.checkApmInApm(view, drawables);
                    if (runner.isApmValid()) {
                        // Progress is all or nothing: 100 when valid, otherwise 0.
                        return 100;
                    }
                }
            }
        }
        return 0;
    }
}
