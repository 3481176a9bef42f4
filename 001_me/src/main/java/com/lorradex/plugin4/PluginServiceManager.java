/*
 * Runs plugin-supplied services in-process behind the IPC stub, creating PluginService2 instances
 * from each plugin's class loader and driving their onCreate, onStartCommand, onBind, onUnbind and
 * onDestroy calls. Start and bind requests that arrive before Zeus.hasInit() is true wait in
 * pendingTasks until dispatchPendingTasks posts them. Requests for a plugin that is not loaded are
 * queued on the plugin, and calls made off the main thread are posted to the main looper. The maps
 * and sets below share per-component state, and tryStopService destroys a service only when it has
 * no connections and, if it was started, a stop was requested.
 */
package com.lorradex.plugin4;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.ipc.PluginServiceInterface;
import com.lorradex.ipc.ServiceCallback;
import com.lorradex.sdkbridge.Logger2;
import com.lorradex.service.PluginService2;
import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.log.ZeusLogger;
import com.bytedance.pangle.plugin.Plugin;
import com.bytedance.pangle.plugin.PluginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Single instance served through getInstance; asBinder returns null here.
 */
@VersionInfo({0, 1, 240, 39})
public class PluginServiceManager extends PluginServiceInterface.PluginServiceStub {
    // Hook slot checked first in each method of this class except the constructor; when set and
    // reporting support for the method's key, the method's arguments go to it in an Object array
    // and the body below is skipped.
    private static transient IpChange $ipChange;

    //各service onBind返回的IBinder
    public final HashMap<ComponentName, IBinder> binders = new HashMap<>();

    //绑定具体service时，多个服务绑定的情况
    public final HashMap<ComponentName, ConnectionCallbackSet> conns = new HashMap<>();
    // Holds the Intent each callback bound with so removeConnection can hand it to onUnbind;
    // containsKey and remove also match a different callback object whose getCallbackId is equal.
    public final ConnectionIntentMap<Intent> callbackIntents = new ConnectionIntentMap<>();

    // Volatile so the double-checked locking in getInstance never hands out a partly built
    // instance.
    public static volatile PluginServiceManager instance;

    //保存插件的service实例
    public final HashMap<ComponentName, PluginService2> services = new HashMap<>();
    //上面实例中使用startService方式的插件服务
    public final HashSet<ComponentName> startedServices = new HashSet<>();

    //已请求停止的插件服务
    public final HashSet<ComponentName> stopRequested = new HashSet<>();
    // Filled by startService and bindService while Zeus.hasInit() is false, and emptied only by
    // dispatchPendingTasks.
    public final List<Runnable> pendingTasks = new ArrayList<>();
    // Moves state changes onto the main looper when a call arrives on another thread.
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PluginServiceManager getInstance(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226413")){
            return (PluginServiceManager) change.ipc$dispatch("226413", new Object[0]);
        }
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (instance == null) {
            synchronized(PluginServiceManager.class) {
                if (instance == null) {
                    instance = new PluginServiceManager();
                }
            }
        }

