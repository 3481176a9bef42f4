/*
 * Contract for deciding whether a solution should run, plus a context-only check of whether the
 * strategy applies; its name constants equal those in UppGetInputStrategy.
 */
package com.taobao.android.behavir.strategy;

import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;

/**
 * shouldRun
 */
public interface UppRunnableStrategy {
    /**
     * 按pageScheme方式获取输入
     */
    String NAME_PAGE_SCHEME= "PageScheme";
    /**
     * 按triggerConfig方式获取输入
     */
    String NAME_TRIGGER_SCHEME= "TriggerScheme";

    boolean isAvailable(ContextImpl contextImpl);

    /**
     * Unlike isAvailable, this also receives the current solution state.
     */
    boolean runnable(ContextImpl contextImpl, UppSolutionState currentSolution);
}
