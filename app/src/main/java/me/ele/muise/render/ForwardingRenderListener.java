/*
 * Implements every IMUSRenderListener callback by passing it unchanged to an optional delegate and
 * doing nothing when there is none. Subclasses such as EleWeexRenderMonitor override a callback,
 * call super to keep the delegate informed and then add their own handling.
 */
package me.ele.muise.render;

import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;

public class ForwardingRenderListener implements IMUSRenderListener {

    /**
     * Fixed at construction; there is no setter, so getDelegate always returns the constructor
     * argument.
     */
    private IMUSRenderListener delegate;

    /**
     * A null delegate is allowed and makes every callback a no-op.
     */
    public ForwardingRenderListener(IMUSRenderListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onForeground(MUSInstance instance) {
        // Every callback repeats this null check, so an instance without a delegate never throws
        // here.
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

    @Override
    public void onRenderFailed(MUSInstance instance, int errorCode, String errorMsg, boolean is404) {
        if (delegate != null) {
            delegate.onRenderFailed(instance, errorCode, errorMsg, is404);
        }
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        if (delegate != null) {
            delegate.onRefreshSuccess(instance);
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errorCode, String errorMsg, boolean is404) {
        if (delegate != null) {
            delegate.onRefreshFailed(instance, errorCode, errorMsg, is404);
        }
    }

    @Override
    public void onJSException(MUSInstance instance, int errorCode, String errorMsg) {
        if (delegate != null) {
            delegate.onJSException(instance, errorCode, errorMsg);
        }
    }

    @Override
    public void onFatalException(MUSInstance instance, int errorCode, String errorMsg) {
        if (delegate != null) {
            delegate.onFatalException(instance, errorCode, errorMsg);
        }
    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {
        // onDestroyed receives a MUSDKInstance rather than a MUSInstance and forwards it as it is.
        if (delegate != null) {
            delegate.onDestroyed(instance);
        }
    }

    /**
     * Exposes the wrapped listener so callers can reach it through the forwarding layer.
     */
    public IMUSRenderListener getDelegate() {
        return delegate;
    }
}
