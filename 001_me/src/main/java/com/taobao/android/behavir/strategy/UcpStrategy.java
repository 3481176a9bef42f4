/*
 * Holds one run-decision strategy and one input-fetching strategy together, in public fields that
 * can be reassigned after construction.
 */
package com.taobao.android.behavir.strategy;

public class UcpStrategy {
    public UppRunnableStrategy mRunnableStrategy;
    public BaseGetInputStrategy mGetInputStrategy;

    public UcpStrategy(UppRunnableStrategy mRunnableStrategy, BaseGetInputStrategy mGetInputStrategy) {
        this.mRunnableStrategy = mRunnableStrategy;
        this.mGetInputStrategy = mGetInputStrategy;
    }
}
