/*
 * Client-side facade for a configuration service reached through a bound Android service. It is a
 * lazily created singleton that binds to the service and forwards config reads, listener changes,
 * the user id, ext info and update checks to it. Until mRemoteService is set, reads return
 * defaults or null and record the namespace in mFailNamespaces, listener registrations wait in
 * mFailListeners and the user id waits in mFailUserId; sendFailItems replays them later. init must
 * come first: it stores the context used by later reads, then binds on a worker thread and waits
 * up to a timeout, after which the main process falls back to an in-process EConfigApiServiceStub.
 */
package com.ralrolia.android.econfig;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.aidl.EConfigApiServiceStub;
import com.ralrolia.android.econfig.aidl.EConfigListenerStub;
import com.ralrolia.android.econfig.aidl.IEConfigApiService;
import com.ralrolia.android.econfig.service.EConfigApiService;
import com.ralrolia.android.econfig.util.AndroidUtil;
import com.ralrolia.android.econfig.util.EConfigLog;
import com.ralrolia.android.econfig.util.EConfigMonitor;
import com.ralrolia.android.econfig.util.SPUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import p.r.o.x.y.PrivacyApi;

public class EConfigImpl extends EConfig {
    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support reports true for the
     * method's id, the call goes through ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    static final String TAG = "EasyConfigImpl";
    /**
     * Keeps bindRemoteService to one bind request at a time; it is set by compareAndSet there and
     * reset to false only by the connection callbacks.
     */
    AtomicBoolean mIsBindingService = new AtomicBoolean(false);
    /**
     * Created by the first blocking asyncGetRemoteService call and counted down by either
     * connection callback, so the waiting init thread wakes as soon as the bind resolves instead
     * of at the timeout.
     */
    volatile CountDownLatch mBindServiceLock;
    /**
     * Set by the first successful init and reused by later reads for binding; while it is null,
     * reads attempt no bind at all.
     */
    volatile Context mContext;
    /**
     * Set by onServiceConnected or to the local stub, cleared by onServiceDisconnected; every
     * public call checks it to choose between forwarding and queuing.
     */
    volatile IEConfigApiService mRemoteService;
    /**
     * User id given while no service was available; sendFailItems sends it and then clears it.
     */
    volatile String mFailUserId = null;

    /**
     * Namespaces read while unbound; the set keeps each one once, and its add result lets the wait
     * warning be logged only on the first miss.
     */
    final Set<String> mFailNamespaces = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Listener stubs queued per namespace while unbound, filled through getFailListenerStubByKey
     * and replayed by sendFailItems.
     */
    final Map<String, Set<EConfigListenerStub>> mFailListeners = new ConcurrentHashMap<>();



    private EConfigImpl() {
    }

    public static EConfigImpl get() {
        if (AndroidInstantRuntime.support($ipChange,"88657")) {
            return (EConfigImpl) $ipChange.ipc$dispatch("88657", new Object[0]);
        }
        return EConfigImpl.Holder.instance;
    }

    /**
     * JVM class initialization of this holder creates the instance exactly once, on the first get
     * call, without explicit locking.
     */
    private static final class Holder {
        private static final EConfigImpl instance = new EConfigImpl();
    }

