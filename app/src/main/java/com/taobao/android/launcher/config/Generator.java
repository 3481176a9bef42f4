/*
 * Declares one hook per launch stage, and each hook is handed that stage's task chain to add tasks
 * to. Every hook defaults to doing nothing, so an implementation overrides just the stages it
 * fills and adds nothing elsewhere. The type parameter is the task id type; Configuration fixes it
 * to String, the same key its TaskProvider looks tasks up by. Which hook runs, and when, is
 * decided by whoever holds the generator, not here.
 */
package com.taobao.android.launcher.config;

import com.taobao.android.job.core.DAGTaskChain;

/**
 * Fills the task chain of each launch stage. A generator fills only the stages it knows; the
 * others stay empty.
 */
public interface Generator<T> {
    /**
     * The chain is passed in rather than returned, so an override adds to the chain the caller
     * owns. The default leaves it untouched.
     */
    default void genChannelAttach(DAGTaskChain<T> chain) {
    }

    default void genMainAttach(DAGTaskChain<T> chain) {
    }

    /**
     * Overriding one attach hook says nothing about the others, which keep their empty default.
     */
    default void genMainAttachDebug(DAGTaskChain<T> chain) {
    }

    default void genMainAttachHead(DAGTaskChain<T> chain) {
    }

    default void genMainAttachMiniHead(DAGTaskChain<T> chain) {
    }

    default void genMainAttachMiniTail(DAGTaskChain<T> chain) {
    }

    default void genMainAttachTail(DAGTaskChain<T> chain) {
    }

    default void genMainBackground(DAGTaskChain<T> chain) {
    }

    default void genMainBootFinished(DAGTaskChain<T> chain) {
    }

    default void genMainColdLogin(DAGTaskChain<T> chain) {
    }

    default void genMainCreate(DAGTaskChain<T> chain) {
    }

    default void genMainCreateEnd(DAGTaskChain<T> chain) {
    }

    default void genMainFirstActivity(DAGTaskChain<T> chain) {
    }

    default void genMainFirstMiniActivity(DAGTaskChain<T> chain) {
    }

    default void genMainForeground(DAGTaskChain<T> chain) {
    }

    default void genMainFront(DAGTaskChain<T> chain) {
    }

    /**
     * The idle hooks are separate methods. An implementation that overrides genMainIdle still
     * leaves genMainIdle2s through genMainIdle30s empty unless it overrides them too.
     */
    default void genMainIdle(DAGTaskChain<T> chain) {
    }

    default void genMainIdle10s(DAGTaskChain<T> chain) {
    }

    default void genMainIdle15s(DAGTaskChain<T> chain) {
    }

    default void genMainIdle2s(DAGTaskChain<T> chain) {
    }

    default void genMainIdle30s(DAGTaskChain<T> chain) {
    }

    default void genMainIdle5s(DAGTaskChain<T> chain) {
    }

    default void genMainLaunch(DAGTaskChain<T> chain) {
    }

    default void genMainLogin(DAGTaskChain<T> chain) {
    }

    default void genMainLogout(DAGTaskChain<T> chain) {
    }

    /**
     * The MinKernel hooks follow the same rule: each empty default must be overridden on its own.
     */
    default void genMainMinKernelFirstActivityCreate(DAGTaskChain<T> chain) {
    }

    default void genMainMinKernelFirstBrushFinish(DAGTaskChain<T> chain) {
    }

    default void genMainMinKernelLaunch(DAGTaskChain<T> chain) {
    }

    default void genMainMinKernelLaunchVirtual(DAGTaskChain<T> chain) {
    }

    default void genMainMinKernelNext(DAGTaskChain<T> chain) {
    }

    default void genMainMinKernelNextAsync(DAGTaskChain<T> chain) {
    }

    default void genMainMinKernelRender(DAGTaskChain<T> chain) {
    }

    default void genMainMinKernelScenesNormalMust(DAGTaskChain<T> chain) {
    }

    default void genMainMinKernelScenesShoppingMust(DAGTaskChain<T> chain) {
    }

    default void genMainMinKernelScenesVirtualMust(DAGTaskChain<T> chain) {
    }

    default void genMainMinKernelScenesWebMust(DAGTaskChain<T> chain) {
    }

    default void genMainMinKernelSecondBrushFinish(DAGTaskChain<T> chain) {
    }

    default void genMainMinKernelSecondBrushIdle(DAGTaskChain<T> chain) {
    }

    default void genMainMinKernelSecondBrushIdle5s(DAGTaskChain<T> chain) {
    }

    default void genMainMinKernelSecondBrushMust(DAGTaskChain<T> chain) {
    }

    default void genMainMinKernelUt(DAGTaskChain<T> chain) {
    }

    default void genMainMiniCreate(DAGTaskChain<T> chain) {
    }

    default void genMainMiniLaunch(DAGTaskChain<T> chain) {
    }

    default void genMainSchemaWaked(DAGTaskChain<T> chain) {
    }

    default void genMainSchemaWebWaked(DAGTaskChain<T> chain) {
    }

    default void genMainSecurityGuard(DAGTaskChain<T> chain) {
    }

    /**
     * The remaining attach, create and first-activity hooks, down to genWindmillFirstActivity,
     * likewise keep the empty default.
     */
    default void genSafeModeAttach(DAGTaskChain<T> chain) {
    }

    default void genUCAttach(DAGTaskChain<T> chain) {
    }

    default void genWindmillAttach(DAGTaskChain<T> chain) {
    }

    default void genWindmillCreate(DAGTaskChain<T> chain) {
    }

    default void genWindmillFirstActivity(DAGTaskChain<T> chain) {
    }
}
