/*
 * Wraps the fluent calls of the parent sub-setup task so each one returns the concrete task type,
 * letting callers chain calls on a subclass. Every method first asks the instant runtime whether
 * an installed patch handles its key. If one does, the patch's result is returned as is. Otherwise
 * the method defers to the parent or returns this.
 */
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.annotations.Api;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The self-referential type parameters let inherited calls return the subclass type. The casts to
 * RETURN_TYPE are unchecked.
 */
@Api
public class BaseSetupTask<RETURN_TYPE extends com.uc.webview.export.internal.setup.BaseSetupTask<RETURN_TYPE, CALLBACK_TYPE>, CALLBACK_TYPE extends com.uc.webview.export.internal.setup.BaseSetupTask<RETURN_TYPE, CALLBACK_TYPE>>
        extends com.uc.webview.export.internal.setup.UCSubSetupTask<RETURN_TYPE, CALLBACK_TYPE> {
    // Hot-patch hook; when a patch supports a method, calls are dispatched to it instead.
    private static transient IpChange $ipChange;

    public BaseSetupTask(UCAsyncTask task) {
        super(task);
    }

    /**
     * Apart from the patch check, this changes no state and just returns this.
     */
    public RETURN_TYPE setAsDefault() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154503")) {
            return (RETURN_TYPE) change.ipc$dispatch("154503", new Object[]{this});
        }
        return (RETURN_TYPE) this;
    }

    public BaseSetupTask() {
    }

    /**
     * Marked final, so subclasses cannot override onEvent, setOptions or setup and bypass the
     * patch check.
     */
    @Override
    public final RETURN_TYPE onEvent(String str, ValueCallback<CALLBACK_TYPE> valueCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154499")) {
            return (RETURN_TYPE) change.ipc$dispatch("154499", new Object[]{this, str, valueCallback});
        }
        return (RETURN_TYPE) super.onEvent(str, valueCallback);
    }

    @Override
    public final RETURN_TYPE setOptions(ConcurrentHashMap<String, Object> concurrentHashMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154508")) {
            return (RETURN_TYPE) change.ipc$dispatch("154508", new Object[]{this, concurrentHashMap});
        }
        // The parent's return value is ignored, and this is returned instead.
        super.setOptions(concurrentHashMap);
        return (RETURN_TYPE) this;
    }

    @Override
    public final RETURN_TYPE setup(String str, Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154515")) {
            return (RETURN_TYPE) change.ipc$dispatch("154515", new Object[]{this, str, obj});
        }
        return (RETURN_TYPE) super.setup(str, obj);
    }

    public String getInitType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154492")) {
            return (String) change.ipc$dispatch("154492", new Object[]{this});
        }
        // The cast throws ClassCastException if the "bo_init_type" option holds a non-String
        // value.
        return (String) getOption("bo_init_type");
    }
}