    @Override
    public void init(@NonNull final Context ctx, @NonNull final EConfigContext config) {
        if (AndroidInstantRuntime.support($ipChange,"88756")) {
            $ipChange.ipc$dispatch("88756", new Object[]{this, ctx, config});
            return;
        }

        GlobalConfig.isMainProcess = AndroidUtil.isMainProcess(ctx);
        // The FLAG_DEBUGGABLE bit of the application flags decides logging: debuggable builds set
        // EConfigLog.isUseTlog to false, others to true.
        boolean isDebug = (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (isDebug) {
            EConfigLog.isUseTlog = false;
        } else {
            EConfigLog.isUseTlog = true;
        }

        EConfigLog.i(TAG, "init", "isDebug", isDebug, "isMainProcess", GlobalConfig.isMainProcess);
        // Without both values nothing is stored and no bind starts, so every later call keeps
        // taking the unbound path.
        if (TextUtils.isEmpty(config.appKey) || TextUtils.isEmpty(config.appVersion)) {
            EConfigLog.e(TAG, "init error as appKey or appVersion is empty");
            return;
        }
        // Only the first successful init keeps a context, and it keeps the application context so
        // a shorter-lived context passed in is not held.
        if (mContext == null) {
            mContext = ctx.getApplicationContext();
        }
        GlobalConfig.context = mContext;
        GlobalConfig.env = Constant.ENV.valueOf(config.env);
        GlobalConfig.appKey = config.appKey;
        GlobalConfig.appVersion = config.appVersion;
        // Binding runs off the caller's thread because asyncGetRemoteService with true can block
        // for the whole bind timeout.
        ThreadFactory.execute(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                if (AndroidInstantRuntime.support($ipChange,"88973")) {
                    $ipChange.ipc$dispatch("88973", new Object[]{this});
                    return;
                }

                // true makes this call wait for the connection and, in the main process, install
                // the local stub on timeout, so mRemoteService is normally set afterwards.
                asyncGetRemoteService(ctx, true);
                if (mRemoteService != null) {
                    try {
                        // Queued items are replayed before init is sent; sendFailItems catches its
                        // own errors, so init is still attempted if the replay fails.
                        sendFailItems();
                        mRemoteService.init(config);
                    } catch (Throwable e) {
                        EConfigLog.e(TAG, "asyncInit", e);
                    }
                }

            }
        });
    }


    /**
     * Replays queued work in a fixed order: the pending user id, then all recorded namespaces as
     * one addFails array, then every queued stub per namespace with its own append flag. Each
     * queue is cleared only after its part is sent, so a Throwable stops the replay, is logged,
     * and leaves the remaining queues in place.
     */
    void sendFailItems() {
        if (AndroidInstantRuntime.support($ipChange,"88832")) {
            $ipChange.ipc$dispatch("88832", new Object[]{this});
            return;
        }


        if (mRemoteService != null) {
            try {
                EConfigLog.i(TAG, "sendFailItems start");
                long start = System.currentTimeMillis();
                if (mFailUserId != null) {
                    mRemoteService.setUserId(mFailUserId);
                    mFailUserId = null;
                }

                if (mFailNamespaces.size() > 0) {
                    mRemoteService.addFails(mFailNamespaces.toArray(new String[mFailNamespaces.size()]));
                }
                mFailNamespaces.clear();
                Iterator<Map.Entry<String, Set<EConfigListenerStub>>> iterator = mFailListeners.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Set<EConfigListenerStub>> next = iterator.next();
                    Set<EConfigListenerStub> values = next.getValue();
                    for (EConfigListenerStub stub : values) {
                        mRemoteService.registerListener(next.getKey(), stub, stub.isAppend());
                    }
                }
                mFailListeners.clear();
                EConfigLog.i(TAG, "sendFailItems end", "cost", System.currentTimeMillis() - start);
            } catch (Throwable e) {
                EConfigLog.e(TAG, "sendFailItems", e);
            }
        }

    }


    @Override
    public String getConfig(@NonNull String namespace, @NonNull String key, String default_value) {
        if (AndroidInstantRuntime.support($ipChange,"88663")) {
            return (String) $ipChange.ipc$dispatch("88663", new Object[]{this, namespace, key, default_value});
        }


        if (TextUtils.isEmpty(namespace) || TextUtils.isEmpty(key)) {
            EConfigLog.e(TAG, "getConfig error as param is empty");
            return default_value;
        }
        // false starts a bind if none is running but does not wait, so this read returns
        // immediately.
        asyncGetRemoteService(mContext, false);
        String result = default_value;
        if (mRemoteService == null) {
            // Example: two getConfig calls for namespace "a" before binding both return the
            // default, but only the first logs the warning and "a" is stored once for addFails.
            if (mFailNamespaces.add(namespace)) {
                EConfigLog.w(TAG, "getConfig wait", "namespace", namespace);
            }
        } else {
            try {
                result = mRemoteService.getConfig(namespace, key, default_value);
            } catch (Throwable e) {
                EConfigLog.e(TAG, "getConfig", e);
            }
        }
        return result;

    }

    @Override
    public Map<String, String> getConfigs(@NonNull String namespace) {
        if (AndroidInstantRuntime.support($ipChange,"88672")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("88672", new Object[]{this, namespace});
        }


        if (TextUtils.isEmpty(namespace)) {
            EConfigLog.e(TAG, "getConfig error as param is empty");
            return null;
        }
        asyncGetRemoteService(mContext, false);
        Map<String, String> result = null;


        if (mRemoteService == null) {
            if (mFailNamespaces.add(namespace)) {
                EConfigLog.w(TAG, "getConfigs wait", "namespace", namespace);
            }
        } else {
            try {
                result = mRemoteService.getConfigs(namespace);
            } catch (Throwable e) {
                EConfigLog.e(TAG, "getConfigs", e);
            }
        }
        return result;
    }

    @Override
    public JSONObject getJSONConfig(@NonNull String namespace) {
        if (AndroidInstantRuntime.support($ipChange,"88702")) {
            return (JSONObject) $ipChange.ipc$dispatch("88702", new Object[]{this, namespace});
        }


        if (TextUtils.isEmpty(namespace)) {
            EConfigLog.e(TAG, "getConfig error as param is empty");
            return null;
        }
        asyncGetRemoteService(mContext, false);
        JSONObject result = null;


        if (mRemoteService == null) {
            if (mFailNamespaces.add(namespace)) {
                EConfigLog.w(TAG, "getConfigs wait", "namespace", namespace);
            }
        } else {
            try {
                result = mRemoteService.getJSONConfig(namespace);
            } catch (Throwable e) {
                EConfigLog.e(TAG, "getConfigs", e);
            }
        }
        return result;
    }


    @Override
    public String getPersistConfig(@NonNull String namespace, @NonNull String key, @Nullable String default_value) {
        if (AndroidInstantRuntime.support($ipChange,"88717")) {
            return (String) $ipChange.ipc$dispatch("88717", new Object[]{this, namespace, key, default_value});
        }


        return ConfigCenter.getInstance().getPersistConfig(namespace, key, default_value);
    }

    @Override
    public <T> T getPersistConfigs(@NonNull String namespace) {
        if (AndroidInstantRuntime.support($ipChange,"88741")) {
            return (T) $ipChange.ipc$dispatch("88741", new Object[]{this, namespace});
        }


        if (TextUtils.isEmpty(namespace)) {
            EConfigLog.e(TAG, "getConfig error as param is empty");
            return null;
        }
        return getPersistConfigs(namespace, null);
    }

    @Override
    public <T> T getPersistConfigs(@NonNull String namespace, T jsonDefault) {
        if (AndroidInstantRuntime.support($ipChange,"88752")) {
            return (T) $ipChange.ipc$dispatch("88752", new Object[]{this, namespace, jsonDefault});
        }


        if (TextUtils.isEmpty(namespace)) {
            EConfigLog.e(TAG, "getConfig error as param is empty");
            return null;
        }
        AndroidUtil.checkApplicationContext();
        return ConfigCenter.getInstance().getPersistConfigs(namespace, jsonDefault);
    }

    @Override
    public void registerListener(@NonNull final String[] namespaces, @NonNull final EConfigListener listener, final boolean append) {
        if (AndroidInstantRuntime.support($ipChange,"88817")) {
            $ipChange.ipc$dispatch("88817", new Object[]{this, namespaces, listener, append});
            return;
        }

        regCommonListener(namespaces, listener, append);
    }

    /**
     * Wraps the listener once, so the same EConfigListenerStub object, carrying append, is used
     * for every namespace. Unbound, the stub is queued per namespace for sendFailItems; bound,
     * registration runs on a worker thread so the caller does not wait on the binder calls.
     */
    private <T extends EConfigListener> void regCommonListener(final String[] namespaces, T listener, boolean append) {
        if (AndroidInstantRuntime.support($ipChange,"88805")) {
            $ipChange.ipc$dispatch("88805", new Object[]{this, namespaces, listener, append});
            return;
        }


        if (namespaces == null || namespaces.length == 0 || listener == null) {
            EConfigLog.e(TAG, "registerListener error as param null");
            return;
        }
        final EConfigListenerStub listenerStub = new EConfigListenerStub(listener, append);


        if (mRemoteService == null) {
            EConfigLog.w(TAG, "registerListener wait", "namespaces", Arrays.asList(namespaces));

            for (final String namespace : namespaces) {
                getFailListenerStubByKey(namespace).add(listenerStub);
            }
        } else {
            ThreadFactory.execute(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    if (AndroidInstantRuntime.support($ipChange,"88958")) {
                        $ipChange.ipc$dispatch("88958", new Object[]{this});
                        return;
                    }

                    registerListener(namespaces, listenerStub);
                }
            });
        }
    }

    /**
     * Rechecks mRemoteService because onServiceDisconnected may clear it between scheduling and
     * running. Each namespace has its own try, so a failure for one is logged and the loop goes on
     * with the next.
     */
    void registerListener(String[] namespaces, EConfigListenerStub listenerStub) {
        if (AndroidInstantRuntime.support($ipChange,"88825")) {
            $ipChange.ipc$dispatch("88825", new Object[]{this, namespaces, listenerStub});
            return;
        }


        if (mRemoteService == null || namespaces == null || namespaces.length == 0 || listenerStub == null) {
            return;
        }
        for (final String namespace : namespaces) {

            try {
                mRemoteService.registerListener(namespace, listenerStub, listenerStub.isAppend());
            } catch (Throwable e) {
                EConfigLog.w(TAG, "registerListener", e);
            }
        }
    }

    /**
     * Returns the queued set for a namespace, creating and storing an empty HashSet on first use;
     * a stub equal to one already in the set is not added twice.
     */
    private Set<EConfigListenerStub> getFailListenerStubByKey(String key) {
        if (AndroidInstantRuntime.support($ipChange,"88683")) {
            return (Set<EConfigListenerStub>) $ipChange.ipc$dispatch("88683", new Object[]{this, key});
        }


        Set<EConfigListenerStub> listeners = mFailListeners.get(key);
        if (listeners == null) {
            listeners = new HashSet<>();
            mFailListeners.put(key, listeners);
        }
        return listeners;
    }

    @Override
    public void unregisterListener(@NonNull final String[] namespaces, final EConfigListener listener) {
        if (AndroidInstantRuntime.support($ipChange,"88887")) {
            $ipChange.ipc$dispatch("88887", new Object[]{this, namespaces, listener});
            return;
        }


        if (namespaces == null || namespaces.length == 0 || listener == null) {
            EConfigLog.e(TAG, "unregisterListener error as param null");
            return;
        }
        if (mRemoteService != null) {
            try {
                // The whole loop shares one try, so a failure for one namespace skips the
                // remaining ones.
                for (String namespace : namespaces) {
                    mRemoteService.unregisterListener(namespace, new EConfigListenerStub(listener));
                }
            } catch (Throwable e) {
                EConfigLog.e(TAG, "unregisterListener", e);
            }
        } else {
            EConfigLog.w(TAG, "unregisterListener fail");
        }
    }

    @Override
    public void unregisterListener(@NonNull final String[] namespaces) {
        if (AndroidInstantRuntime.support($ipChange,"88903")) {
            $ipChange.ipc$dispatch("88903", new Object[]{this, namespaces});
            return;
        }


        if (namespaces == null || namespaces.length == 0) {
            EConfigLog.e(TAG, "unregisterListeners error as namespaces is null");
            return;
        }
        if (mRemoteService != null) {
            try {
                for (String namespace : namespaces) {
                    mRemoteService.unregisterListeners(namespace);
                }
            } catch (Throwable e) {
                EConfigLog.e(TAG, "unregisterListeners", e);
            }
        } else {
            EConfigLog.w(TAG, "unregisterListeners fail");
        }
    }


    @Override
    public void forceCheckUpdate(boolean force) {
        if (AndroidInstantRuntime.support($ipChange,"88639")) {
            $ipChange.ipc$dispatch("88639", new Object[]{this, force});
            return;
        }


        if (mRemoteService != null) {
            try {
                mRemoteService.forceCheckUpdate(force);
            } catch (Throwable e) {
                EConfigLog.e(TAG, "forceCheckUpdate", e);
            }
        } else {
            EConfigLog.w(TAG, "forceCheckUpdate fail");
        }
    }

    @Override
    public void setUserId(String userId) {
        if (AndroidInstantRuntime.support($ipChange,"88862")) {
            $ipChange.ipc$dispatch("88862", new Object[]{this, userId});
            return;
        }


        // Example: setUserId(null) while unbound stores "" and sendFailItems later sends "".
        // Repeated unbound calls overwrite the pending value, so only the last is replayed.
        userId = null == userId ? "" : userId;
        if (mRemoteService == null) {
            mFailUserId = userId;
        } else {
            try {
                mRemoteService.setUserId(userId);
            } catch (Throwable e) {
                EConfigLog.e(TAG, "setUserId", e);
            }

        }
    }

    @Override
    public void setExtInfo(@Nullable JSONObject extInfo) {
        if (AndroidInstantRuntime.support($ipChange,"88844")) {
            $ipChange.ipc$dispatch("88844", new Object[]{this, extInfo});
            return;
        }


        // Only non-empty ext info is passed on to the remote service
        if (extInfo == null || extInfo.isEmpty()) {
            return;
        }
        // Unlike the user id, ext info given while unbound is not kept for replay.
        if (mRemoteService != null) {
            try {
                mRemoteService.setExtInfo(extInfo);
            } catch (Throwable e) {
                EConfigLog.e(TAG, "setExtInfo", e);
            }
        }
    }

    /**
     * Ensures a service: returns at once if one exists, otherwise starts a bind. With initWithTime
     * true it also waits on mBindServiceLock for up to bindTimeout seconds, then in the main
     * process installs the local stub if still unbound, reporting the result to EConfigMonitor.
     */
    void asyncGetRemoteService(Context ctx, boolean initWithTime) {
        if (AndroidInstantRuntime.support($ipChange,"88597")) {
            $ipChange.ipc$dispatch("88597", new Object[]{this, ctx, initWithTime});
            return;
        }


        if (mRemoteService != null) {
            return;
        }

        bindRemoteService(ctx);
        if (initWithTime) {
            // The latch is created after bindRemoteService, so a callback that fires first finds
            // it null; the following mRemoteService check returns before awaiting in that case.
            if (mBindServiceLock == null) {
                mBindServiceLock = new CountDownLatch(1);
            }

            if (mRemoteService != null) {
                return;
            }

            long start = 0;
            try {
                // Example: in the main process with a stored bindTimeout of 5 the wait lasts at
                // most 5 seconds; other processes always use 3. An interrupt is caught along with
                // any other Throwable.
                int bindTimeout = GlobalConfig.isMainProcess ? (Integer) SPUtil.getFromSharePreference(GlobalConfig.context, "bindTimeout", 3) : 3;
                EConfigLog.i(TAG, "syncGetBindService bindTimeout", bindTimeout);
                mBindServiceLock.await(bindTimeout, TimeUnit.SECONDS);
            } catch (Throwable e) {
                EConfigLog.e(TAG, "syncGetBindService", e);
            }

            // Binding timed out: the main process falls back to an in-process stub
            if (mRemoteService == null && ctx != null && GlobalConfig.isMainProcess) {
                EConfigLog.w(TAG, "syncGetBindService", "bind service timeout local stub in main process");
                // The stub serves calls in this process; a later onServiceConnected overwrites
                // mRemoteService with the proxy for the real service.
                mRemoteService = new EConfigApiServiceStub(ctx);
                long cost = System.currentTimeMillis() - start;
                EConfigMonitor.commitFail("EasyConfig", "other_exception", String.valueOf(cost), "101", "bind fail and start local stub");

            } else {
                EConfigMonitor.commitFail("EasyConfig", "other_exception", String.valueOf(System.currentTimeMillis() - start), "101", "bind fail in other process");
            }


        }


    }

    /**
     * Fully qualified component name that recoverComponentState looks up and re-enables.
     */
    private static final String econfigService = "com.ralrolia.android.easyconfig.service.EConfigApiService";

    /**
     * Returns early without a context or when a service exists; compareAndSet lets only one caller
     * start a bind, and the flag stays true until a connection callback resets it.
     */
    private void bindRemoteService(final Context ctx) {
        if (AndroidInstantRuntime.support($ipChange,"88621")) {
            $ipChange.ipc$dispatch("88621", new Object[]{this, ctx});
            return;
        }


        if (ctx == null || mRemoteService != null) {
            return;
        }

        if (mIsBindingService.compareAndSet(false, true)) {

            boolean serviceEnabled = true;
            EConfigLog.i(TAG, "bindRemoteService start");
            try {
                // Explicit intent to EConfigApiService with its class name as action and the
                // default category; BIND_AUTO_CREATE creates the service if it is not running.
                Intent intent = new Intent(ctx, EConfigApiService.class);
                intent.setAction(EConfigApiService.class.getName());
                intent.addCategory("android.intent.category.DEFAULT");
                // A false result here, or any Throwable, marks the service as unavailable for the
                // finally block.
                serviceEnabled = PrivacyApi.bindService(ctx, intent, mConnection, Context.BIND_AUTO_CREATE);
                if (!serviceEnabled) {
                    EConfigLog.e(TAG, "bindRemoteService fail");
                }
                EConfigLog.i(TAG, "bindRemoteService", "serviceEnabled", serviceEnabled);
            } catch (Throwable e) {
                serviceEnabled = false;
                EConfigLog.e(TAG, "bindRemoteService", e);
            } finally {
                if (!serviceEnabled) {
                    // Try to re-enable the service component when binding failed
                    int state = GlobalConfig.isMainProcess ? (Integer) SPUtil.getFromSharePreference(ctx, "recoveryServiceState", 1) : 1;
                    if (state == 0) {
                        recoverComponentState(ctx);
                    }
                    EConfigLog.e(TAG, "recovery component", "state", state);
                    EConfigMonitor.commitFail("EasyConfig", "service_enabled", "bindService", "105", "service disabled");
                }

            }
        }
    }

    /**
     * Both callbacks reset mIsBindingService and release the latch so a waiting init returns.
     * Disconnect also clears mRemoteService, so later calls queue again and the next read, with a
     * stored context, starts a new bind.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        private static transient IpChange $ipChange;

        public void onServiceDisconnected(ComponentName name) {
            if (AndroidInstantRuntime.support($ipChange,"88939")) {
                $ipChange.ipc$dispatch("88939", new Object[]{this, name});
                return;
            }


            EConfigLog.w(TAG, "onServiceDisconnected");
            mRemoteService = null;
            mIsBindingService.set(false);
            if (mBindServiceLock != null) {
                mBindServiceLock.countDown();
            }
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            if (AndroidInstantRuntime.support($ipChange,"88933")) {
                $ipChange.ipc$dispatch("88933", new Object[]{this, name, service});
                return;
            }


            EConfigLog.i(TAG, "onServiceConnected");
            // asInterface gives a proxy for a remote binder, or the local object when the service
            // lives in this process.
            mRemoteService = IEConfigApiService.Stub.asInterface(service);
            mIsBindingService.set(false);
            if (mBindServiceLock != null) {
                mBindServiceLock.countDown();
            }
        }
    };


    /**
     * Re-enables the component only when its setting is explicitly DISABLED; the default and
     * enabled states are left as they are. DONT_KILL_APP keeps the running process alive, and any
     * error is logged.
     */
    private static void recoverComponentState(Context context) {
        if (AndroidInstantRuntime.support($ipChange,"88760")) {
            $ipChange.ipc$dispatch("88760", new Object[]{context});
            return;
        }


        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ComponentName componentName = new ComponentName(context.getPackageName(), econfigService);
            int state = packageManager.getComponentEnabledSetting(componentName);
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
        } catch (Throwable e) {
            EConfigLog.e(TAG, "try to change component state failed, component:" + econfigService, e);
        }
    }
}
