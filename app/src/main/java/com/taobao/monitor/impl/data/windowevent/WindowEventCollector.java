/*
 * Hooks an activity's window so that its touch and key events are timestamped and passed to the
 * dispatcher registered as WINDOW_EVENT_DISPATCHER. addWindowProxy wraps the window's current
 * callback in a WindowCallbackProxy, installs a java.lang.reflect.Proxy built on it as the new
 * callback, and registers this collector as a listener. Each event then arrives at
 * dispatchTouchEvent or dispatchKeyEvent here, which call onTouch or onKey with the activity and
 * the current time. removeProxy only unregisters the listener: the proxied callback stays on the
 * window and keeps forwarding to the original callback.
 */
package com.taobao.monitor.impl.data.windowevent;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.impl.common.APMContext;
import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.trace.IDispatcher;
import com.taobao.monitor.impl.trace.WindowEventDispatcher;
import com.taobao.monitor.impl.util.TimeUtils;

import java.lang.reflect.Proxy;

public class WindowEventCollector implements WindowCallbackProxy.DispatchEventListener{
    private static transient IpChange $ipChange;
    /**
     * Set by addWindowProxy and cleared by removeProxy; non-null means this collector is
     * registered as a listener.
     */
    private WindowCallbackProxy proxy;
    private final Activity activity;
    /**
     * Stays null when no dispatcher is registered under that name or it is of another type.
     */
    private WindowEventDispatcher eventDispatcher = null;

    public WindowEventCollector(Activity activity){
        this.activity = activity;
        IDispatcher dispatcher = APMContext.getDispatcher("WINDOW_EVENT_DISPATCHER");
        if (dispatcher instanceof WindowEventDispatcher) {
            eventDispatcher = (WindowEventDispatcher) dispatcher;
        }
    }
    public WindowEventCollector addWindowProxy(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92385")) {
            return (WindowEventCollector) ipChange.ipc$dispatch("92385", new Object[]{this});
        }
        if (activity==null){
            return this;
        }
        //proxy Window
        Window window=activity.getWindow();
        // The proxy==null check stops a second call from wrapping the callback again; a null
        // window or callback leaves everything unchanged.
        if (window!=null && proxy==null){
            Window.Callback callback=window.getCallback();
            if (callback!=null){
                proxy=new WindowCallbackProxy(callback);

                // If creating the proxy or setting the callback throws, the exception is only
                // printed and the listener is still added below, so proxy stays set.
                try {
                    Object target=Proxy.newProxyInstance(
                            getClass().getClassLoader(),
                            new Class[]{Window.Callback.class},
                            proxy);
                    window.setCallback((Window.Callback) target);
                }catch (Exception e){
                    e.printStackTrace();
                }
                proxy.addListener(this);
            }
        }
        return this;
    }

    public void removeProxy(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92421")) {
            ipChange.ipc$dispatch("92421", new Object[]{this});
            return;
        }
        // Repeat calls do nothing. After this, a new addWindowProxy would wrap the window's
        // current callback, which is the earlier proxy.
        if (proxy!=null){
            proxy.removeListener(this);
            proxy = null;
        }
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92400")) {
            ipChange.ipc$dispatch("92400", new Object[]{this, event});
            return;
        }
        // The time is read as the event arrives, before the original callback handles it, because
        // the proxy notifies listeners first.
        if (!DispatcherManager.isEmpty(eventDispatcher)) {
            eventDispatcher.onTouch(activity,event, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void dispatchKeyEvent(KeyEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92394")) {
            ipChange.ipc$dispatch("92394", new Object[]{this, event});
            return;
        }
        // Same path as touch events, using onKey for key events.
        if (!DispatcherManager.isEmpty(eventDispatcher)) {
            eventDispatcher.onKey(activity,event, TimeUtils.currentTimeMillis());
        }
    }
}
