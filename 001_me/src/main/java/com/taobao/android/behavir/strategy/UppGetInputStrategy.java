/*
 * Contract for obtaining a solution's input as a generic map, given a context and the current
 * solution state.
 */
package com.taobao.android.behavir.strategy;

import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;

import java.util.Map;

/**
 * getInput
 */
public interface UppGetInputStrategy<T, I> {
    /**
     * 按pageScheme方式获取输入
     */
    String NAME_PAGE_SCHEME = "PageScheme";
    /**
     * 按triggerConfig方式获取输入
     */
    String NAME_TRIGGER_SCHEME = "TriggerScheme";

    Map<T, I> getInput(ContextImpl contextImpl, UppSolutionState input);

    /**
     * Takes only the context, so whether the strategy applies cannot depend on solution state.
     */
    boolean isAvailable(ContextImpl contextImpl);
}
