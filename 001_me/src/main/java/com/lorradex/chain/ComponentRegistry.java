/*
 * Builds an InterceptorChain from five interceptors that share one AdInfo and Context, and keeps
 * each one in a map keyed by its class so later lookups return that same instance. getComponent
 * answers from the map. For a class that was never registered, it builds a fresh instance by
 * reflection and does not store it. Each buildChain call replaces the map entries with new
 * instances, so anything fetched earlier no longer matches the newest chain.
 */
package com.lorradex.chain;

import android.content.Context;

import com.lorradex.action.ActionListenerImpl;
import com.lorradex.action.ActionListenerKey;
import com.lorradex.autotest.AdInfo;
import com.lorradex.handler2.ChainAction;
import com.lorradex.handler2.ExtensionListener;
import com.lorradex.meta.VersionInfo;
import com.lorradex.render.ViewBinder;
import com.lorradex.touch2.TouchHandler2;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

@VersionInfo(value = {0, 1, 1486, 72})
public class ComponentRegistry {
    // Keyed by the class each interceptor was registered under. The ActionListenerImpl is stored
    // under ActionListenerKey, so a lookup by ActionListenerImpl.class misses and falls through to
    // reflection.
    public final Map<Class, Interceptor2> adapters = new HashMap<>();

    public InterceptorChain buildChain(AdInfo config, Context context, TouchHandler2 registry, boolean prefetched) {
        InterceptorChain chain = new InterceptorChain(registry);
        ViewBinder binder = new ViewBinder(config, context);
        adapters.put(ViewBinder.class, binder);
        InteractionFilter filter = new InteractionFilter(config, context);
        adapters.put(InteractionFilter.class, filter);
        ActionListenerKey interceptor = createAdapter(config, context);
        adapters.put(ActionListenerKey.class, interceptor);
        ChainAction action = new ChainAction(config, context);
        adapters.put(ChainAction.class, action);
        ExtensionListener extensionListener = new ExtensionListener(config, context);
        adapters.put(ExtensionListener.class, extensionListener);
        // Run order differs from registration order: ExtensionListener goes first and the
        // ActionListenerKey adapter last. InterceptorChain runs them in this order until one
        // returns a non-zero code.
        chain.addInterceptor(extensionListener);
        chain.addInterceptor(binder);
        chain.addInterceptor(filter);
        chain.addInterceptor(action);
        chain.addInterceptor(interceptor);
        return chain;
    }

    // Configures the adapter through setters instead of the (AdInfo, Context) constructor that the
    // other interceptors use.
    private ActionListenerKey createAdapter(AdInfo config, Context context) {
        ActionListenerKey adapter = new ActionListenerImpl();
        adapter.setAdInfo(config);
        adapter.setContext(context);
        return adapter;
    }

    public <T extends Interceptor2> T getComponent(Class<T> interceptor) {
        Interceptor2 t = adapters.get(interceptor);
        // Missing entries are built on every call and never cached. Two lookups of an unregistered
        // class therefore return different objects, or null when construction fails.
        if (t == null) {
            return createComponent(interceptor);
        }
        return (T) t;
    }

    // Falls back to the (AdInfo, Context) constructor with null arguments when there is no usable no-arg one.
    private <T extends Interceptor2> T createComponent(Class<T> interceptor) {
        try {
            return interceptor.newInstance();
        } catch (Throwable th1) {
            try {
                Constructor<T> constructor = interceptor.getDeclaredConstructor(AdInfo.class, Context.class);
                constructor.setAccessible(true);
                // Gives an instance whose adConfig and context are null when the constructor
                // stores its arguments, as InteractionFilter's does.
                return constructor.newInstance(null, null);
            } catch (Throwable th) {
                return null;
            }
        }
    }
}
