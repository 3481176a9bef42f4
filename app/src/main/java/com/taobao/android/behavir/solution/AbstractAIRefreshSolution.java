/*
 * Declares two abstract refresh hooks, each given a BHRContext, which every concrete subclass must
 * implement.
 */
package com.taobao.android.behavir.solution;

import com.taobao.android.behavir.context.BHRContext;

/**
 * Stays abstract and adds no state to AbstractRecmdSolution.
 */
public abstract class AbstractAIRefreshSolution extends AbstractRecmdSolution {

    /**
     * 内容刷新前触发
     */
    public abstract void applyRefresh(BHRContext context);

    /**
     * 如果布局中存在刷新按钮的话 在内容发生刷新后 更新按钮可见性
     */
    public abstract void performRefresh(BHRContext context);
}
