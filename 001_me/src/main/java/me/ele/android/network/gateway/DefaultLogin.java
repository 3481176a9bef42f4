/*
 * Starts a login flow in a separately packaged login library and relays its results, reaching that
 * library only through reflection. A single shared instance is built lazily. Its constructor looks
 * up the library's classes and methods, then registers a broadcast receiver that maps the
 * library's success, failure and cancel actions onto the shared listener. Every reflective call
 * passes through invokeMethod, which turns a missing method or a thrown exception into null. The
 * login and isLoggingIn methods therefore fall back to doing nothing or reporting false when the
 * library is absent.
 */
package me.ele.android.network.gateway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.Arrays;

import me.ele.android.network.AppContext2;
import me.ele.android.network.LoginHandler;
import me.ele.android.network.http.RequestHolder;
import me.ele.android.network.log.NetworkLogger;

import p.r.o.x.y.PrivacyApi;

/**
 * 通过反射实现与登录库的接耦
 */
public class DefaultLogin implements LoginHandler {

    private static final String TAG = "DefaultLogin";

    private static DefaultLogin instance;

    /**
     * The null check and creation are not synchronized, so the first call decides which instance
     * every later caller gets.
     */
    public static DefaultLogin getInstance() {
        if (instance == null) {
            DefaultLoginListener loginListener = DefaultLoginListener.getInstance();
            instance = new DefaultLogin(loginListener);
        }
        return instance;
    }

    /**
     * Receives every result broadcast, whichever listener a given login call passes in.
     */
    private final LoginListener listener;

    /**
     * Each handle stays null if its lookup, or an earlier one in the constructor, throws, and
     * calls through a null method return null.
     */
    private Class<?> loginClass;
    private Method loginMethod;
    private Class<?> statusClass;
    private Method isLoggingInMethod;
    private Class<?> helperClass;
    private Method registerReceiverMethod;

    /**
     * It is volatile so the double-checked locking in registerLoginReceiver sees a receiver that
     * another thread has fully published.
     */
    private volatile BroadcastReceiver loginReceiver = null;

    private DefaultLogin(LoginListener listener) {
        this.listener = listener;
        try {
            loginClass = Class.forName("com.taobao.login4android.Login");
            loginMethod = loginClass.getDeclaredMethod("login", boolean.class, Bundle.class);
            helperClass = Class.forName("com.taobao.login4android.broadcast.LoginBroadcastHelper");
            statusClass = Class.forName("com.taobao.login4android.constants.LoginStatus");
            isLoggingInMethod = statusClass.getDeclaredMethod("isLogining");
            registerReceiverMethod = helperClass.getMethod("registerLoginReceiver", Context.class, BroadcastReceiver.class);
            NetworkLogger.info(TAG, "DefaultLogin: register login event receiver");
            // This is reached only when all six lookups succeed. Otherwise the exception skips it,
            // and registration is left to the first login call.
            registerLoginReceiver();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    private void registerLoginReceiver() {
        // Both checks keep the receiver to a single instance, so each broadcast reaches the
        // listener once rather than once per login attempt.
        if (loginReceiver == null) {
            synchronized (DefaultLogin.class) {
                if (loginReceiver == null) {
                    loginReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // A null intent or null action is dropped, and any action other than
                            // the three below falls through the switch unhandled.
                            if (intent == null) {
                                return;
                            }
                            String action = intent.getAction();
                            NetworkLogger.info(TAG, "DefaultLogin: [onReceive]Login Broadcast Received. action=" + action);
                            if (action != null) {
                                // ACTIONS
                                /**
                                 * 登录成功广播
                                 */
                                final String NOTIFY_LOGIN_SUCCESS = "NOTIFY_LOGIN_SUCCESS";
                                /**
                                 * 登录失败广播
                                 */
                                final String NOTIFY_LOGIN_FAILED = "NOTIFY_LOGIN_FAILED";
                                /**
                                 * 用户取消登录广播
                                 */
                                final String NOTIFY_LOGIN_CANCEL = "NOTIFY_LOGIN_CANCEL";
                                switch (action) {
                                    case NOTIFY_LOGIN_SUCCESS:
                                        listener.onLoginSuccess();
                                        break;
                                    case NOTIFY_LOGIN_FAILED:
                                        listener.onLoginFailed();
                                        break;
                                    case NOTIFY_LOGIN_CANCEL:
                                        listener.onLoginCancel();
                                        break;
                                }
                            }
                        }
                    };
                    // Registration uses the application-wide context from AppContext2, so the
                    // receiver does not depend on any single screen.
                    invokeMethod(helperClass, registerReceiverMethod, AppContext2.getContext(), loginReceiver);
                }
            }
        }
    }

    /**
     * It returns null when the method handle is null or the call throws, and logs the call's
     * arguments in the second case. The unchecked cast means a wrongly typed result fails only
     * where the caller uses it.
     */
    private <T> T invokeMethod(Class clazz, Method method, Object... args) {
        if (method != null) {
            try {
                return (T) PrivacyApi.invoke(method, clazz, args);
            } catch (Exception e) {
                e.printStackTrace();
                NetworkLogger.error(TAG, "DefaultLogin: [invokeMethod]invokeMethod error,method:" + method + ",args:" + Arrays.toString(args));
            }
        }
        return null;
    }

    /**
     * @param listener             登录回调监听
     * @param callRecord   重试信息
     * @param refreshAllToken 传给登录库 login 方法的参数
     */
    @Override
    public void login(LoginListener listener, RequestHolder callRecord, boolean refreshAllToken) {
        // While the library reports a login in progress, the call returns early without logging or
        // opening a second login.
        if (isLoggingIn()) {
            return;
        }
        NetworkLogger.info(TAG, "DefaultLogin: [request] " + callRecord.request.toString());
        // This registers the receiver here when the constructor skipped it. If it is already set,
        // this does nothing.
        registerLoginReceiver();

        Bundle loginBundle = new Bundle();
        loginBundle.putString("login_type", "onekeyLogin");
        // The arguments must match the looked-up signature (boolean, Bundle), in that order.
        invokeMethod(loginClass, loginMethod, refreshAllToken, loginBundle);
    }

    @Override
    public boolean isLoggingIn() {
        Boolean loggingIn = invokeMethod(statusClass, isLoggingInMethod);
        // A null result, from a missing library or a failed call, counts as not logging in.
        return loggingIn != null ? loggingIn : false;
    }
}