        return instance;
    }

    // Nothing here checks Zeus.hasInit(); each queued task goes straight to startServiceLocked or
    // bindServiceLocked once posted.
    public void dispatchPendingTasks(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226468")){
            change.ipc$dispatch("226468", new Object[]{this});
            return;
        }
        // Tasks are posted in insertion order and run later on the main thread, not within this
        // call; clearing afterwards means a second dispatch does not repeat them.
        for (Runnable task : this.pendingTasks) {
            if (task != null) {
                this.mainHandler.post(task);
            }
        }

        this.pendingTasks.clear();
    }

    private ComponentName startServiceInternal(final Intent intent, final String packageName){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226481")){
            return (ComponentName) change.ipc$dispatch("226481", new Object[]{this, intent, packageName});
        }
        // On the main thread the start happens now and its result is returned; on any other thread
        // the start is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return this.startServiceLocked(intent, packageName);
        } else {
            this.mainHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "226765")){
                        innerChange.ipc$dispatch("226765", new Object[]{this});
                        return;
                    }
                    PluginServiceManager.this.startServiceLocked(intent, packageName);
                }
            });
            // Returned before the posted start has run, so the caller gets the component even if
            // creation later fails.
            return intent.getComponent();
        }
    }

    //通过startService的方式启动插件的Service
    @Override
    public ComponentName startService(final Intent intent, final String packageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226453")){
            return (ComponentName) change.ipc$dispatch("226453", new Object[]{this, intent, packageName});
        }
        // Three routes: not initialised goes to pendingTasks, loaded goes to startServiceInternal,
        // and not loaded is handed to the plugin.
        if (Zeus.hasInit()) {
            Plugin plugin = Zeus.getPlugin(packageName);
            if (plugin.isLoaded()) {
                return startServiceInternal(intent,packageName);
            } else {
                // The yb override ignores targetState and re-enters startServiceInternal, which
                // again hops to the main thread if needed.
                plugin.addStartServicePluginPendingTask(new Plugin.yb(){
                    private static transient IpChange $ipChange;

                    @Override
                    public void yb(int targetState) throws RemoteException {
                        IpChange innerChange = $ipChange;
                        if (AndroidInstantRuntime.support(innerChange, "226598")){
                            innerChange.ipc$dispatch("226598", new Object[]{this, targetState});
                            return;
                        }
                        PluginServiceManager.this.startServiceInternal(intent,packageName);
                    }
                });
            }
        } else {
            // Calls startServiceLocked directly; it reaches the main thread because
            // dispatchPendingTasks posts it there.
            this.pendingTasks.add(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "226624")){
                        innerChange.ipc$dispatch("226624", new Object[]{this});
                        return;
                    }
                    PluginServiceManager.this.startServiceLocked(intent, packageName);
                }
            });
        }

        // The deferred routes return the requested component, not a created service.
        return intent.getComponent();
    }

    //通过startService的方式启动插件的Service
    private synchronized ComponentName startServiceLocked(Intent intent, String packageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226418")){
            return (ComponentName) change.ipc$dispatch("226418", new Object[]{this, intent, packageName});
        }
        // A service first created here goes into both services and startedServices; one already
        // created by bindServiceLocked is reused but is not added to startedServices, so
        // tryStopService later applies the unstarted rule to it.
        ComponentName cn = intent.getComponent();
        // first use startService
        if (!this.services.containsKey(cn)) {
            //service还未创建，先创建
            PluginService2 ps = createService(intent, packageName);
            // If creation fails nothing is recorded and onStartCommand is not called, but the
            // component is still returned.
            if (ps == null) {
                return cn;
            } else {
                this.services.put(cn, ps);
                this.startedServices.add(cn);
            }
        }

        // call onStartCommand
        PluginService2 ps = this.services.get(cn);
        if (ps != null) {
            // Called on every start, including repeats, always with flags and startId of 0.
            ps.onStartCommand(intent, 0, 0);
        }

        return cn;
    }

    private PluginService2 createService(Intent intent, String packageName){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226473")){
            return (PluginService2) change.ipc$dispatch("226473", new Object[]{this, intent, packageName});
        }
        // onCreate runs only on a non-null instance; storing it in services is left to the caller.
        PluginService2 service = newServiceInstance(intent, packageName);
        if (service != null) {
            service.onCreate();
        }
        return service;
    }

    //加载插件并创建插件Service实例，失败时返回null
    private PluginService2 newServiceInstance(Intent intent, String pkgName){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226386")){
            return (PluginService2) change.ipc$dispatch("226386", new Object[]{this, intent, pkgName});
        }
        // A null component makes getClassName throw; that exception is caught below and the method
        // returns null.
        ComponentName cn = intent.getComponent();
        Plugin plugin = PluginManager.getInstance().getPlugin(pkgName);
        boolean loadPlugin = false;
        try {
            loadPlugin = Zeus.loadPlugin(pkgName);
            // The class is instantiated through its no-arg constructor from the plugin's class
            // loader; a class that is not a PluginService2 fails the cast and is caught below.
            PluginService2 targetService = (PluginService2) plugin.mClassLoader.loadClass(cn.getClassName()).newInstance();
            targetService.attach(plugin);
            return targetService;
        } catch (Exception e) {
            // The loadPlugin result is only used in this report, not to decide the outcome.
            ZeusLogger.errReport("Zeus/service_pangle", "newServiceInstance failed! loadPlugin = " + loadPlugin, e);
            return null;
        }
    }

    @Override
    public boolean stopService(final Intent serviceIntent, final String packageName){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226459")){
            return (Boolean) change.ipc$dispatch("226459", new Object[]{this, serviceIntent, packageName});
        }
        // Same main-thread rule as starting; getInstance() here is this same object.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            getInstance().requestStopService(serviceIntent.getComponent());
        } else {
            this.mainHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "226789")){
                        innerChange.ipc$dispatch("226789", new Object[]{this});
                        return;
                    }
                    getInstance().requestStopService(serviceIntent.getComponent());
                }
            });
        }
        // true whatever happened, even when the component was unknown or the service stays alive.
        return true;
    }

    //关闭插件Service
    public synchronized boolean requestStopService(ComponentName cn){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226484")){
            return (Boolean) change.ipc$dispatch("226484", new Object[]{this, cn});
        }
        // Only components already in services get a stop flag; a stop for an unknown component
        // records nothing and returns false, so it is not remembered for a later start.
        if (this.services.containsKey(cn)) {
            this.stopRequested.add(cn);
            return this.tryStopService(cn);
        } else {
            return false;
        }
    }

    //关闭插件Service，并修改参数信息
    private boolean tryStopService(ComponentName cn){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226420")){
            return (Boolean) change.ipc$dispatch("226420", new Object[]{this, cn});
        }
        // Example: a service started and then bound once; stop adds stopRequested, but conns holds
        // a set, so false. When the last callback unbinds, removeConnection drops that set and
        // calls this again, and the service is destroyed.
        if (!this.startedServices.contains(cn)) {
            if (this.conns.get(cn) == null) {
                this.destroyService(cn);
                return true;
            }
        } else if (this.stopRequested.contains(cn) && !this.conns.containsKey(cn)) {
            this.destroyService(cn);
            return true;
        }

        return false;
    }

    //关闭插件的Service
    private void destroyService(ComponentName cn){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226475")){
            change.ipc$dispatch("226475", new Object[]{this, cn});
            return;
        }
        // Reached only when conns has no entry for cn, so conns and callbackIntents need no
        // cleanup; onDestroy runs after the bookkeeping is cleared and is skipped when no instance
        // was stored.
        PluginService2 service = this.services.remove(cn);
        this.stopRequested.remove(cn);
        this.binders.remove(cn);
        this.startedServices.remove(cn);
        if (service != null) {
            service.onDestroy();
        }
    }

    //bindService
    private boolean bindServiceInternal(final Intent service, final ServiceCallback connection, final int flags, final String packageName) throws RemoteException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226490")){
            return (Boolean) change.ipc$dispatch("226490", new Object[]{this, service, connection, flags, packageName});
        }
        // On the main thread the result of bindServiceLocked is returned, false when creation
        // failed; elsewhere the bind is posted, true is returned at once, and a RemoteException is
        // only logged.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return this.bindServiceLocked(service, connection, flags, packageName);
        }
        this.mainHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "226750")){
                    innerChange.ipc$dispatch("226750", new Object[]{this});
                    return;
                }
                try {
                    PluginServiceManager.this.bindServiceLocked(service, connection, flags, packageName);
                } catch (RemoteException e) {
                    ZeusLogger.errReport("Zeus/service_pangle", "bindService failed", e);
                }
            }
        });
        return true;
    }


    //绑定插件Service
    @Override
    public boolean bindService(final Intent service, final ServiceCallback connection, final int flags, final String packageName) throws RemoteException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226381")){
            return (Boolean) change.ipc$dispatch("226381", new Object[]{this, service, connection, flags, packageName});
        }
        // Uninitialised binds go to pendingTasks; a loaded plugin binds now; otherwise
        // Zeus.loadPlugin is tried synchronously before the bind is handed to the plugin.
        if (Zeus.hasInit()) {
            Plugin plugin = Zeus.getPlugin(packageName);
            if (plugin.isLoaded()) {
                return bindServiceInternal(service,connection,flags,packageName);
            } else {
                // On a successful load the bind proceeds, but its result is dropped and true is
                // returned below.
                if (Zeus.loadPlugin(packageName)) {
                    bindServiceInternal(service,connection,flags,packageName);
                } else {
                    plugin.addBindServicePluginPendingTask(new Plugin.yb() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void yb(int targetState) throws RemoteException {
                            IpChange innerChange = $ipChange;
                            if (AndroidInstantRuntime.support(innerChange, "226269")){
                                innerChange.ipc$dispatch("226269", new Object[]{this, targetState});
                                return;
                            }
                            PluginServiceManager.this.bindServiceInternal(service, connection, flags, packageName);
                        }
                    });
                }
            }
        } else {
            // Runs bindServiceLocked directly, on the main thread through dispatchPendingTasks,
            // and only logs a RemoteException.
            this.pendingTasks.add(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "226710")){
                        innerChange.ipc$dispatch("226710", new Object[]{this});
                        return;
                    }
                    try {
                        PluginServiceManager.this.bindServiceLocked(service, connection, flags, packageName);
                    } catch (RemoteException e) {
                        ZeusLogger.errReport("Zeus/service_pangle", "pending bindService failed", e);
                    }
                }
            });
        }

        // Every route returns true except the loaded-plugin route, which returns
        // bindServiceInternal's result.
        return true;
    }

    //绑定插件Service，以service存在
    private synchronized boolean bindServiceLocked(Intent service, ServiceCallback callback, int flags, String packageName) throws RemoteException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226424")){
            return (Boolean) change.ipc$dispatch("226424", new Object[]{this, service, callback, flags, packageName});
        }
        // A service created by binding is put into services but not into startedServices, so it is
        // destroyed once its last connection goes.
        ComponentName cn = service.getComponent();
        if (!this.services.containsKey(cn)) {
            //service还未创建，先创建
            PluginService2 createdService = createService(service, packageName);
            if (createdService == null) {
                return false;
            }
            this.services.put(cn, createdService);
        }

        PluginService2 targetService = this.services.get(cn);
        // onBind runs once per component; its result, even null, is cached and reused by later
        // binds until destroyService clears it.
        if (!this.binders.containsKey(cn)) {
            IBinder binder = targetService.onBind(service);
            this.binders.put(cn, binder);
        }

        IBinder binder = this.binders.get(cn);
        // With a null binder no callback is connected or recorded, yet true is still returned.
        if (binder != null) {
            if (this.conns.containsKey(cn)) {
                ConnectionCallbackSet set = this.conns.get(cn);
                // A callback already present, by equality or by getCallbackId, is neither re-added
                // nor notified again.
                if (!set.contains(callback)) {
                    this.conns.get(cn).add(callback);
                    this.callbackIntents.put(callback, service);
                    callback.onServiceConnected(cn, binder);
                }
            } else {
                ConnectionCallbackSet set = new ConnectionCallbackSet();
                set.add(callback);
                this.conns.put(cn, set);
                this.callbackIntents.put(callback, service);
                callback.onServiceConnected(cn, binder);
            }
        }

        return true;
    }

    // Private so instances come only from getInstance.
    private PluginServiceManager() {
    }

    @Override
    public void unbindService(final ServiceCallback connection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226465")){
            change.ipc$dispatch("226465", new Object[]{this, connection});
            return;
        }
        // Same main-thread rule as binding; the removal itself runs under the lock in
        // removeConnection.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.removeConnection(connection);
        } else {
            this.mainHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "226530")){
                        innerChange.ipc$dispatch("226530", new Object[]{this});
                        return;
                    }
                    PluginServiceManager.this.removeConnection(connection);
                }
            });
        }

    }

    private synchronized void removeConnection(ServiceCallback connection){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226496")){
            change.ipc$dispatch("226496", new Object[]{this, connection});
            return;
        }
        // Handles only the first component whose set holds the callback; an unknown callback
        // changes nothing. The IBinder stays in binders, so a later bind reuses it without calling
        // onBind again.
        for (ComponentName cn : this.conns.keySet()) {
            ConnectionCallbackSet set = this.conns.get(cn);
            if (set.contains(connection)) {
                set.remove(connection);
                Intent targetIntent = this.callbackIntents.remove(connection);
                if (set.size() == 0) {
                    this.conns.remove(cn);
                    PluginService2 service = this.services.get(cn);
                    if (service != null) {
                        // onUnbind receives the Intent the last callback bound with, and only when
                        // the set has emptied.
                        service.onUnbind(targetIntent);
                    }
                }

                this.tryStopService(cn);
                // Required because conns.remove above changes the map during its keySet iteration,
                // so continuing the loop would make the next iteration step throw
                // ConcurrentModificationException.
                break;
            }
        }

    }

    @Override
    public IBinder asBinder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226377")){
            return (IBinder) change.ipc$dispatch("226377", new Object[]{this});
        }
        // null rather than a binder for this object.
        return null;
    }

    //按回调标识匹配key的Map
    @VersionInfo({0, 1, 240, 33})
    public class ConnectionIntentMap<T> extends HashMap<ServiceCallback, T> {
        private static transient IpChange $ipChange;

        public ConnectionIntentMap() {
        }

        @Override
        public boolean containsKey(@Nullable Object key) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "226306")){
                return (Boolean) change.ipc$dispatch("226306", new Object[]{this, key});
            }
            // Plain equality is tried first; other key types stop there, and a RemoteException
            // from getCallbackId is logged and that entry is skipped.
            if (super.containsKey(key)) {
                return true;
            } else if (!(key instanceof ServiceCallback)) {
                return false;
            } else {
                for (ServiceCallback item : this.keySet()) {
                    try {
                        if (item.getCallbackId() == ((ServiceCallback) key).getCallbackId()) {
                            return true;
                        }
                    } catch (RemoteException e) {
                        Logger2.logThrowable(e);
                    }
                }

                return false;
            }
        }

        @Nullable
        @Override
        public T remove(@Nullable Object key) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "226314")){
                return (T) change.ipc$dispatch("226314", new Object[]{this, key});
            }
            // A null from plain removal also occurs when the key maps to null; the id search then
            // runs, and with no match super.remove(null) returns null unless a null key is stored.
            T t = super.remove(key);
            if (t != null) {
                return t;
            } else {
                ServiceCallback find = null;
                for (ServiceCallback item : this.keySet()) {
                    try {
                        if (item.getCallbackId() == ((ServiceCallback) key).getCallbackId()) {
                            find = item;
                            break;
                        }
                    } catch (RemoteException e) {
                        Logger2.logThrowable(e);
                    }
                }

                return super.remove(find);
            }
        }
    }

    //按回调标识匹配元素的Set
    @VersionInfo({0, 1, 240, 241})
    public class ConnectionCallbackSet extends HashSet<ServiceCallback> {
        private static transient IpChange $ipChange;

        public ConnectionCallbackSet() {
        }

        @Override
        public boolean contains(@Nullable Object o) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "226639")){
                return (Boolean) change.ipc$dispatch("226639", new Object[]{this, o});
            }
            // Equality first, then the id comparison for callbacks only; an entry whose id lookup
            // throws is logged and skipped.
            if (super.contains(o)) {
                return true;
            } else if (!(o instanceof ServiceCallback)) {
                return false;
            } else {
                for (ServiceCallback item : this) {
                    try {
                        if (item.getCallbackId() == ((ServiceCallback) o).getCallbackId()) {
                            return true;
                        }
                    } catch (RemoteException e) {
                        Logger2.logThrowable(e);
                    }
                }

                return false;
            }
        }

        @Override
        public boolean remove(@Nullable Object o) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "226648")){
                return (Boolean) change.ipc$dispatch("226648", new Object[]{this, o});
            }
            // On no id match find stays null, so super.remove(null) returns false unless null
            // itself is stored.
            if (super.remove(o)) {
                return true;
            } else {
                ServiceCallback find = null;
                for (ServiceCallback item : this) {
                    try {
                        if (item.getCallbackId() == ((ServiceCallback) o).getCallbackId()) {
                            find = item;
                            break;
                        }
                    } catch (RemoteException e) {
                        Logger2.logThrowable(e);
                    }
                }

                return super.remove(find);
            }
        }
    }
}
