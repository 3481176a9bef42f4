/*
 * Starts a login flow in a login library that it reaches only through reflection, and reports the
 * broadcast outcome (success, cancel or failure) to the listener given to the constructor. The
 * constructor resolves the classes and methods and registers a broadcast receiver. enqueue skips
 * the request while a login is already in progress, otherwise re-checks the receiver and calls the
 * login method. All reflective calls go through invokeMethod, which turns failures into null.
 */
package me.ele.android.network.gateway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Arrays;

import me.ele.android.network.AppContextHolder;
import me.ele.android.network.Call3;
import me.ele.android.network.log.Logger2;
import me.ele.android.network.request.RequestWrapper;

public class DefaultLoginHandler implements Call3 {
    private static final String TAG = "Network.Pizza";
    /**
     * Receives the broadcast results; enqueue's own listener argument is not the one notified.
     */
    private final Call3.Listener callback;
    private Class<?> loginClass;
    private Method loginMethod;
    private Class<?> broadcastHelperClass;
    private Class<?> loginStatusClass;
    private Method isLoggingMethod;
    private Method registerReceiverMethod;
    private BroadcastReceiver loginReceiver = null;

    public DefaultLoginHandler(final Call3.Listener callback) {
        this.callback = callback;
        // Lookups run in order, so a missing class or method stops the rest and leaves the later
        // fields null; invokeMethod then treats calls on those null methods as no-ops returning
        // null.
        try {
            loginClass = Class.forName("com.taobao.login4android.Login");
            loginMethod = loginClass.getDeclaredMethod("login", new Class[]{Boolean.TYPE, Bundle.class});

            broadcastHelperClass = Class.forName("com.taobao.login4android.broadcast.LoginBroadcastHelper");
            loginStatusClass = Class.forName("com.taobao.login4android.constants.LoginStatus");
            isLoggingMethod = loginStatusClass.getDeclaredMethod("isLogining");
            registerReceiverMethod = broadcastHelperClass.getMethod("registerLoginReceiver", new Class[]{Context.class, BroadcastReceiver.class});
            Logger2.info(TAG, "DefaultLogin: register login event receiver");
            registerLoginReceiver();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates and registers the receiver at most once per instance; enqueue calls it again in case
     * the constructor never reached it.
     */
    private void registerLoginReceiver() {
        if (loginReceiver == null) {
            synchronized (DefaultLoginHandler.class) {
                if (loginReceiver == null) {
                    loginReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {

                            if (intent == null) {
                                return;
                            }
                            String action = intent.getAction();
                            Logger2.info(TAG, "DefaultLogin: [onReceive]Login Broadcast Received. action=" + action);

                            // Actions other than the three below are logged and otherwise ignored.
                            if (action != null) {
                                switch (action) {
                                    case "NOTIFY_LOGIN_SUCCESS": {
                                        callback.onSuccess();
                                        break;
                                    }
                                    case "NOTIFY_LOGIN_CANCEL": {
                                        callback.onCancel();
                                        break;
                                    }
                                    case "NOTIFY_LOGIN_FAILED": {
                                        callback.onFailure();
                                        break;
                                    }
                                }
                            }
                        }
                    };
                    invokeMethod(broadcastHelperClass, registerReceiverMethod, AppContextHolder.getContext(), loginReceiver);
                }
            }
        }
    }

    /**
     * Returns null when the method is null or the call throws, so callers must handle null,
     * including for primitive results such as isCanceled's Boolean.
     */
    private <T> T invokeMethod(Class clazz, Method method, Object... args) {
        if (method != null) {
            try {
                return (T) method.invoke(clazz, args);
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error(TAG, "DefaultLogin: [invokeMethod]invokeMethod error,method:" + method + ",args:" + Arrays.toString(args));
            }
        }
        return null;
    }

    @Override
    public void enqueue(Listener callback, RequestWrapper requestWrapper) {
        // isCanceled reports whether a login is already running, so a second request while logging
        // in starts no new login.
        if (isCanceled()) {
            return;
        }
        Log.i(TAG, "DefaultLogin: [request] " + requestWrapper.request.toString());
        registerLoginReceiver();
        Bundle bundle = new Bundle();
        bundle.putString("login_type", "onekeyLogin");
        invokeMethod(loginClass, loginMethod, false, bundle);
    }

    @Override
    public boolean isCanceled() {
        // A null result, from a missing method or a failed call, counts as not logging in, so
        // enqueue goes ahead; a TRUE result makes enqueue return early.
        Boolean r = invokeMethod(loginStatusClass, isLoggingMethod);
        return r == null ? false : r;
    }
}
