/*
 * Implements WeexInstanceListener by passing each of the nine callbacks it overrides, with the
 * same arguments, to the listener given at construction. When that listener is null, every
 * callback silently does nothing rather than failing. getNext exposes the wrapped listener, so
 * code holding the wrapper can reach the inner one.
 */
package com.taobao.themis.weex.monitor;

import com.taobao.android.weex.WeexErrorType;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexInstanceListener;

public class WeexInstanceListenerWrapper implements WeexInstanceListener {
    /**
     * May be null; it is set only in the constructor and never reassigned in the code shown.
     */
    private WeexInstanceListener next;

    public WeexInstanceListenerWrapper(WeexInstanceListener next) {
        this.next = next;
    }

    @Override
    public void onInitSuccess(WeexInstance instance, boolean cached) {
        // The null check runs on every call, so a wrapper built with null acts as a no-op listener
        // for all callbacks.
        if (next != null) {
            next.onInitSuccess(instance, cached);
        }
    }

    @Override
    public void onInitFailed(WeexInstance instance, boolean cached, WeexErrorType errorType, String errorMessage) {
        if (next != null) {
            next.onInitFailed(instance, cached, errorType, errorMessage);
        }
    }

    @Override
    public void onRenderSuccess(WeexInstance instance, boolean cached) {
        if (next != null) {
            next.onRenderSuccess(instance, cached);
        }
    }

    /**
     * Failure callbacks forward errorType and errorMessage untouched; nothing is logged or changed
     * here.
     */
    @Override
    public void onRenderFailed(WeexInstance instance, boolean cached, WeexErrorType errorType, String errorMessage) {
        if (next != null) {
            next.onRenderFailed(instance, cached, errorType, errorMessage);
        }
    }

    @Override
    public void onExecuteSuccess(WeexInstance instance) {
        if (next != null) {
            next.onExecuteSuccess(instance);
        }
    }

    @Override
    public void onExecuteFailed(WeexInstance instance, WeexErrorType errorType, String errorMessage) {
        if (next != null) {
            next.onExecuteFailed(instance, errorType, errorMessage);
        }
    }

    @Override
    public void onScriptException(WeexInstance instance, WeexErrorType errorType, String errorMessage) {
        if (next != null) {
            next.onScriptException(instance, errorType, errorMessage);
        }
    }

    @Override
    public void onEngineException(WeexInstance instance, WeexErrorType errorType, String errorMessage) {
        if (next != null) {
            next.onEngineException(instance, errorType, errorMessage);
        }
    }

    @Override
    public void onDestroyed(WeexInstance instance) {
        if (next != null) {
            next.onDestroyed(instance);
        }
    }

    /**
     * Returns the listener passed to the constructor, which may be null, letting callers walk a
     * chain of nested wrappers.
     */
    public WeexInstanceListener getNext() {
        return next;
    }
}
