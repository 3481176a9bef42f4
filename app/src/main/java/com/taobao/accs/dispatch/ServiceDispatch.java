/*
 * Runs Service classes inside the current process by instantiating them directly, not through the
 * system. Intents are handled on the main thread. Each target service is created once from its
 * class name, given a base context and cached, and it then receives onStartCommand. The singleton
 * from getInstance holds no state of its own; the cache and the reflected attachBaseContext method
 * are static fields set by the constructor. When any step fails, the intent is marked and passed
 * on to IntentDispatch instead.
 */
package com.taobao.accs.dispatch;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.accs.IServiceDispatch;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.utl.ALog;
import com.taobao.aranger.ARanger;
import com.taobao.aranger.utils.ReflectUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;
import java.util.HashMap;

@Keep
public class ServiceDispatch implements IServiceDispatch {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(613380260);
        ReportUtil.addClassCallTime(-1539665200);
    }

    public static final String TAG = ServiceDispatch.class.getSimpleName();
    private static ServiceDispatch mInstance;
    /**
     * Keyed by component class name. Lookups and inserts happen only in runnables posted to the
     * main thread, so one instance is kept per class.
     */
    private static HashMap<String, Service> serviceHashMap;
    private static Method attachBaseContextMethod;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    @Keep
    public static ServiceDispatch getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114465")) {
            return (ServiceDispatch) change.ipc$dispatch("114465", new Object[0]);
        }

        // Checked again inside the lock, so two threads that both pass the first check create only
        // one instance.
        if (mInstance == null) {
            synchronized (ServiceDispatch.class) {
                if (mInstance == null) {
                    mInstance = new ServiceDispatch();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reflection failures are only logged, which leaves attachBaseContextMethod null or not
     * accessible; later dispatches then throw in run and take the fallback path.
     */
    private ServiceDispatch() {
        try {
            serviceHashMap = new HashMap<>();
            attachBaseContextMethod = ReflectUtils.getHideMethod(ContextWrapper.class, "attachBaseContext", Context.class);
            attachBaseContextMethod.setAccessible(true);
        } catch (Exception e) {
            ALog.e(TAG, "ServiceDispatch init error", e);
        }
    }

    @Override
    public void dispatchIntentToService(final Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114455")) {
            change.ipc$dispatch("114455", new Object[]{this, intent});
            return;
        }

        // Posting to the main looper lets this method return at once, and service callbacks run on
        // the main thread.
        handler.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1047911473);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "114533")) {
                    change.ipc$dispatch("114533", new Object[]{this});
                    return;
                }

                try {
                    ALog.e(TAG, "dispatchIntentToService service: ", intent.getComponent().getClassName());
                    Service service;
                    ComponentName component = intent.getComponent();
                    if (serviceHashMap.containsKey(component.getClassName())) {
                        service = serviceHashMap.get(component.getClassName());
                    } else {
                        // initialize is false, so static initializers wait until newInstance.
                        // asSubclass throws ClassCastException for a non-Service class, which
                        // lands in the catch.
                        Class<? extends Service> serviceClazz = Class.forName(component.getClassName(), false, ServiceDispatch.class.getClassLoader()).asSubclass(Service.class);
                        service = serviceClazz.newInstance();
                        // The base context is attached before onCreate so the service can already
                        // use Context methods there.
                        attachBaseContextMethod.invoke(service, ARanger.getContext());
                        serviceHashMap.put(component.getClassName(), service);
                        service.onCreate();
                    }
                    // Flags and startId are both 0 on every call, whether the service was cached
                    // or just created.
                    service.onStartCommand(intent, 0, 0);
                } catch (Exception e) {
                    ALog.e(TAG, "dispatchIntentToService error ", e);
                    // The extra set to false travels with the intent into
                    // IntentDispatch.dispatchIntent.
                    intent.putExtra("aranger_dispatch_enable", false);
                    IntentDispatch.dispatchIntent(GlobalClientInfo.getContext(), intent);
                }
            }
        });
    }

}
