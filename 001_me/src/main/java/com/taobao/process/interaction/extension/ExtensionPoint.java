/*
 * Builds a dynamic proxy for an extension interface, whose calls go to the extensions an
 * ExtensionManager finds for it. A caller starts with as(point), sets options through the
 * chainable methods, then calls create(). create uses the instance manager if one was set, and
 * otherwise the one bound statically with bind. When the manager finds nothing, the interface's
 * DefaultImpl annotation names a fallback class, whose instance is cached for that interface.
 * Failing that, create returns null for a nullable point, or a proxy that answers every call with
 * the default value.
 */
package com.taobao.process.interaction.extension;

import android.util.Log;

import com.taobao.process.interaction.annotation.DefaultImpl;
import com.taobao.process.interaction.extension.invoke.RemoteNormalExtensionInvoker;
import com.taobao.process.interaction.extension.invoke.ResolveExtensionInvoker;
import com.taobao.process.interaction.extension.invoke.ScheduleExtensionInvoker;
import com.taobao.process.interaction.extension.resolver.ResultResolver;
import com.taobao.process.interaction.utils.executor.ExecutorType;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.log.Logger2;

public class ExtensionPoint<T extends Extension> {
    private static final String TAG = "ExtensionPoint";

    private static ExtensionManager sExtensionManager;
    /**
     * Shared by all builders and threads; it holds one default implementation per interface, so
     * later builders reuse the instance that the first one created.
     */
    private static Map<Class<? extends Extension>, Extension> sDefaultMap = new ConcurrentHashMap<Class<? extends Extension>, Extension>();

    private ResultResolver mResultResolver;
    private boolean mNullable;
    private Object mDefaultValue = null;
    /**
     * The policy read by when(); it starts as SYNC, so an action added before any actionOn call
     * maps to SYNC.
     */
    private ExecutorType mCurPolicy = ExecutorType.SYNC;
    private Map<Action, ExecutorType> mActionPolicyHashMap = new HashMap<Action, ExecutorType>();

    private ExtensionManager mExtensionManager;

    private Class<T> mExtensionClazz;

    private ExtensionPoint(Class<T> clazz) {
        this.mExtensionClazz = clazz;
    }

    public static <T extends Extension> ExtensionPoint<T> as(Class<T> point) {
        return new ExtensionPoint<T>(point);
    }

    public static void bind(ExtensionManager manager) {
        sExtensionManager = manager;
    }

    public ExtensionPoint<T> defaultValue(Object defaultValue) {
        this.mDefaultValue = defaultValue;
        return this;
    }

    public ExtensionPoint<T> actionOn(ExecutorType policy) {
        mCurPolicy = policy;
        return this;
    }

    /**
     * Records the action with the policy from the latest actionOn, so order matters:
     * actionOn(p).when(a).when(b) maps both a and b to p. A repeated action keeps only its last
     * policy.
     */
    public ExtensionPoint<T> when(Action action) {
        mActionPolicyHashMap.put(action, mCurPolicy);
        return this;
    }

    public ExtensionPoint<T> resolve(ResultResolver resolver) {
        this.mResultResolver = resolver;
        return this;
    }

    public ExtensionPoint<T> extensionManager(ExtensionManager manager) {
        this.mExtensionManager = manager;
        return this;
    }

    public ExtensionPoint<T> nullable() {
        this.mNullable = true;
        return this;
    }

    public T create() {
        ExtensionManager manager = mExtensionManager != null ? mExtensionManager : sExtensionManager;

        // With no manager at all, create returns null even when the point is not nullable.
        if (manager == null) {
            return null;
        }

        List<Extension> targets = manager.getExtensionByPoint(mExtensionClazz);
        if (targets == null || targets.size() == 0) {
            Extension extension = getDefaultImpl();
            if (extension != null) {
                targets = Collections.singletonList(extension);
            }
        }
        InvocationHandler handler = null;
        if (targets == null || targets.isEmpty()) {
            Logger2.info(TAG, "cannot find extension for " + mExtensionClazz);
            if (mNullable) {
                return null;
            }
            handler = invocationHandlerDoNothing;
        } else {
            // Three invokers are nested with the scheduling one outermost; only that one receives
            // the target list, and the innermost one gets the manager's remote controller.
            handler = new ScheduleExtensionInvoker(
                    new ResolveExtensionInvoker(mResultResolver, new RemoteNormalExtensionInvoker(manager.getRemoteController(), null)));
            ((ScheduleExtensionInvoker) handler).attacheTargetExtensions(targets);
        }
        // Proxy.newProxyInstance needs mExtensionClazz to be an interface visible to this class's
        // loader, and throws IllegalArgumentException otherwise.
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { mExtensionClazz }, handler);
    }

    /**
     * Answers every method, including toString, equals and hashCode, with mDefaultValue as read at
     * call time. For a primitive return type, a null or mismatched default makes the proxy call
     * throw.
     */
    private InvocationHandler invocationHandlerDoNothing = new InvocationHandler() {
        @Override
        public Object invoke(Object o, Method method, Object[] args) {
            return mDefaultValue;
        }
    };

    private T getDefaultImpl() {
        try {
            if (sDefaultMap.containsKey(mExtensionClazz)) {
                return (T) sDefaultMap.get(mExtensionClazz);
            }
            DefaultImpl defaultImpl = mExtensionClazz.getAnnotation(DefaultImpl.class);
            if (defaultImpl != null) {
                String extension = defaultImpl.value();
                Logger2.debug(TAG, "newInstance for " + mExtensionClazz + " to defaultImpl: " + extension);
                Class clazz = Class.forName(extension);
                // Class.forName never returns null, so impl is the new instance. A missing class
                // or a failed construction is logged and returns null without caching, so the next
                // create tries again.
                Extension impl = clazz != null ? (Extension) clazz.newInstance() : null;
                sDefaultMap.put(mExtensionClazz, impl);
                return (T) impl;
            }
        } catch (Throwable e) {
            Log.e(TAG, "getDefaultImpl exception!", e);
        }
        return null;
    }
}
