package me.ele;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.inject.Provider;

import me.ele.base.BaseApplication;

/**
 * The services of one host: the application, an activity or a fragment. {@link #of} gives the
 * locator of a host (a view or context counts as its activity, or else as the application); its
 * {@link Scope}, under whichever name the caller uses, finds services by type through the
 * injector of the host (see {@link me.ele.base.ServiceLocator}), and keeps what a factory makes
 * once per host, under the factory's class or a given key, for as long as the host lives.
 */
public final class ServiceLocator {

    private static final Map<Object, ServiceLocator> LOCATORS = new WeakHashMap<>();

    private final Scope scope;

    private ServiceLocator(Object host) {
        scope = new Scope(host);
    }

    public static ServiceLocator of(Object host) {
        Object owner = ownerOf(host);
        synchronized (LOCATORS) {
            ServiceLocator locator = LOCATORS.get(owner);
            if (locator == null) {
                locator = new ServiceLocator(owner);
                LOCATORS.put(owner, locator);
            }
            return locator;
        }
    }

    public static ServiceLocator from(Object host) {
        return of(host);
    }

    public static ServiceLocator create(Object host) {
        return of(host);
    }

    public static ServiceLocator getInstance(Object host) {
        return of(host);
    }

    public static ServiceLocator forFragment(Object host) {
        return of(host);
    }

    public static ServiceLocator forApplication(Object host) {
        return of(host);
    }

    public static ServiceLocator forActivity(Object host) {
        return of(host);
    }

    /** The application-wide service of that type. */
    public static <T> T get(Class<T> type) {
        return me.ele.base.ServiceLocator.getService(type);
    }

    public static <T> T getInstance(Class<T> type) {
        return get(type);
    }

    private static Object ownerOf(Object host) {
        if (host instanceof Fragment || host instanceof Activity || host instanceof Application) {
            return host;
        }
        Activity activity = activity(host);
        return activity != null ? activity : application(host);
    }

    private static Context context(Object host) {
        if (host instanceof Fragment) {
            return ((Fragment) host).getContext();
        }
        if (host instanceof View) {
            return ((View) host).getContext();
        }
        return host instanceof Context ? (Context) host : null;
    }

