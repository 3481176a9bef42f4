/*
 * Translates WeexInstanceListener events into the render-listener style calls of a
 * WeexRenderMonitor. Each forwarded event converts the WeexInstance to its MUSDKAdapterInstance
 * and turns the WeexErrorType into an int code by its ordinal. Init results map to the prepare
 * stage, and the isRefresh flag picks between the render and refresh callbacks. Engine and execute
 * events are accepted but not passed on.
 */
package me.ele.muise.engine;

import android.annotation.SuppressLint;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex.WeexErrorType;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexInstanceImpl;
import com.taobao.android.weex.WeexInstanceListener;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;

import me.ele.muise.monitor.WeexRenderMonitor;

/**
 * 将weex的listener 委托到外界的渲染回调实现
 */
public class WeexListenerAdapter implements WeexInstanceListener {
    /**
     * Each method runs its own body unless AndroidInstantRuntime.support accepts this hook for
     * that method's key.
     */
    private static transient IpChange $ipChange;

    public static final String TAG = "PreInitWeexInstanceListener";

    /**
     * May be null. Every forwarding method checks it, so with a null monitor the adapter forwards
     * nothing.
     */
    private final WeexRenderMonitor callback;

    public WeexListenerAdapter(WeexRenderMonitor updateCallback) {
        this.callback = updateCallback;
    }

    public WeexRenderMonitor getCallback() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62055")) {
            return (WeexRenderMonitor) change.ipc$dispatch("62055", new Object[]{this});
        }
        return callback;
    }


    @Override
    public void onInitSuccess(WeexInstance weexInstance, boolean isPreInit) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62099")) {
            change.ipc$dispatch("62099", new Object[]{this, weexInstance, isPreInit});
            return;
        }
        // The isPreInit flag is dropped, so pre-initialised and normal instances report the same
        // prepare success.
        if (callback != null) {
            callback.onPrepareSuccess(toAdapterInstance(weexInstance));
        }
    }

    @Override
    public void onInitFailed(WeexInstance weexInstance, boolean isPreInit, WeexErrorType
        weexErrorType, String s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62089")) {
            change.ipc$dispatch("62089", new Object[]{this,
                weexInstance, isPreInit, weexErrorType, s});
            return;
        }
        if (callback != null) {
            // An init failure is reported as a fatal render failure, while render and refresh
            // failures pass fatal false. The code is the enum ordinal, so reordering WeexErrorType
            // changes the numbers the monitor receives.
            callback.onRenderFailed(toAdapterInstance(weexInstance), weexErrorType.ordinal(), s,
                true);
        }
    }

    @Override
    public void onRenderSuccess(WeexInstance weexInstance, boolean isRefresh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62112")) {
            change.ipc$dispatch("62112", new Object[]{this, weexInstance, isRefresh});
            return;
        }
        // When isRefresh is true the event goes to onRefreshSuccess; otherwise it goes to
        // onRenderSuccess.
        if (isRefresh) {
            if (callback != null) {
                callback.onRefreshSuccess(toAdapterInstance(weexInstance));
            }
        } else {
            if (callback != null) {
                callback.onRenderSuccess(toAdapterInstance(weexInstance));
            }
        }
    }

    @Override
    public void onRenderFailed(WeexInstance weexInstance, boolean isRefresh, WeexErrorType
            weexErrorType,
                               String s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62104")) {
            change.ipc$dispatch("62104", new Object[]{this, weexInstance, isRefresh,
                weexErrorType, s});
            return;
        }
        // Both branches use the same ordinal code and are non-fatal; only the target callback
        // differs.
        if (isRefresh) {
            if (callback != null) {
                callback.onRefreshFailed(toAdapterInstance(weexInstance), weexErrorType.ordinal(),
                    s, false);
            }
        } else {
            if (callback != null) {
                callback.onRenderFailed(toAdapterInstance(weexInstance), weexErrorType.ordinal(),
                    s, false);
            }
        }
    }

    @Override
    public void onScriptException(WeexInstance weexInstance, WeexErrorType weexErrorType, String
            s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62118")) {
            change.ipc$dispatch("62118", new Object[]{this, weexInstance,
                weexErrorType, s});
            return;
        }
        if (callback != null) {
            // Script exceptions have no fatal flag and reach onJSException with the ordinal code.
            callback.onJSException(toAdapterInstance(weexInstance), weexErrorType.ordinal(), s);
        }
    }

    @Override
    public void onDestroyed(WeexInstance weexInstance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62063")) {
            change.ipc$dispatch("62063", new Object[]{this, weexInstance});
            return;
        }

        if (callback != null) {
            // The monitor receives the adapter instance, which may be null.
            callback.onDestroyed(toAdapterInstance(weexInstance));
        }
    }

    @SuppressLint("RestrictedApi")
    private MUSDKAdapterInstance toAdapterInstance(WeexInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62049")) {
            return (MUSDKAdapterInstance) change.ipc$dispatch("62049", new Object[]{this, instance});
        }
        if (instance instanceof WeexInstanceImpl) {
            return ((WeexInstanceImpl) instance).getAdapterMUSInstance();
        }
        return null;
    }

    // =========================================================================================
    // WeexInstanceListener callbacks currently ignored
    @Override
    public void onEngineException(WeexInstance weexInstance, WeexErrorType weexErrorType, String
            s) {
        // Only the runtime hook can act here. Without it the event is dropped, so engine
        // exceptions never reach the monitor.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62072")) {
            change.ipc$dispatch("62072", new Object[]{this,
                weexInstance, weexErrorType, s});
        }
    }

    @Override
    public void onExecuteFailed(WeexInstance weexInstance, WeexErrorType weexErrorType, String s) {
        // Execution failures are also dropped and never reach onJSException or onRenderFailed.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62085")) {
            change.ipc$dispatch("62085", new Object[]{this, weexInstance,
                weexErrorType, s});
        }
    }

    @Override
    public void onExecuteSuccess(WeexInstance weexInstance) {
        // The monitor receives no call when execution succeeds.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62088")) {
            change.ipc$dispatch("62088", new Object[]{this, weexInstance});
        }
    }
}
