/*
 * Implements each WeexInstanceListener callback by passing the same arguments to a wrapped
 * listener, and does nothing when that listener is null. WeexRenderMonitor overrides callbacks and
 * calls super first, so the wrapped listener still receives each event before any monitoring runs.
 * The wrapped listener is set only in the constructor, and getDelegate exposes it so callers can
 * reach the listener behind a wrapper.
 */
package me.ele.android.themis_alsc.eleme.weex.monitor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex.WeexErrorType;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexInstanceListener;

/**
 * 功能描述：weex监听的代理类
 */
public class WeexListenerDelegate implements WeexInstanceListener {
    private static transient IpChange $ipChange;

    /**
     * Private and with no setter, so only the constructor assigns it; null is allowed and turns
     * every callback into a no-op.
     */
    private WeexInstanceListener delegate;


    /**
     * Accepts null; no callback needs a listener to be present.
     */
    public WeexListenerDelegate(WeexInstanceListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onInitSuccess(WeexInstance instance, boolean refresh) {
        // When AndroidInstantRuntime reports a replacement for this method id, the call goes to
        // $ipChange and the wrapped listener is not called here; every method below has the same
        // guard.
        if (AndroidInstantRuntime.support($ipChange, "105270")) {
            $ipChange.ipc$dispatch("105270", new Object[]{this, instance, refresh});
            return;
        }
        // This null check, repeated in every callback, keeps a wrapper without a target from
        // throwing.
        if(delegate != null){
            delegate.onInitSuccess(instance, refresh);
        }
    }

    @Override
    public void onInitFailed(WeexInstance instance, boolean refresh, WeexErrorType errorType, String errMsg) {
        if (AndroidInstantRuntime.support($ipChange, "105264")) {
            $ipChange.ipc$dispatch("105264", new Object[]{this, instance, refresh, errorType, errMsg});
            return;
        }
        if(delegate != null){
            delegate.onInitFailed(instance, refresh, errorType, errMsg);
        }
    }

    @Override
    public void onRenderSuccess(WeexInstance instance, boolean refresh) {
        if (AndroidInstantRuntime.support($ipChange, "105285")) {
            $ipChange.ipc$dispatch("105285", new Object[]{this, instance, refresh});
            return;
        }
        if(delegate != null){
            delegate.onRenderSuccess(instance, refresh);
        }
    }

    @Override
    public void onRenderFailed(WeexInstance instance, boolean refresh, WeexErrorType errorType, String errMsg) {
        if (AndroidInstantRuntime.support($ipChange, "105278")) {
            $ipChange.ipc$dispatch("105278", new Object[]{this, instance, refresh, errorType, errMsg});
            return;
        }
        if(delegate != null){
            delegate.onRenderFailed(instance, refresh, errorType, errMsg);
        }
    }

    @Override
    public void onExecuteSuccess(WeexInstance instance) {
        if (AndroidInstantRuntime.support($ipChange, "105256")) {
            $ipChange.ipc$dispatch("105256", new Object[]{this, instance});
            return;
        }
        if(delegate != null){
            delegate.onExecuteSuccess(instance);
        }
    }

    @Override
    public void onExecuteFailed(WeexInstance instance, WeexErrorType errorType, String errMsg) {
        if (AndroidInstantRuntime.support($ipChange, "105243")) {
            $ipChange.ipc$dispatch("105243", new Object[]{this, instance, errorType, errMsg});
            return;
        }
        if(delegate != null){
            delegate.onExecuteFailed(instance, errorType, errMsg);
        }
    }

    @Override
    public void onScriptException(WeexInstance instance, WeexErrorType errorType, String errMsg) {
        if (AndroidInstantRuntime.support($ipChange, "105291")) {
            $ipChange.ipc$dispatch("105291", new Object[]{this, instance, errorType, errMsg});
            return;
        }
        if(delegate != null){
            delegate.onScriptException(instance, errorType, errMsg);
        }
    }

    @Override
    public void onEngineException(WeexInstance instance, WeexErrorType errorType, String errMsg) {
        if (AndroidInstantRuntime.support($ipChange, "105239")) {
            $ipChange.ipc$dispatch("105239", new Object[]{this, instance, errorType, errMsg});
            return;
        }
        if(delegate != null){
            delegate.onEngineException(instance, errorType, errMsg);
        }
    }

    @Override
    public void onDestroyed(WeexInstance instance) {
        if (AndroidInstantRuntime.support($ipChange, "105233")) {
            $ipChange.ipc$dispatch("105233", new Object[]{this, instance});
            return;
        }
        // WeexRenderMonitor's white-screen handling runs only after this forward returns.
        if(delegate != null){
            delegate.onDestroyed(instance);
        }

    }

    /**
     * Returns the listener as given to the constructor, which may be null.
     */
    public WeexInstanceListener getDelegate() {
        if (AndroidInstantRuntime.support($ipChange, "105221")) {
            return (WeexInstanceListener) $ipChange.ipc$dispatch("105221", new Object[]{this});
        }
        return delegate;
    }
}
