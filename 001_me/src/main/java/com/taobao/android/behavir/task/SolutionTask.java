/*
 * Task that delegates gating and preparation to a BHRSolution. start() either lets the solution
 * take over and invoke realStart later from a callback, or calls realStart directly. realStart
 * runs prepare() and the subclass's run() only when the solution reports the task context
 * runnable, and logs a debug step in both outcomes.
 */
package com.taobao.android.behavir.task;

import android.support.annotation.NonNull;

import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.solution.BHRSolution;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.testutils.log.StepDebugLogUtil;

public abstract class SolutionTask extends Task {

    private static final String TAG = "BHRSolutionTask";
    private BHRSolution mSolution = null;

    public SolutionTask(@NonNull BHRSolution solution, @NonNull BHRTaskConfigBase taskConfig, @NonNull Object triggerEvent) {
        super(taskConfig, triggerEvent);
        mSolution = solution;
    }

    @Override
    public void start() {
        // Only the takeover path wraps realStart in a catch that reports errors; on the direct
        // path exceptions propagate to the caller of start().
        if (mSolution != null && mSolution.isNeedTakeOverRun()) {
            mSolution.takeOverRun(getContext(), new Runnable() {
                @Override
                public void run() {
                    try {
                        realStart();
                    }catch (Throwable throwable) {
                        ExceptionUtils.catchErrorToUm(TAG, "0", throwable.getMessage());
                        ExceptionUtils.catchException(TAG, throwable);
                    }
                }
            });
        } else {
            realStart();
        }
    }

    public BHRSolution getSolution() {
        return this.mSolution;
    }

    @Override
    public abstract void run();

    @Override
    public void prepare() {
        // Gives the solution its onPrepare hook before the step is logged; run() follows only
        // inside realStart.
        if (null != this.mSolution) {
            this.mSolution.onPrepare(getContext());
        }

        StepDebugLogUtil.d("task", TAG, "task_execute", "task_get_input",
                10008, "solution\u6267\u884conPrepare\u7ed3\u675f");
    }

    public boolean runnable() {
        // A null solution makes the task never runnable, so run() is not reached.
        return this.mSolution != null && this.mSolution.runnable(this.getContext());
    }

    public void realStart() {
        // prepare() is called only after runnable() passes, so a rejected task never touches its
        // solution's onPrepare.
        if (this.runnable()) {
            StepDebugLogUtil.d("task", TAG, "solution_runnable", "solution_runnable",
                    10006, "solution\u6267\u884crunnable\u7ed3\u675f\uff0c\u8fd4\u56detrue");
            prepare();
            run();
        } else {
            StepDebugLogUtil.e("task", TAG, "solution_runnable", "solution_runnable",
                    10006, "solution\u6267\u884crunnable\u7ed3\u675f\uff0c\u8fd4\u56defalse");
        }
    }

}
