/*
 * Starts a login through a login library found by reflection and relays its broadcast results to a
 * LoginCallback2. The constructor resolves the login entry, the login-status check and the
 * broadcast-registration helper, then registers a receiver once. login first checks whether a
 * login is already running, makes sure the receiver exists, and then invokes the login entry.
 * Every reflective call goes through invokeMethod, which turns a missing method or any failure
 * into null. Without the library, login therefore invokes nothing and isLoggingIn reports false.
 */
package me.ele.android.network.gateway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;
import java.util.Arrays;

import me.ele.android.network.AppContextHolder;
import me.ele.android.network.LoginProvider;
import me.ele.android.network.http.RequestHolder;
import me.ele.android.network.log.NetworkLog;

import p.r.o.x.y.PrivacyApi;

public class DefaultLoginManager implements LoginProvider {
    private static transient IpChange $ipChange;
    private static final String LOG_TAG = "DefaultLogin";
    /**
     * Created lazily by getInstance, with LoginReceiver.getInstance() as the broadcast callback.
     */
    private static DefaultLoginManager INSTANCE;
    /**
     * Receives the success, failure and cancel broadcasts; it is fixed at construction.
     */
    private final LoginProvider.LoginCallback2 callback;
    private Class<?> broadcastHelperClass;
    private Class<?> loginClass;
    private Method loginMethod;
    /**
     * volatile for the double-checked creation in registerLoginReceiver; it is non-null once a
     * receiver has been created.
     */
    private volatile BroadcastReceiver loginReceiver = null;
    private Method registerReceiverMethod;
    private Class<?> statusClass;
    private Method isLoggingMethod;

    public static DefaultLoginManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122247")) {
            return (DefaultLoginManager) ipChange.ipc$dispatch("122247", new Object[0]);
        }
        if (INSTANCE == null) {
            INSTANCE = new DefaultLoginManager(LoginReceiver.getInstance());
        }
        return INSTANCE;
    }

    private DefaultLoginManager(LoginProvider.LoginCallback2 callback) {
        this.callback = callback;
        // Lookups run in order. If a class or method is missing, the fields after it stay null and
        // registration is skipped here; invokeMethod later returns null for those nulls.
        try {
            this.loginClass = Class.forName("com.taobao.login4android.Login");
            this.loginMethod = this.loginClass.getDeclaredMethod("login", Boolean.TYPE, Bundle.class);
            this.broadcastHelperClass = Class.forName("com.taobao.login4android.broadcast.LoginBroadcastHelper");
            this.statusClass = Class.forName("com.taobao.login4android.constants.LoginStatus");
            this.isLoggingMethod = this.statusClass.getDeclaredMethod("isLogining", new Class[0]);
            this.registerReceiverMethod = this.broadcastHelperClass.getMethod("registerLoginReceiver", Context.class, BroadcastReceiver.class);
            NetworkLog.info(LOG_TAG, "DefaultLogin: register login event receiver");
            registerLoginReceiver();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        }
    }

    private void registerLoginReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122252")) {
            ipChange.ipc$dispatch("122252", new Object[]{this});
        } else if (this.loginReceiver == null) {
            synchronized (DefaultLoginManager.class) {
                if (this.loginReceiver == null) {
                    this.loginReceiver = new BroadcastReceiver() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onReceive(Context context, Intent intent) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "122170")) {
                                ipChange.ipc$dispatch("122170", new Object[]{this, context, intent});
                            } else if (intent != null) {
                                String action = intent.getAction();
                                NetworkLog.info(DefaultLoginManager.LOG_TAG, "DefaultLogin: [onReceive]Login Broadcast Received. action=" + action);
                                if (action != null) {
                                    // Any other action is logged and otherwise ignored.
                                    switch (action) {
                                        case "NOTIFY_LOGIN_SUCCESS":
                                            DefaultLoginManager.this.callback.onLoginSuccess();
                                            break;
                                        case "NOTIFY_LOGIN_FAILED":
                                            DefaultLoginManager.this.callback.onLoginFailed();
                                            break;
                                        case "NOTIFY_LOGIN_CANCEL":
                                            DefaultLoginManager.this.callback.onLoginCancel();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    };
                    // The receiver is registered with the application Context from
                    // AppContextHolder.
                    invokeMethod(this.broadcastHelperClass, this.registerReceiverMethod, AppContextHolder.getContext(), this.loginReceiver);
                }
            }
        }
    }

    /**
     * Invokes method through PrivacyApi with cls and args. A null method, or any exception during
     * the call, is logged and yields null, which callers treat as absent. The cast to T is
     * unchecked.
     */
    private <T> T invokeMethod(Class cls, Method method, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122209")) {
            return (T) ipChange.ipc$dispatch("122209", new Object[]{this, cls, method, args});
        } else if (method != null) {
            try {
                return (T) PrivacyApi.invoke(method, cls, args);
            } catch (Exception e) {
                e.printStackTrace();
                NetworkLog.warn(LOG_TAG, "DefaultLogin: [invokeMethod]invokeMethod error,method:" + method + ",args:" + Arrays.toString(args));
                return null;
            }
        } else {
            return null;
        }
    }

    @Override // me.ele.android.network.LoginProvider
    public void login(LoginProvider.LoginCallback2 loginCallback, RequestHolder requestHolder, boolean loginFlag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122227")) {
            ipChange.ipc$dispatch("122227", new Object[]{this, loginCallback, requestHolder, Boolean.valueOf(loginFlag)});
        } else if (!isLoggingIn()) {
            NetworkLog.info(LOG_TAG, "DefaultLogin: [request] " + requestHolder.request.toString());
            // Called again in case construction could not register; it does nothing once the
            // receiver exists.
            registerLoginReceiver();
            Bundle bundle = new Bundle();
            // loginFlag becomes the boolean first argument of the reflective login(boolean,
            // Bundle) call, with a bundle requesting the onekeyLogin type.
            bundle.putString("login_type", "onekeyLogin");
            invokeMethod(this.loginClass, this.loginMethod, Boolean.valueOf(loginFlag), bundle);
        }
    }

    @Override // me.ele.android.network.LoginProvider
    public boolean isLoggingIn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122218")) {
            return ((Boolean) ipChange.ipc$dispatch("122218", new Object[]{this})).booleanValue();
        }
        // null means the status method was unavailable or failed, and is treated as not logging
        // in.
        Boolean loggingIn = (Boolean) invokeMethod(this.statusClass, this.isLoggingMethod, new Object[0]);
        if (loggingIn != null) {
            return loggingIn.booleanValue();
        }
        return false;
    }
}
