/*
 * Sits between the render engine and an optional outside IMUSRenderListener. It logs every event
 * at verbose level and forwards the event when a listener is set. With no listener attached,
 * render failures, refresh failures and fatal exceptions are kept as a single RenderError that a
 * caller can read later through getPendingError; other events are dropped. Whether or not a
 * listener is set, it records whether prepare and render have succeeded, so code attached late can
 * query isPrepared and isRendered. Every method first offers its call to the $ipChange hook and
 * skips its own body when that hook takes it.
 */
package me.ele.muise.engine;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;

import me.ele.base.log.LogUtil2;

/**
 * 渲染回调委托，转发给外部的listener；没有listener时记下失败信息，并记录prepare/render状态
 */
public class RenderListenerDelegate implements IMUSRenderListener {
    /**
     * Each method runs its own body unless AndroidInstantRuntime.support accepts this hook for
     * that method's key, in which case the call is dispatched through it and the method returns.
     */
    private static transient IpChange $ipChange;

    public static final String TAG = "RenderListener";
    /**
     * Optional target. While it is null, events are only logged, and failures are stored instead
     * of forwarded.
     */
    private IMUSRenderListener listener;
    /**
     * Holds only the most recent unforwarded failure. Each failure that arrives without a listener
     * overwrites it, and nothing in this class clears it, so it still holds an old error after a
     * listener is set.
     */
    private RenderError pendingError;
    /**
     * Both flags are set after forwarding, so a listener that calls isPrepared from inside its own
     * onPrepareSuccess still sees false. Neither flag is ever reset, not even by onDestroyed.
     */
    private boolean prepared = false;
    private boolean rendered = false;

    /**
     * Setting a listener does not replay earlier events or the pending error, so a listener
     * attached late must check getPendingError, isPrepared and isRendered itself. Passing null
     * returns the class to storing failures.
     */
    public void setListener(IMUSRenderListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62018")) {
            change.ipc$dispatch("62018", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    @Override
    public void onForeground(MUSInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62001")) {
            change.ipc$dispatch("62001", new Object[]{this, instance});
            return;
        }
        LogUtil2.verbose(TAG, "onForeground");
        if (listener != null) {
            listener.onForeground(instance);
        }
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62006")) {
            change.ipc$dispatch("62006", new Object[]{this, instance});
            return;
        }
        LogUtil2.verbose(TAG, "onPrepareSuccess");
        if (listener != null) {
            listener.onPrepareSuccess(instance);
        }

        prepared = true;
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62016")) {
            change.ipc$dispatch("62016", new Object[]{this, instance});
            return;
        }
        LogUtil2.verbose(TAG, "onRenderSuccess");
        if (listener != null) {
            listener.onRenderSuccess(instance);
        }

        rendered = true;
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errorCode, String errorMessage,
                               boolean fatal) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62012")) {
            change.ipc$dispatch("62012", new Object[]{this, instance, errorCode,
                errorMessage, fatal});
            return;
        }
        LogUtil2.verbose(TAG, "onRenderFailed;" + errorCode + ";" + errorMessage + ";" + fatal);
        if (listener != null) {
            listener.onRenderFailed(instance, errorCode, errorMessage, fatal);
        } else {
            // Without a listener, the failure is kept with its fatal flag exactly as received.
            pendingError = new RenderError(instance, errorCode, errorMessage, fatal);
        }
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62009")) {
            change.ipc$dispatch("62009", new Object[]{this, instance});
            return;
        }
        LogUtil2.verbose(TAG, "onRefreshSuccess");
        if (listener != null) {
            listener.onRefreshSuccess(instance);
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errorCode, String errorMessage,
                                boolean fatal) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62007")) {
            change.ipc$dispatch("62007", new Object[]{this, instance, errorCode,
                errorMessage, fatal});
            return;
        }
        LogUtil2.verbose(TAG, "onRefreshFailed;" + errorCode + ";" + errorMessage + ";" + fatal);
        if (listener != null) {
            listener.onRefreshFailed(instance, errorCode, errorMessage, fatal);
        } else {
            // Refresh failures use the same pending slot as render failures, so a stored
            // RenderError does not show which kind it was.
            pendingError = new RenderError(instance, errorCode, errorMessage, fatal);
        }
    }

    @Override
    public void onJSException(MUSInstance instance, int errorCode, String errorMessage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62002")) {
            change.ipc$dispatch("62002", new Object[]{this, instance, errorCode,
                errorMessage});
            return;
        }
        LogUtil2.verbose(TAG, "onJSException;" + errorCode + ";" + errorMessage);
        // Script exceptions are only forwarded; without a listener they leave no pending error.
        if (listener != null) {
            listener.onJSException(instance, errorCode, errorMessage);
        }
    }

    @Override
    public void onFatalException(MUSInstance instance, int errorCode, String errorMessage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62000")) {
            change.ipc$dispatch("62000", new Object[]{this, instance, errorCode,
                errorMessage});
            return;
        }
        LogUtil2.verbose(TAG, "onFatalException;" + errorCode + ";" + errorMessage);
        if (listener != null) {
            listener.onFatalException(instance, errorCode, errorMessage);
        } else {
            // Stored as fatal in every case, because this callback has no fatal flag of its own.
            pendingError = new RenderError(instance, errorCode, errorMessage, true);
        }
    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61999")) {
            change.ipc$dispatch("61999", new Object[]{this, instance});
            return;
        }
        LogUtil2.verbose(TAG, "onDestroyed");
        if (listener != null) {
            listener.onDestroyed(instance);
        }
    }

    /**
     * Returns null until some failure has arrived while no listener was set.
     */
    public RenderError getPendingError() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61996")) {
            return (RenderError) change.ipc$dispatch("61996", new Object[]{this});
        }
        return pendingError;
    }

    public boolean isPrepared() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61997")) {
            return (Boolean) change.ipc$dispatch("61997", new Object[]{this});
        }
        return prepared;
    }

    public boolean isRendered() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61998")) {
            return (Boolean) change.ipc$dispatch("61998", new Object[]{this});
        }
        return rendered;
    }

    /**
     * Immutable snapshot of one failure callback's arguments, kept so the failure can be inspected
     * after the callback has returned.
     */
    public static class RenderError {
        public final MUSInstance instance;
        public final int errorCode;
        public final String message;
        public final boolean fatal;

        public RenderError(MUSInstance instance, int errorCode, String message, boolean fatal) {
            this.instance = instance;
            this.errorCode = errorCode;
            this.message = message;
            this.fatal = fatal;
        }
    }
}
