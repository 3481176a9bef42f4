/*
 * Sits between the MUS render pipeline and an optional downstream IMUSRenderListener, logging each
 * callback through Logger2 and forwarding it when a listener is set. It also keeps state for
 * callers that attach late: prepared and rendered flags set after the prepare and first-render
 * successes, and the latest render, refresh or fatal failure that arrived while no listener was
 * attached. A caller can install a listener with setListener and then ask isPrepared, isRendered
 * and getPendingError what already happened. Each method first checks $ipChange and, when
 * AndroidInstantRuntime supports its key, delegates the whole call and returns.
 */
package me.ele.muise.engine;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;

import me.ele.base.log.Logger2;

public class RenderStateListener implements IMUSRenderListener {
    private static transient IpChange $ipChange;
    public static final String TAG = "RenderListener";
    /**
     * Downstream receiver, null until setListener is called; while it is null, failures are stored
     * in pendingError instead of being delivered.
     */
    private IMUSRenderListener listener;
    /**
     * Set to true once onPrepareSuccess has run, whether or not a listener is attached; no code in
     * this class sets it back to false.
     */
    private boolean prepared = false;
    private boolean rendered = false;
    /**
     * Holds only the most recent undelivered failure. Each failure that arrives with no listener
     * overwrites it, and nothing in this class clears it, so it stays set after a listener is
     * attached.
     */
    private RenderError pendingError;

    /**
     * Immutable record of a failure's arguments so it can be read later; fatal carries isDegraded
     * for render and refresh failures and is forced to true for fatal exceptions.
     */
    public static class RenderError {
        public final int code;
        public final boolean fatal;
        public final MUSInstance instance;
        public final String message;

        public RenderError(MUSInstance instance, int code, String message, boolean fatal) {
            this.instance = instance;
            this.code = code;
            this.message = message;
            this.fatal = fatal;
        }
    }

    public void setListener(IMUSRenderListener listener) {
        IpChange ipChange = RenderStateListener.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26534")) {
            ipChange.ipc$dispatch("26534", new Object[]{this, listener});
            return;
        }
        // Attaching a listener does not replay pendingError, so a caller that needs earlier
        // failures has to read getPendingError itself.
        this.listener = listener;
    }

    @Override
    public void onForeground(MUSInstance instance) {
        IpChange ipChange = RenderStateListener.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26481")) {
            ipChange.ipc$dispatch("26481", new Object[]{this, instance});
            return;
        }
        Logger2.debug("RenderListener", "onForeground");
        if (this.listener != null) {
            this.listener.onForeground(instance);
        }
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
        IpChange ipChange = RenderStateListener.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26497")) {
            ipChange.ipc$dispatch("26497", new Object[]{this, instance});
            return;
        }
        Logger2.debug("RenderListener", "onPrepareSuccess");
        if (this.listener != null) {
            this.listener.onPrepareSuccess(instance);
        }
        // The flag is set after forwarding, so the downstream listener still sees isPrepared() as
        // false inside its own onPrepareSuccess.
        this.prepared = true;
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        IpChange ipChange = RenderStateListener.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26529")) {
            ipChange.ipc$dispatch("26529", new Object[]{this, instance});
            return;
        }
        Logger2.debug("RenderListener", "onRenderSuccess");
        if (this.listener != null) {
            this.listener.onRenderSuccess(instance);
        }
        // Same ordering as prepared; refresh successes never set this flag, so it reflects the
        // first render only.
        this.rendered = true;
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int error_code, String error_msg, boolean isDegraded) {
        IpChange ipChange = RenderStateListener.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26520")) {
            ipChange.ipc$dispatch("26520", new Object[]{this, instance, error_code, error_msg, isDegraded});
            return;
        }
        Logger2.debug("RenderListener", "onRenderFailed;" + error_code + ";" + error_msg + ";" + isDegraded);
        if (this.listener != null) {
            this.listener.onRenderFailed(instance, error_code, error_msg, isDegraded);
        } else {
            // Example: with no listener, onRenderFailed(inst, 5, "x", true) stores
            // RenderError(inst, 5, "x", true), and a later failure replaces it.
            this.pendingError = new RenderError(instance, error_code, error_msg, isDegraded);
        }
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        IpChange ipChange = RenderStateListener.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26510")) {
            ipChange.ipc$dispatch("26510", new Object[]{this, instance});
            return;
        }
        Logger2.debug("RenderListener", "onRefreshSuccess");
        if (this.listener != null) {
            this.listener.onRefreshSuccess(instance);
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int error_code, String error_msg, boolean isDegraded) {
        IpChange ipChange = RenderStateListener.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26503")) {
            ipChange.ipc$dispatch("26503", new Object[]{this, instance, error_code, error_msg, isDegraded});
            return;
        }
        Logger2.debug("RenderListener", "onRefreshFailed;" + error_code + ";" + error_msg + ";" + isDegraded);
        if (this.listener != null) {
            this.listener.onRefreshFailed(instance, error_code, error_msg, isDegraded);
        } else {
            // Refresh failures share pendingError with render failures, so the stored RenderError
            // does not record which kind occurred.
            this.pendingError = new RenderError(instance, error_code, error_msg, isDegraded);
        }
    }

    @Override
    public void onJSException(MUSInstance instance, int error_code, String error_msg) {
        IpChange ipChange = RenderStateListener.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26485")) {
            ipChange.ipc$dispatch("26485", new Object[]{this, instance, error_code, error_msg});
            return;
        }
        Logger2.debug("RenderListener", "onJSException;" + error_code + ";" + error_msg);
        // Unlike the failure callbacks, JS exceptions are dropped when no listener is set.
        if (this.listener != null) {
            this.listener.onJSException(instance, error_code, error_msg);
        }
    }

    @Override
    public void onFatalException(MUSInstance instance, int error_code, String error_msg) {
        IpChange ipChange = RenderStateListener.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26470")) {
            ipChange.ipc$dispatch("26470", new Object[]{this, instance, error_code, error_msg});
            return;
        }
        Logger2.debug("RenderListener", "onFatalException;" + error_code + ";" + error_msg);
        if (this.listener != null) {
            this.listener.onFatalException(instance, error_code, error_msg);
        } else {
            // A fatal exception has no degraded flag, so fatal is recorded as true.
            this.pendingError = new RenderError(instance, error_code, error_msg, true);
        }
    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {
        IpChange ipChange = RenderStateListener.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26463")) {
            ipChange.ipc$dispatch("26463", new Object[]{this, instance});
            return;
        }
        Logger2.debug("RenderListener", "onDestroyed");
        if (this.listener != null) {
            // Destruction is only logged and forwarded; the prepared, rendered and pendingError
            // state is left unchanged.
            this.listener.onDestroyed(instance);
        }
    }

    /**
     * Returns the stored failure, or null if no failure arrived while the listener was null.
     */
    public RenderError getPendingError() {
        IpChange ipChange = RenderStateListener.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26444")) {
            return (RenderError) ipChange.ipc$dispatch("26444", new Object[]{this});
        }
        return this.pendingError;
    }

    /**
     * Reports whether onPrepareSuccess has run on this object, independent of which listener was
     * attached at the time.
     */
    public boolean isPrepared() {
        IpChange ipChange = RenderStateListener.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26448")) {
            return (Boolean) ipChange.ipc$dispatch("26448", new Object[]{this});
        }
        return this.prepared;
    }

    public boolean isRendered() {
        IpChange ipChange = RenderStateListener.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26453")) {
            return (Boolean) ipChange.ipc$dispatch("26453", new Object[]{this});
        }
        return this.rendered;
    }
}
