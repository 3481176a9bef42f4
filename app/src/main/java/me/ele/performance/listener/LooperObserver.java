/*
 * Base for observers of main-looper message dispatch; overrides must call super so that
 * isDispatchBegin reports whether a dispatch is in progress.
 */
package me.ele.performance.listener;

import androidx.annotation.CallSuper;

public abstract class LooperObserver {

    private boolean isDispatchBegin = false;

    @CallSuper
    public void dispatchBegin(long beginNs, long cpuBeginNs, long usage) {
        isDispatchBegin = true;
    }

    @CallSuper
    public void dispatchEnd(long beginNs, long cpuBeginNs, long usage, long endNs, long cpuEndNs,
                            boolean isBelongFrame) {
        isDispatchBegin = false;
    }

    public boolean isDispatchBegin() {
        return isDispatchBegin;
    }
}
