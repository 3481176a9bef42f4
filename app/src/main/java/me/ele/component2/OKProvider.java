/*
 * Keeps one OKProvider per scope object (an application, activity or fragment) in a static map,
 * and in each provider caches created singletons by string key and bindings by class. Callers get
 * a provider through getOrCreate, obtain or the of* methods, then ask it for shared singletons or
 * fresh instances. Each newly created object is handed to EventBinder together with the provider's
 * scope. Bindings are built by ComponentLookup and cached in injectors. Scopes are weak inside a
 * provider but strong as keys of the static map, and the shown code removes an entry only through
 * releaseActivity or releaseFragment.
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

import me.ele.base.log.LogUtil2;
import p.r.o.x.y.PrivacyApi;

/**
 * A simple dependency injection component.
 */
public class OKProvider {
    /**
     * Every method first asks AndroidInstantRuntime.support with its own key; when that returns
     * true, the call goes to ipc$dispatch with the arguments (receiver first for instance methods)
     * and the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Gates the verbose map dump that getOrCreate and obtain trigger on every call.
     */
    public static boolean debug;
    /**
     * Fallback Application that currentApplication uses when the reflective ActivityThread lookup
     * returns null.
     */
    public static Application application;
    /**
     * Holds the first successful result of currentApplication; once non-null, later calls return
     * it without reflection.
     */
    private static Application cachedApplication;
    private static final String logTag = "OKProvider";
    /**
     * Three left-justified columns, event then thread name then key; for example "getSingleton >>"
     * is 15 characters, so it gets 3 trailing spaces to fill 18.
     */
    private static final String formatSimple = "%-18s  %-77s  %s\n";
    /**
     * Adds a fourth column: the key is padded to 60 characters and the elapsed uptime milliseconds
     * follow.
     */
    private static final String formatTimed = "%-18s  %-77s  %-60s  %s\n";
    /**
     * Keyed by the scope object itself through its equals and hashCode, so the map keeps each
     * scope strongly reachable until it is removed.
     */
    private static ConcurrentHashMap<Object, OKProvider> instances;
    /**
     * Weak so the provider alone does not keep its scope alive; getScope can return null once the
     * scope is collected.
     */
    private WeakReference<Object> scopeRef;
    /**
     * Shared by the synchronous and async paths, so a value created under a key by one path is
     * returned by the other.
     */
    private ConcurrentHashMap<String, Object> singletons;
    private ConcurrentHashMap<Class, Binding> injectors;
    private static boolean loggable;
    private static boolean singletonEnabled;
    private static boolean timingEnabled;
    /**
     * 每个class独立锁定
     */
    public static AtomicBoolean syncByClass;

    /**
     * Only getOrCreate and obtain call this, right after a map miss, so each scope gets its
     * provider through those two methods.
     */
    private OKProvider(Object scope) {
        scopeRef = new WeakReference<>(scope);
        singletons = new ConcurrentHashMap<>();
        injectors = new ConcurrentHashMap<>();
    }

