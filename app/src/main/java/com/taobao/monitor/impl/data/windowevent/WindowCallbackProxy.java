/*
 * Acts as the InvocationHandler behind a dynamic Window.Callback proxy: every callback method
 * passes through invoke, which first hands touch and key events to the registered listeners and
 * then forwards the call, with its arguments, to the wrapped callback. Listeners see each event
 * before the wrapped callback does, and the value from the forwarded call becomes the proxy's
 * return value.
 */
package com.taobao.monitor.impl.data.windowevent;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import p.r.o.x.y.PrivacyApi;

/**
 * Proxy Window.Callback to intercept key/touch events
 *
 */
public class WindowCallbackProxy implements InvocationHandler{
    private static transient IpChange $ipChange;
    /**
     * Wrapped callback that every call is finally forwarded to.
     */
    private final Window.Callback real;
    /**
     * Listeners are notified in insertion order; the list keeps duplicates, so a listener added
     * twice is called twice per event.
     */
    final List<DispatchEventListener> listeners;

    WindowCallbackProxy(Window.Callback real) {
        this.listeners = new ArrayList<>(2);
        this.real = real;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        IpChange ipChange = $ipChange;
        // When the static hook is set and reports support for this key, the whole call is
        // delegated to it and none of the logic below runs; the other methods follow the same
        // pattern.
        if (AndroidInstantRuntime.support(ipChange, "92377")) {
            return (Object) ipChange.ipc$dispatch("92377", new Object[]{this, proxy, method, args});
        }
        String methodName = method.getName();
        if ("dispatchTouchEvent".equals(methodName)) {
            // A missing argument or one that is not a MotionEvent skips the listeners, but the
            // call still reaches the wrapped callback.
            if (args != null && args.length >= 1) {
                Object event = args[0];
                if (event instanceof MotionEvent) {
                    for(DispatchEventListener listener : listeners) {
                        listener.dispatchTouchEvent((MotionEvent) event);
                    }
                }
            }
        } else if ("dispatchKeyEvent".equals(methodName)) {
            if (args != null && args.length >= 1) {
                Object event = args[0];
                if (event instanceof KeyEvent) {
                    for(DispatchEventListener listener : listeners) {
                        listener.dispatchKeyEvent((KeyEvent) event);
                    }
                }
            }
        }
        // Reached for every method name, so methods other than the two dispatch calls pass
        // straight through.
        return PrivacyApi.invoke(method, real, args);
    }

    public void addListener(WindowCallbackProxy.DispatchEventListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92366")) {
            ipChange.ipc$dispatch("92366", new Object[]{this, listener});
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(WindowCallbackProxy.DispatchEventListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92398")) {
            ipChange.ipc$dispatch("92398", new Object[]{this, listener});
            return;
        }
        // Removes only the first matching entry; an absent listener leaves the list unchanged.
        listeners.remove(listener);
    }

    public interface DispatchEventListener {
        void dispatchTouchEvent(MotionEvent event);
        void dispatchKeyEvent(KeyEvent event);
    }

}