    private static Activity activity(Object host) {
        if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        Context context = context(host);
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static Application application(Object host) {
        Context context = context(host);
        if (context != null && context.getApplicationContext() instanceof Application) {
            return (Application) context.getApplicationContext();
        }
        return BaseApplication.get();
    }

    public Scope getRegistry() {
        return scope;
    }

    public Scope getContainer() {
        return scope;
    }

    public Scope registry() {
        return scope;
    }

    public Scope getServiceManager() {
        return scope;
    }

    public Scope getServices() {
        return scope;
    }

    public Scope services() {
        return scope;
    }

    public Scope container() {
        return scope;
    }

    public Scope getProvider() {
        return scope;
    }

    public Scope getManager() {
        return scope;
    }

    public Scope graph() {
        return scope;
    }

    public Scope manager() {
        return scope;
    }

    public Scope getInjector() {
        return scope;
    }

    public Scope getScope() {
        return scope;
    }

    public Scope getActivityScope() {
        return scope;
    }

    public Scope getHost() {
        return scope;
    }

    public Scope getServiceRegistry() {
        return scope;
    }

    public Scope getGraph() {
        return scope;
    }

    public Scope getServiceProvider() {
        return scope;
    }

    public Scope host() {
        return scope;
    }

    public Scope getActivityManager() {
        return scope;
    }

    public Scope activityScope() {
        return scope;
    }

    public Scope injector() {
        return scope;
    }

    public Scope getActivityHolder() {
        return scope;
    }

    public Scope provider() {
        return scope;
    }

    public Scope fragmentScope() {
        return scope;
    }

    public Scope scope() {
        return scope;
    }

    public Scope local() {
        return scope;
    }

    public Scope getFragmentScope() {
        return scope;
    }

    public Scope getComponents() {
        return scope;
    }

    public Scope getProviderCache() {
        return scope;
    }

    public Scope getActivityContainer() {
        return scope;
    }

    public Scope getHolder() {
        return scope;
    }

    public Scope getServiceFactory() {
        return scope;
    }

    public Scope getContextHolder() {
        return scope;
    }

    public Scope getRuntime() {
        return scope;
    }

    public Scope getApplicationHolder() {
        return applicationScope();
    }

    public Scope applicationScope() {
        return of(application(scope.host)).scope;
    }

    public Scope global() {
        return of(application(scope.host)).scope;
    }

    public Scope appScope() {
        return of(application(scope.host)).scope;
    }

    public Scope getContext() {
        return scope;
    }

    /** The host, held weakly. */
    public WeakReference<Object> owner() {
        return new WeakReference<>(scope.host);
    }

    public WeakReference<Object> getOwner() {
        return owner();
    }

    public WeakReference<Object> getTarget() {
        return owner();
    }

    /** What one host holds. */
    public static final class Scope {

        private final Object host;
        private final Map<Object, Object> made = new HashMap<>();

        Scope(Object host) {
            this.host = host;
        }

        private <T> T service(Class<T> type) {
            if (host instanceof Fragment) {
                return me.ele.base.ServiceLocator.getService(type, (Fragment) host);
            }
            if (host instanceof Activity) {
                return me.ele.base.ServiceLocator.getService(type, (Activity) host);
            }
            return me.ele.base.ServiceLocator.getService(type);
        }

        /** What the factory made for this key before, or what it makes now; a null result is not kept. */
        @SuppressWarnings("unchecked")
        private <T> T cached(Object key, Provider<T> factory) {
            synchronized (made) {
                T value = (T) made.get(key);
                if (value == null) {
                    value = factory.get();
                    if (value != null) {
                        made.put(key, value);
                    }
                }
                return value;
            }
        }

        public <T> T get(Class<T> type) {
            return service(type);
        }

        public <T> T getService(Class<T> type) {
            return service(type);
        }

        public <T> T find(Class<T> type) {
            return service(type);
        }

        public <T> T findService(Class<T> type) {
            return service(type);
        }

        public <T> T getInstance(Class<T> type) {
            return service(type);
        }

        public <T> T lookup(Class<T> type) {
            return service(type);
        }

        public <T> T create(Class<T> type) {
            return service(type);
        }

        public <T> T obtain(Class<T> type) {
            return service(type);
        }

        public <T> T getBiz(Class<T> type) {
            return service(type);
        }

        public <T> T getLocalService(Class<T> type) {
            return service(type);
        }

        public <T> T resolve(Class<T> type) {
            return service(type);
        }

        public <T> T getBizService(Class<T> type) {
            return service(type);
        }

        public <T> T obtainService(Class<T> type) {
            return service(type);
        }

        public <T> T getScopedService(Class<T> type) {
            return service(type);
        }

        public <T> T getComponent(Class<T> type) {
            return service(type);
        }

        public <T> T getRemoteService(Class<T> type) {
            return service(type);
        }

        public <T> T getApi(Class<T> type) {
            return service(type);
        }

        public <T> T getSingleton(Class<T> type) {
            return service(type);
        }

        public <T> T createApi(Class<T> type) {
            return service(type);
        }

        public <T> T obtain(Provider<T> factory) {
            return cached(factory.getClass(), factory);
        }

        public <T> T provide(Provider<T> factory) {
            return cached(factory.getClass(), factory);
        }

        public <T> T getOrCreate(Provider<T> factory) {
            return cached(factory.getClass(), factory);
        }

        public <T> T singleton(Provider<T> factory) {
            return cached(factory.getClass(), factory);
        }

        public <T> T resolve(Provider<T> factory) {
            return cached(factory.getClass(), factory);
        }

        public <T> T get(Provider<T> factory) {
            return cached(factory.getClass(), factory);
        }

        public <T> T create(Provider<T> factory) {
            return cached(factory.getClass(), factory);
        }

        public <T> T runInScope(Provider<T> factory) {
            return cached(factory.getClass(), factory);
        }

        public <T> T execute(Provider<T> factory) {
            return cached(factory.getClass(), factory);
        }

        public <T> T getServiceOrNull(Class<T> type) {
            return service(type);
        }

        public <T> T getOrCreateByKey(String key, Provider<T> factory) {
            return cached(key, factory);
        }

        public <T> T getOrCreate(String key, Provider<T> factory) {
            return cached(key, factory);
        }

        public <T> T provide(String key, Provider<T> factory) {
            return cached(key, factory);
        }

        public <T> T provideShared(String key, Provider<T> factory) {
            return cached(key, factory);
        }

        public <T> T resolve(String key, Provider<T> factory) {
            return cached(key, factory);
        }

        public <T> T get(String key, Provider<T> factory) {
            return cached(key, factory);
        }

        public <T> T keyedSingleton(String key, Provider<T> factory) {
            return cached(key, factory);
        }

        public <T> T namedSingleton(String key, Provider<T> factory) {
            return cached(key, factory);
        }

        public <T> T obtainNamed(String key, Provider<T> factory) {
            return cached(key, factory);
        }

        public <T> T getOrCreateNamed(String key, Provider<T> factory) {
            return cached(key, factory);
        }

        @SuppressWarnings("unchecked")
        public <T> T get() {
            return (T) host;
        }

        @SuppressWarnings("unchecked")
        public <T> T getInstance() {
            return (T) host;
        }

        @SuppressWarnings("unchecked")
        public <T> T owner() {
            return (T) host;
        }

        @SuppressWarnings("unchecked")
        public <T> T getTarget() {
            return (T) host;
        }

        @SuppressWarnings("unchecked")
        public <T> T getCurrent() {
            return (T) host;
        }

        public Application getApplication() {
            return ServiceLocator.application(host);
        }

        public Application application() {
            return ServiceLocator.application(host);
        }

        public Activity getActivity() {
            return ServiceLocator.activity(host);
        }

        public Activity activity() {
            return ServiceLocator.activity(host);
        }

        public Activity getCurrentActivity() {
            return ServiceLocator.activity(host);
        }

        public Fragment getFragment() {
            return host instanceof Fragment ? (Fragment) host : null;
        }

        public Context getContext() {
            return context(host);
        }
    }
}
