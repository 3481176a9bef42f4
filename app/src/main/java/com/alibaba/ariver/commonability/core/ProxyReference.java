/*
 * Caches a service looked up through RVProxy in a SoftReference, so the garbage collector may drop
 * it and the next get looks it up again. get() and get(boolean) use the class given at
 * construction; an instance built without one returns null.
 */
package com.alibaba.ariver.commonability.core;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationHandler;

public class ProxyReference<T> {
    private static transient IpChange $ipChange;
    protected Class<T> mProxyClass;
    /**
     * Starts as an empty reference, so the first get always resolves through RVProxy.
     */
    protected SoftReference<T> mProxyRef;

    public ProxyReference() {
        this.mProxyRef = new SoftReference<>(null);
    }

    public ProxyReference(Class<T> proxyClass) {
        this.mProxyRef = new SoftReference<>(null);
        this.mProxyClass = proxyClass;
    }

    protected Class<T> getProxy() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "254186") ? (Class) ipChange.ipc$dispatch("254186", new Object[]{this}) : this.mProxyClass;
    }

    /**
     * Returns the cached object unless nullable is true and the cache holds an InvocationHandler,
     * in which case RVProxy.get is asked again with nullable. Only non-null results replace the
     * cache, so a failed lookup keeps any previous entry.
     */
    protected T get(Class<T> clazz, boolean nullable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254161")) {
            return (T) ipChange.ipc$dispatch("254161", new Object[]{this, clazz, Boolean.valueOf(nullable)});
        }
        T reference = this.mProxyRef.get();
        if (reference != null && (!nullable || !(reference instanceof InvocationHandler))) {
            return reference;
        }
        T proxy = RVProxy.get(clazz, nullable);
        if (proxy != null) {
            this.mProxyRef = new SoftReference<>(proxy);
        }
        return proxy;
    }

    /**
     * Same as get(false).
     */
    public T get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254170")) {
            return (T) ipChange.ipc$dispatch("254170", new Object[]{this});
        }
        return get(false);
    }

    public T get(boolean nullable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254175")) {
            return (T) ipChange.ipc$dispatch("254175", new Object[]{this, Boolean.valueOf(nullable)});
        }
        Class<T> proxy = getProxy();
        if (proxy == null) {
            return null;
        }
        return get(proxy, nullable);
    }
}
