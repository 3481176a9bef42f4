package me.ele.warlock.walle.biz;

import me.ele.warlock.walle.entity.Trigger;

/**
 * Implementations receive each global Trigger and decide the outcome through their return value.
 */
public interface OnPopInterceptListener {
    /**
     * 拦截全局弹窗事件
     * @param trigger Trigger对象
     * @return true：拦截，false：不拦截。
     */
    boolean interceptGlobalTrigger(Trigger trigger);
}
