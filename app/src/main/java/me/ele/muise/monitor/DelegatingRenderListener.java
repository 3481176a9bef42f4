/*
 * Forwards the render-lifecycle callbacks it overrides to an optional wrapped listener, unchanged.
 * Subclasses can override one callback, call super so the wrapped listener still hears it, and
 * then add their own work.
 */
package me.ele.muise.monitor;

import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;

public class DelegatingRenderListener implements IMUSRenderListener {

    /**
     * May be null, in which case every callback here does nothing and the class acts as a no-op
     * base listener.
     */
    private IMUSRenderListener delegate;

    /**
     * Stores the listener as given, with no check. No setter is shown, so the delegate stays fixed
     * for the object's life.
     */
    public DelegatingRenderListener(IMUSRenderListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onForeground(MUSInstance instance) {
        if (delegate != null) {
            delegate.onForeground(instance);
        }
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
        if (delegate != null) {
            delegate.onPrepareSuccess(instance);
        }
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        if (delegate != null) {
            delegate.onRenderSuccess(instance);
        }
    }

    /**
     * The error code, message and notCallback flag reach the delegate exactly as received.
     */
    @Override
    public void onRenderFailed(MUSInstance instance, int errorCode, String msg, boolean notCallback) {
        if (delegate != null) {
            delegate.onRenderFailed(instance, errorCode, msg, notCallback);
        }
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        if (delegate != null) {
            delegate.onRefreshSuccess(instance);
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errorCode, String msg, boolean notCallback) {
        if (delegate != null) {
            delegate.onRefreshFailed(instance, errorCode, msg, notCallback);
        }
    }

    @Override
    public void onJSException(MUSInstance instance, int errorCode, String msg) {
        if (delegate != null) {
            delegate.onJSException(instance, errorCode, msg);
        }
    }

    @Override
    public void onFatalException(MUSInstance instance, int errorCode, String msg) {
        if (delegate != null) {
            delegate.onFatalException(instance, errorCode, msg);
        }
    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {
        if (delegate != null) {
            delegate.onDestroyed(instance);
        }
    }

    /**
     * Returns the wrapped listener, possibly null, so callers can reach it past this wrapper.
     */
    public IMUSRenderListener getDelegate() {
        return delegate;
    }
}
