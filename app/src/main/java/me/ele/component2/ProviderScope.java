/*
 * Keeps one ProviderScope per Application, Activity or Fragment object in the static scopes map.
 * Each scope holds its object weakly, plus two caches: singletons keyed by type name and
 * ComponentPair binders keyed by class. get2 and getAsync create an instance once per scope
 * through ReflectionFactory, store it, then pass it to Injector with the scope object; newInstance
 * and createInjected do the same without caching. Injector calls back into scopeFor and binderFor,
 * which build binders through Components. Sync variants lock on a class object or on a shared map,
 * depending on syncOnClass, while Unsynced variants take no lock.
 */
package me.ele.component2;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Provider;

import me.ele.base.log.Logger2;
import p.r.o.x.y.PrivacyApi;

/**
 * A scope is a singleton container bound to a value. A value can be an Application,
 * Activity or Fragment instance.
 */
public class ProviderScope {
    private static transient IpChange $ipChange;
    private static final String TAG = "OKProvider";

    // Formats of the singleton trace log.
    private static final String SHORT_LOG_FORMAT = "%-18s  %-77s  %s\n";
    /**
     * %-18s pads the label to 18 characters and %-77s pads the thread name to 77. The short form
     * ends with the key; the long form pads the key to 60, then adds the elapsed milliseconds.
     */
    private static final String LONG_LOG_FORMAT = "%-18s  %-77s  %-60s  %s\n";
    /**
     * Keys are the scope objects held strongly, so an entry and its object stay until removeScope
     * runs; no Application entry is removed anywhere here.
     */
    private static ConcurrentHashMap<Object, ProviderScope> scopes = new ConcurrentHashMap<>();

    // Cache debug flags.
    private static boolean logEnabled = Log.isLoggable(TAG, Log.VERBOSE);
    private static boolean singletonTraceFlag =
            DebugFlags.flagExists(".ok_provider_get_singleton");
    /**
     * Read once when the class loads: tracing needs both VERBOSE logging for TAG and the
     * DebugFlags flag, and later changes to either are not seen.
     */
    private static boolean traceEnabled = logEnabled && singletonTraceFlag;
    /**
     * Read at every lookup, here and in Injector, to pick the monitor: the class object when true,
     * the shared map when false.
     */
    public static AtomicBoolean syncOnClass = new AtomicBoolean(false);
    /**
     * Used by currentApplication when ActivityThread reports no application.
     */
    public static Application appContext;
    /**
     * When true, every scope lookup dumps the whole scopes map through logScopes.
     */
    public static boolean debugEnabled;

    /**
     * Weak, so getTarget returns null once the scope object is collected.
     */
    private WeakReference<Object> scopeRef;
    private ConcurrentHashMap<String, Object> singletons;
    private ConcurrentHashMap<Class, ComponentPair> binders;

    private ProviderScope(Object scope) {
        scopeRef = new WeakReference<>(scope);
        singletons = new ConcurrentHashMap<>();
        binders = new ConcurrentHashMap<>();
    }