    /**
     * The class lock makes the get-then-put atomic against the other synchronized static methods.
     * The scope must be non-null, because ConcurrentHashMap.get throws NullPointerException on a
     * null key.
     */
    public static synchronized OKProvider getOrCreate(Object scope) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167648")) {
            return (OKProvider) ipChange.ipc$dispatch("167648", new Object[]{scope});
        }
        OKProvider provider = instances.get(scope);
        dumpInstances();
        if (null == provider) {
            provider = new OKProvider(scope);
            instances.put(scope, provider);
        }
        return provider;
    }

    /**
     * Same lookup and insertion as getOrCreate but without the class lock; ofApplication uses it.
     */
    static OKProvider obtain(Object scope) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167655")) {
            return (OKProvider) ipChange.ipc$dispatch("167655", new Object[]{scope});
        }
        OKProvider provider = instances.get(scope);
        dumpInstances();
        if (null == provider) {
            provider = new OKProvider(scope);
            instances.put(scope, provider);
        }
        return provider;
    }

    /**
     * Output appears only when debug is set: one header with the map size, then one line per entry
     * pairing the key with the provider's current scope.
     */
    private static void dumpInstances() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167809")) {
            ipChange.ipc$dispatch("167809", new Object[0]);
        } else if (debug) {
            StringBuilder sb = new StringBuilder("OKProvider size: ");
            sb.append(instances.entrySet().size());
            for (Map.Entry<Object, OKProvider> entry : instances.entrySet()) {
                Object scope = entry.getKey();
                OKProvider provider = entry.getValue();
                if (scope != null && provider != null) {
                    // getScope reads the weak reference, so a collected scope prints as null here.
                    sb.append("\n").append(scope).append(" with scope ").append((Object) provider.getScope());
                }
            }
            LogUtil2.verbose(OKProvider.class.getCanonicalName(), sb.toString());
        }
    }

    /**
     * Unsynchronized path; ofApplicationLocked reaches the same map entry through getOrCreate.
     */
    public static OKProvider ofApplication(Application application) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "167580") ? (OKProvider) ipChange.ipc$dispatch("167580", new Object[]{application}) : obtain(application);
    }

    public static synchronized OKProvider ofApplicationLocked(Application application) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "167541") ? (OKProvider) ipChange.ipc$dispatch("167541", new Object[]{application}) : getOrCreate(application);
    }

    /**
     * If currentApplication yields null, getOrCreate throws NullPointerException on the null key.
     */
    public static OKProvider ofCurrentApplication() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "167588") ? (OKProvider) ipChange.ipc$dispatch("167588", new Object[0]) : getOrCreate(currentApplication());
    }

    public static synchronized OKProvider ofCurrentApplicationLocked() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "167547") ? (OKProvider) ipChange.ipc$dispatch("167547", new Object[0]) : getOrCreate(currentApplication());
    }

    /**
     * Each Activity object is its own key, so a recreated activity gets a new provider with empty
     * caches.
     */
    public static synchronized OKProvider ofActivity(Activity activity) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "167553") ? (OKProvider) ipChange.ipc$dispatch("167553", new Object[]{activity}) : getOrCreate(activity);
    }

    public static synchronized OKProvider ofFragment(Fragment fragment) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "167560") ? (OKProvider) ipChange.ipc$dispatch("167560", new Object[]{fragment}) : getOrCreate(fragment);
    }

    /**
     * After removal, the next of* call for the same scope builds a fresh provider, and earlier
     * singletons and bindings are not reused.
     */
    private static synchronized void removeScope(Object scope) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167831")) {
            ipChange.ipc$dispatch("167831", new Object[]{scope});
        } else {
            instances.remove(scope);
        }
    }

    public static synchronized void releaseFragment(Fragment frag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167821")) {
            ipChange.ipc$dispatch("167821", new Object[]{frag});
        } else {
            removeScope(frag);
        }
    }

    public static synchronized void releaseActivity(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167826")) {
            ipChange.ipc$dispatch("167826", new Object[]{activity});
        } else {
            removeScope(activity);
        }
    }

    /**
     * Resolution order: cached value, then ActivityThread.currentApplication through reflection,
     * then the static application field.
     */
    private static Application currentApplication() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167573")) {
            return (Application) ipChange.ipc$dispatch("167573", new Object[0]);
        }
        if (null != cachedApplication) {
            return cachedApplication;
        }
        Application app = null;
        //获取Application实例
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentApplication");
            // The static method is called with a null receiver and no arguments, and the result is
            // cast to Application.
            cachedApplication = (Application) PrivacyApi.invoke(method, null, (Object[]) null);
            if (cachedApplication == null) {
                // Only the null result is replaced; the fallback is cached too, so a later
                // assignment to application is not picked up.
                cachedApplication = application;
            }
            // On any exception app stays null and cachedApplication may still be null, so the next
            // call tries reflection again.
            app = cachedApplication;
        } catch (Exception e) {
        }
        return app;
    }

    /**
     * Ignores this provider's scope and always returns the provider for the current application.
     */
    public OKProvider toApplicationScope() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "167494") ? (OKProvider) ipChange.ipc$dispatch("167494", new Object[]{this}) : ofCurrentApplicationLocked();
    }

    /**
     * A fragment maps to its host activity's provider. A detached fragment returns null from
     * getActivity, and getOrCreate then throws on the null key. An application scope, or a
     * collected scope, gives null.
     */
    @Nullable
    public OKProvider toActivityScope() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167478")) {
            return (OKProvider) ipChange.ipc$dispatch("167478", new Object[]{this});
        } else {
            Object scope = getScope();
            if (scope instanceof Fragment) {
                Fragment fragment = (Fragment) scope;
                return ofActivity(fragment.getActivity());
            } else if (scope instanceof Activity) {
                return this;
            } else {
                return null;
            }
        }
    }

    /**
     * Returns this only while the weak scope is still a live Fragment.
     */
    @Nullable
    public OKProvider toFragmentScope() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167525")) {
            return (OKProvider) ipChange.ipc$dispatch("167525", new Object[]{this});
        } else if (getScope() instanceof Fragment) {
            return this;
        } else {
            return null;
        }
    }

    /**
     * The key is the class name from InstanceFactory.getType, so two calls with the same class
     * share one instance in this provider. The lock object depends on syncByClass: the Class
     * object lets different classes be created in parallel across providers, while the singletons
     * map serializes all creation within this provider.
     */
    public <T> T getSingleton(Class<T> c) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167705")) {
            return (T) ipChange.ipc$dispatch("167705", new Object[]{this, c});
        }
        final InstanceFactory<T> factory = new InstanceFactory<>(c);
        final String key = factory.getType().getName();
        if (syncByClass.get()) {
            synchronized (c) {
                return getSingletonWith(key, factory);
            }
        } else {
            synchronized (singletons) {
                return getSingletonWith(key, factory);
            }
        }
    }

    /**
     * Takes no lock itself; getSingleton calls it while holding one. Timing lines are logged at
     * error level only when timingEnabled is set.
     */
    public <T> T getSingletonWith(String key, Factory<T> factory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167714")) {
            return (T) ipChange.ipc$dispatch("167714", new Object[]{this, key, factory});
        }
        long start = SystemClock.uptimeMillis();
        if (timingEnabled) {
            LogUtil2.error(logTag, String.format(formatSimple, "getSingleton >>", Thread.currentThread().getName(), key));
        }

        T instance = getOrCreateSingleton(key, factory);

        if (timingEnabled) {
            LogUtil2.error(logTag, String.format(formatTimed, "getSingleton <<", Thread.currentThread().getName(), key, (SystemClock.uptimeMillis()
                                                                                                                          - start)));
        }
        return instance;
    }

    /**
     * The value is stored before injectInto runs. Because the lock is reentrant, a lookup of the
     * same key during binding on the same thread finds this instance instead of creating a second
     * one.
     */
    @SuppressWarnings("unchecked")
    private <T> T getOrCreateSingleton(@NonNull final String key, @NonNull final Factory<T> factory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167763")) {
            return (T) ipChange.ipc$dispatch("167763", new Object[]{this, key, factory});
        }
        T instance;
        Object obj = singletons.get(key);

        if (obj == null) {
            // The factory must not return null, since ConcurrentHashMap.put rejects null values.
            instance = factory.get();
            singletons.put(key, instance);
            injectInto(instance);
        } else {
            instance = (T) obj;
        }
        return instance;
    }

    /**
     * Same key scheme as getSingleton, but no lock is taken on either the class or the map.
     */
    public <T> T getSingletonAsync(Class<T> c) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167722")) {
            return (T) ipChange.ipc$dispatch("167722", new Object[]{this, c});
        }
        final InstanceFactory<T> factory = new InstanceFactory<>(c);
        final String key = factory.getType().getName();
        return getSingletonAsyncWith(key, factory);
    }

    public <T> T getSingletonAsyncWith(String key, Factory<T> factory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167729")) {
            return (T) ipChange.ipc$dispatch("167729", new Object[]{this, key, factory});
        }
        long start = SystemClock.uptimeMillis();
        if (timingEnabled) {
            LogUtil2.error(logTag, String.format(formatSimple, "getSingAsync >>", Thread.currentThread().getName(), key));
        }

        T instance = getOrCreateAsync(key, factory);

        if (timingEnabled) {
            LogUtil2.error(logTag, String.format(formatTimed, "getSingAsync <<", Thread.currentThread().getName(), key, (SystemClock.uptimeMillis()
                                                                                                                          - start)));
        }
        return instance;
    }

    /**
     * Same check-create-store sequence as getOrCreateSingleton, but binding goes through
     * EventBinder.bindScopedUnchecked instead of bindUnchecked.
     */
    @SuppressWarnings("unchecked")
    private <T> T getOrCreateAsync(final String key, final Factory<T> factory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167742")) {
            return (T) ipChange.ipc$dispatch("167742", new Object[]{this, key, factory});
        }
        T instance;
        Object obj = singletons.get(key);
        if (obj == null) {
            instance = factory.get();
            singletons.put(key, instance);
            injectAsync(instance);
        } else {
            instance = (T) obj;
        }
        return instance;
    }

    /**
     * Resolution is deferred until get, and each get goes through getSingleton, so after the first
     * call it returns the cached instance.
     */
    public <T> Provider<T> singletonProvider(final Class<T> c) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167772")) {
            return (Provider) ipChange.ipc$dispatch("167772", new Object[]{this, c});
        }
        return new Provider<T>() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public T get() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "167429")) {
                    return (T) ipChange.ipc$dispatch("167429", new Object[]{this});
                }
                return getSingleton(c);
            }
        };
    }

    /**
     * The instance is bound to this provider's scope but not stored in singletons, so each call
     * yields a separate object.
     */
    public <T> T createAndInject(Factory<T> factory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167596")) {
            return (T) ipChange.ipc$dispatch("167596", new Object[]{this, factory});
        }
        T instance = factory.get();
        injectInto(instance);
        return instance;
    }

    /**
     * Delegates directly to createInstance.
     */
    public <T> T newInstance(Class<T> c) {
        return createInstance(c);
    }

    public <T> T createInstance(Class<T> c) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "167611") ? (T) ipChange.ipc$dispatch("167611", new Object[]{this, c}) : createAndInject(new InstanceFactory<T>(c));
    }

    /**
     * Each get calls createInstance, so it produces and binds a new object every time and never
     * touches singletons.
     */
    public <T> Provider<T> asyncSingletonProvider(final Class<T> c) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167625")) {
            return (Provider) ipChange.ipc$dispatch("167625", new Object[]{this, c});
        }
        return new Provider<T>() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public T get() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "167845")) {
                    return (T) ipChange.ipc$dispatch("167845", new Object[]{this});
                }
                return createInstance(c);
            }
        };
    }

    /**
     * The cast passes through a wildcard type so the stored reference can be returned under any
     * type parameter.
     */
    @SuppressWarnings("unchecked")
    <T> WeakReference<T> getScopeRef() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "167696") ? (WeakReference) ipChange.ipc$dispatch("167696", new Object[]{this})
                                                               : (WeakReference<T>) (WeakReference<?>) scopeRef;
    }

    /**
     * A fragment is first replaced by its activity, and then the activity's application is
     * returned. For example, a detached fragment gives a null activity, fails the Activity test,
     * and falls through to currentApplication.
     */
    public Application getApplication2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167565")) {
            return (Application) ipChange.ipc$dispatch("167565", new Object[]{this});
        } else {
            Object s = getScope();
            if (s instanceof Application) {
                return (Application) s;
            }
            if (s instanceof Fragment) {
                s = ((Fragment) s).getActivity();
            }
            if (s instanceof Activity) {
                return ((Activity) s).getApplication();
            }
            return currentApplication();
        }
    }

    /**
     * The type parameter is unchecked; a caller that names the wrong type gets a
     * ClassCastException at its own assignment.
     */
    @SuppressWarnings("unchecked")
    public <T> T getScope() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "167685") ? (T) ipChange.ipc$dispatch("167685", new Object[]{this})
                                                               : this.<T>getScopeRef().get();
    }

    /**
     * Binds the new instance against this provider's current scope, which may already be null if
     * the scope was collected.
     */
    private <T> void injectInto(T instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167784")) {
            ipChange.ipc$dispatch("167784", new Object[]{this, instance});
        } else {
            EventBinder.bindUnchecked(instance, (Object) getScope());
        }
    }

    /**
     * The variant of injectInto used only by the async singleton path.
     */
    private <T> void injectAsync(T instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167796")) {
            ipChange.ipc$dispatch("167796", new Object[]{this, instance});
        } else {
            EventBinder.bindScopedUnchecked(instance, getScope());
        }
    }

    /**
     * Uses the same lock choice as getSingleton, applied to the object's runtime class or the
     * injectors map.
     */
    @NonNull
    Binding injectorOf(Object object) throws ComponentException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167509")) {
            return (Binding) ipChange.ipc$dispatch("167509", new Object[]{this, object});
        }
        final Class<?> cls = object.getClass();
        if (syncByClass.get()) {
            synchronized (cls) {
                return injectorForClass(cls);
            }
        } else {
            synchronized (injectors) {
                return injectorForClass(cls);
            }
        }
    }

    /**
     * If buildComponentBuilder throws ComponentException, nothing is cached and the next call for
     * that class tries again.
     */
    @NonNull
    Binding injectorForClass(final Class<?> cls) throws ComponentException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167661")) {
            return (Binding) ipChange.ipc$dispatch("167661", new Object[]{this, cls});
        }
        Binding binding = injectors.get(cls);
        if (binding == null) {
            binding = ComponentLookup.buildComponentBuilder(cls, this);
            injectors.put(cls, binding);
        }

        return binding;
    }

    /**
     * Same lookup and caching as injectorForClass, without taking any lock.
     */
    @NonNull
    Binding injectorOfUnsynced(Object object) throws ComponentException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167520")) {
            return (Binding) ipChange.ipc$dispatch("167520", new Object[]{this, object});
        }
        Binding binding = injectors.get(object.getClass());
        if (binding == null) {
            binding = ComponentLookup.buildComponentBuilder(object.getClass(), this);
            injectors.put(object.getClass(), binding);
        }
        return binding;
    }

    static {
        instances = new ConcurrentHashMap<>();
        // Level 2 is Log.VERBOSE, so loggable is true only when the OKProvider tag is enabled at
        // verbose level.
        loggable = Log.isLoggable(logTag, 2);
        singletonEnabled = LocalTmpFlags.fileExists(".ok_provider_get_singleton");
        // Timing lines need both the tag level and the flag checked through LocalTmpFlags; both
        // are read once when the class loads.
        timingEnabled = loggable && singletonEnabled;
        // Starts false, so singleton and binding lookups lock on the per-provider maps until
        // someone sets it.
        syncByClass = new AtomicBoolean(false);
    }

}
