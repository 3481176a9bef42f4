/*
 * Serves as the InvocationHandler behind a dynamic proxy for a Window.Callback. Calls named
 * dispatchTouchEvent or dispatchKeyEvent first hand their event to the listener. Every call,
 * intercepted or not, is then forwarded to the real callback, and its return value is passed back.
 * The listener therefore sees each event before the real callback decides whether to consume it.
 */
package com.taobao.monitor.terminator.sysevent;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

/**
 * 代理Window.Callback，收集触摸和按键事件后转发给原回调
 */
public class WindowCallbackProxy implements InvocationHandler {

    private final Window.Callback real;
    private final OnTouchAndKeyEventListener listener;

    public WindowCallbackProxy(Window.Callback callback, OnTouchAndKeyEventListener listener) {
        this.real = callback;
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        // Matching is by method name only; the first argument is checked for the event type before
        // it is cast.
        if ("dispatchTouchEvent".equals(name)) {
            if (listener != null && args != null && args.length >= 1 && args[0] instanceof MotionEvent) {
                listener.onTouchEvent((MotionEvent) args[0]);
            }
        }
        if ("dispatchKeyEvent".equals(name)) {
            if (listener != null && args != null && args.length >= 1 && args[0] instanceof KeyEvent) {
                listener.onKeyEvent((KeyEvent) args[0]);
            }
        }

        try {
            return PrivacyApi.invoke(method, real, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the proxy's caller gets the real callback's own
            // exception.
            throw e.getTargetException();
        }
    }

    public interface OnTouchAndKeyEventListener {
         void onTouchEvent(MotionEvent event);
         void onKeyEvent(KeyEvent event);
    }
}