    /**
     * Synchronized on ProviderScope.class, so synchronized callers create at most one scope per
     * key. The key must be non-null because ConcurrentHashMap rejects null keys.
     */
    synchronized static ProviderScope scopeFor(Object scope) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132592")) {
            return (ProviderScope) change.ipc$dispatch("132592", new Object[]{scope});
        }
        ProviderScope pScope = scopes.get(scope);
        logScopes();
        if (pScope == null) {
            pScope = new ProviderScope(scope);
            scopes.put(scope, pScope);
        }
        return pScope;
    }

    /**
     * Runs the same get-or-create as scopeFor without the class lock.
     */
    static ProviderScope scopeForUnsynced(Object scope) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132603")) {
            return (ProviderScope) change.ipc$dispatch("132603", new Object[]{scope});
        }
        ProviderScope pScope = scopes.get(scope);
        logScopes();
        if (pScope == null) {
            pScope = new ProviderScope(scope);
            scopes.put(scope, pScope);
        }
        return pScope;
    }

    /**
     * Writes the map size, then one line per entry with the key and the object its ProviderScope
     * still references; this runs only when debugEnabled.
     */
    private static void logScopes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132669")) {
            change.ipc$dispatch("132669", new Object[0]);
            return;
        }
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("OKProvider size: ").append(scopes.entrySet().size());
            for (Map.Entry<Object, ProviderScope> entry : scopes.entrySet()) {
                Object key = entry.getKey();
                ProviderScope value = entry.getValue();
                if (key != null && value != null) {
                    sb.append("\n").append(key).append(" with scope ").append((Object) value.getTarget());
                }
            }
            Logger2.debug(ProviderScope.class.getCanonicalName(), sb.toString());
        }
    }

    public static ProviderScope forApplication(Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132562")) {
            return (ProviderScope) change.ipc$dispatch("132562", new Object[]{application});
        }
        // Goes through the unlocked lookup; forApplicationSync is the locked counterpart.
        return scopeForUnsynced(application);
    }

    public synchronized static ProviderScope forApplicationSync(Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132439")) {
            return (ProviderScope) change.ipc$dispatch("132439", new Object[]{application});
        }
        return scopeFor(application);
    }

    public static ProviderScope forCurrentApplication() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132571")) {
            return (ProviderScope) change.ipc$dispatch("132571", new Object[0]);
        }
        return scopeFor(currentApplication());
    }

    public synchronized static ProviderScope forCurrentApplicationSync() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132444")) {
            return (ProviderScope) change.ipc$dispatch("132444", new Object[0]);
        }
        return scopeFor(currentApplication());
    }

    public synchronized static ProviderScope forActivity(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132450")) {
            return (ProviderScope) change.ipc$dispatch("132450", new Object[]{activity});
        }
        return scopeFor(activity);
    }

    public synchronized static ProviderScope forFragment(Fragment fragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132458")) {
            return (ProviderScope) change.ipc$dispatch("132458", new Object[]{fragment});
        }
        return scopeFor(fragment);
    }

    /**
     * Only drops the map entry; the scope's singletons and binders are not cleared.
     */
    private synchronized static void removeScope(Object scope) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132695")) {
            change.ipc$dispatch("132695", new Object[]{scope});
            return;
        }
        scopes.remove(scope);
    }

    public static synchronized void releaseFragment(Fragment fragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132679")) {
            change.ipc$dispatch("132679", new Object[]{fragment});
            return;
        }
        removeScope(fragment);
    }

    public static synchronized void releaseActivity(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132686")) {
            change.ipc$dispatch("132686", new Object[]{activity});
            return;
        }
        removeScope(activity);
    }

    /**
     * Set by the first successful currentApplication call and reused after that.
     */
    private static Application cachedApplication;

    /**
     * currentApplication is a static method, so it is called with a null receiver and no
     * arguments. A null result falls back to appContext. On any reflection failure it returns null
     * and caches nothing, so the next call tries again.
     */
    private static Application currentApplication() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132552")) {
            return (Application) change.ipc$dispatch("132552", new Object[0]);
        }
        if (cachedApplication != null) {
            return cachedApplication;
        }

        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentApplication");
            cachedApplication = (Application) PrivacyApi.invoke(method, null, (Object[]) null);
            if (cachedApplication == null) {
                cachedApplication = appContext;
            }
            return cachedApplication;
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * Always returns the current application's scope, whatever this scope's object is.
     */
    public ProviderScope applicationScope() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132418")) {
            return (ProviderScope) change.ipc$dispatch("132418", new Object[]{this});
        }
        return forCurrentApplicationSync();
    }

    @Nullable
    public ProviderScope activityScope() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132407")) {
            return (ProviderScope) change.ipc$dispatch("132407", new Object[]{this});
        }
        // A Fragment maps to the scope of its hosting Activity, and an Activity scope returns
        // itself. An Application, or an object already collected, gives null.
        final Object activity = getTarget();
        if (activity instanceof Fragment) {
            return forActivity(((Fragment) activity).getActivity());
        } else if (activity instanceof Activity) {
            return this;
        }

        return null;
    }

    @Nullable
    public ProviderScope fragmentScope() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132432")) {
            return (ProviderScope) change.ipc$dispatch("132432", new Object[]{this});
        }
        if (getTarget() instanceof Fragment) {
            return this;
        }
        return null;
    }

    /**
     * Returns an instance related to current scope.
     *
     * @param type the type
     * @param <T> the class type
     * @return an instance
     */
    public <T> T get2(Class<T> type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132629")) {
            return (T) change.ipc$dispatch("132629", new Object[]{this, type});
        }
        // The key is the type's class name, so get2, getAsync and getProvider share one instance
        // per type in this scope. A getSingleton call with the same string key shares it too.
        ReflectionFactory<T> factory = new ReflectionFactory<>(type);
        String key = factory.getType().getName();
        if (syncOnClass.get()) {
            synchronized (type) {
                return getSingleton(key, factory);
            }
        } else {
            synchronized (singletons) {
                return getSingleton(key, factory);
            }
        }
    }

    /**
     * Returns an instance from @link{factory} with a @link{key}
     *
     * @param key the key
     * @param factory the factory
     * @param <T> the type
     * @return an instance
     */
    public <T> T getSingleton(String key, Factory<T> factory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132635")) {
            return (T) change.ipc$dispatch("132635", new Object[]{this, key, factory});
        }
        // The start time is taken even when tracing is off; both trace lines go through
        // Logger2.error.
        long start = SystemClock.uptimeMillis();
        if (traceEnabled) {
            Logger2.error(TAG, String.format(SHORT_LOG_FORMAT, "getSingleton >>",
                    Thread.currentThread().getName(), key));
        }

        T t = getOrCreate(key, factory);
        if (traceEnabled) {
            Logger2.error(TAG, String.format(LONG_LOG_FORMAT, "getSingleton <<",
                    Thread.currentThread().getName(), key, SystemClock.uptimeMillis() - start));
        }

        return t;
    }

    private <T> T getOrCreate(@NonNull String key, @NonNull Factory<T> factory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132657")) {
            return (T) change.ipc$dispatch("132657", new Object[]{this, key, factory});
        }
        Object obj = singletons.get(key);
        if (obj != null) {
            return (T) obj;
        }

        T instance = factory.get();
        // The instance is stored before it is injected, so a lookup of the same key during
        // injection returns this not-yet-injected instance instead of creating another. A null
        // from factory.get would make put throw, since ConcurrentHashMap rejects null values.
        singletons.put(key, instance);

        injectInstance(instance);

        return instance;
    }

    /**
     * Returns an instance related to current scope.
     *
     * @param type the type
     * @param <T> the class type
     * @return an instance
     */
    public <T> T getAsync(Class<T> type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132639")) {
            return (T) change.ipc$dispatch("132639", new Object[]{this, type});
        }
        ReflectionFactory<T> factory = new ReflectionFactory<>(type);
        String key = factory.getType().getName();
        // Same key as get2, but no lock is taken here or in getOrCreateAsync.
        return getSingletonAsync(key, factory);
    }

    public <T> T getSingletonAsync(String key, Factory<T> factory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132643")) {
            return (T) change.ipc$dispatch("132643", new Object[]{this, key, factory});
        }
        long start = SystemClock.uptimeMillis();
        if (traceEnabled) {
            Logger2.error(TAG, String.format(SHORT_LOG_FORMAT, "getSingAsync >>",
                    Thread.currentThread().getName(), key));
        }

        T t = getOrCreateAsync(key, factory);
        if (traceEnabled) {
            Logger2.error(TAG, String.format(LONG_LOG_FORMAT, "getSingAsync <<",
                    Thread.currentThread().getName(), key, SystemClock.uptimeMillis() - start));
        }

        return t;
    }

    private <T> T getOrCreateAsync(String key, Factory<T> factory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132651")) {
            return (T) change.ipc$dispatch("132651", new Object[]{this, key, factory});
        }
        Object obj = singletons.get(key);
        if (obj != null) {
            return (T) obj;
        }

        T instance = factory.get();
        singletons.put(key, instance);

        // Injects through Injector.injectUnsynced, so the whole async path, scope lookup included,
        // runs without the locks the get2 path takes.
        injectInstanceUnsynced(instance);
        return instance;
    }

    public <T> Provider<T> getProvider(final Class<T> type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132659")) {
            return (Provider<T>) change.ipc$dispatch("132659", new Object[]{this, type});
        }
        // Each get() goes through get2, so it returns this scope's singleton, created on the first
        // get.
        return new Provider<T>() {
            private static transient IpChange $ipChange;

            @Override
            public T get() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132712")) {
                    return (T) change.ipc$dispatch("132712", new Object[]{this});
                }
                return get2(type);
            }
        };
    }

    /**
     * Returns an created instance related to current scope.
     *
     * @param factory the factory
     * @param <T> the class type
     * @return an instance
     */
    public <T> T createInjected(Factory<T> factory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132575")) {
            return (T) change.ipc$dispatch("132575", new Object[]{this, factory});
        }
        // Not cached: each call builds a new object and injects it against this scope's object.
        T t = factory.get();
        injectInstance(t);
        return t;
    }

    /**
     * Returns an created instance related to current scope.
     *
     * @param type the type
     * @param <T> the class type
     * @return an instance
     */
    public <T> T newInstance(Class<T> type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132580")) {
            return (T) change.ipc$dispatch("132580", new Object[]{this, type});
        }
        Factory<T> factory = new ReflectionFactory<>(type);
        return createInjected(factory);
    }

    public <T> Provider<T> newProvider(final Class<T> type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132589")) {
            return (Provider<T>) change.ipc$dispatch("132589", new Object[]{this, type});
        }
        // Each get() builds and injects a fresh instance through newInstance.
        return new Provider<T>() {
            private static transient IpChange $ipChange;

            @Override
            public T get() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132392")) {
                    return (T) change.ipc$dispatch("132392", new Object[]{this});
                }
                return newInstance(type);
            }
        };
    }

    <T> WeakReference<T> getRef() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132627")) {
            return (WeakReference<T>) change.ipc$dispatch("132627", new Object[]{this});
        }
        return (WeakReference<T>) scopeRef;
    }

    public Application getApplication3() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132467")) {
            return (Application) change.ipc$dispatch("132467", new Object[]{this});
        }
        // An Application is returned as is, and a Fragment is replaced by its Activity, which is
        // null when the Fragment is detached. If neither an Application nor an Activity is found,
        // for example after the target is collected, it falls back to currentApplication.
        Object target = getTarget();
        if (target instanceof Application) {
            return (Application) target;
        }
        if (target instanceof Fragment) {
            target = ((Fragment) target).getActivity();
        }

        if (target instanceof Activity) {
            return ((Activity) target).getApplication();
        }

        return currentApplication();
    }

    public <T> T getTarget() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132618")) {
            return (T) change.ipc$dispatch("132618", new Object[]{this});
        }
        return (T) getRef().get();
    }

    private <T> void injectInstance(T instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132665")) {
            change.ipc$dispatch("132665", new Object[]{this, instance});
            return;
        }
        // If the scope object has been collected, getTarget gives null and injectInto returns
        // without injecting.
        Injector.injectInto(instance, (Object) getTarget());
    }

    private <T> void injectInstanceUnsynced(T instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132667")) {
            change.ipc$dispatch("132667", new Object[]{this, instance});
            return;
        }
        Injector.injectUnsynced(instance, (Object) getTarget());
    }

    @NonNull ComponentPair binderFor(Object obj) throws ComponentException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132424")) {
            return (ComponentPair) change.ipc$dispatch("132424", new Object[]{this, obj});
        }
        // Binders are keyed by the object's concrete class; the lock follows the same syncOnClass
        // choice as Injector.
        Class<?> key = obj.getClass();
        if (syncOnClass.get()) {
            synchronized (key) {
                return binderForClass(key);
            }
        } else {
            synchronized (binders) {
                return binderForClass(key);
            }
        }
    }

    /**
     * Called by binderFor while its lock is held; it reads and fills this scope's binders map.
     */
    @NonNull ComponentPair binderForClass(Class<?> key) throws ComponentException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132612")) {
            return (ComponentPair) change.ipc$dispatch("132612", new Object[]{this, key});
        }
        ComponentPair binder = binders.get(key);
        if (binder == null) {
            // The binder is built once per class per scope. A ComponentException propagates and
            // caches nothing.
            binder = Components.buildComponentBuilder(key, this);
            binders.put(key, binder);
        }
        return binder;
    }

    @NonNull ComponentPair binderForUnsynced(Object obj) throws ComponentException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132428")) {
            return (ComponentPair) change.ipc$dispatch("132428", new Object[]{this, obj});
        }
        // Uses the same cache and build as binderForClass, with no lock held.
        ComponentPair binder = binders.get(obj.getClass());
        if (binder == null) {
            binder = Components.buildComponentBuilder(obj.getClass(), this);
            binders.put(obj.getClass(), binder);
        }
        return binder;
    }
}
