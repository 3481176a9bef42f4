// Stand-in for the mini-app kernel's extension API (com.alibaba.ariver.kernel.api): the mini-app engine is not had here.
// With no kernel, no extension is registered for any point: create() gives a point that does nothing and answers its
// default value (the zero of the method's return type unless defaultValue() set one), or null when nullable() was asked.
package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.kernel.api.node.Node;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * create() never consults the manager given to bind() or the node given to node(), so every caller
 * gets the same inert proxy whichever node it names; the kernel instead looks up the extensions
 * registered for the point on that node and calls them.
 */
public class ExtensionPoint<T extends Extension> {
    private static ExtensionManager sExtensionManager;

    private final Class<T> mPoint;
    private Node mNode;
    private Object mDefaultValue;
    private boolean mNullable;

    private ExtensionPoint(Class<T> point) {
        mPoint = point;
    }

    public static <T extends Extension> ExtensionPoint<T> as(Class<T> point) {
        return new ExtensionPoint<>(point);
    }

    public static void bind(ExtensionManager manager) {
        sExtensionManager = manager;
    }

    /** Drops what the kernel cached for the point on this node; the stand-in caches nothing. */
    public static void invalidateExtensionCache(Node node, Class<? extends Extension> point) {
    }

    public ExtensionPoint<T> node(Node node) {
        mNode = node;
        return this;
    }

    public ExtensionPoint<T> defaultValue(Object defaultValue) {
        mDefaultValue = defaultValue;
        return this;
    }

    public ExtensionPoint<T> nullable() {
        mNullable = true;
        return this;
    }

    @SuppressWarnings("unchecked")
    public T create() {
        if (mNullable) {
            return null;
        }
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return mPoint.getName() + "@none";
                    }
                }
                Class<?> type = method.getReturnType();
                if (mDefaultValue != null && !type.isPrimitive()) {
                    return type.isInstance(mDefaultValue) ? mDefaultValue : null;
                }
                return zeroOf(type, mDefaultValue);
            }
        };
        return (T) Proxy.newProxyInstance(mPoint.getClassLoader(), new Class<?>[]{mPoint}, handler);
    }

    private static Object zeroOf(Class<?> type, Object given) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (given != null && (type == boolean.class ? given instanceof Boolean : given instanceof Number || given instanceof Character)) {
            if (type == boolean.class || type == char.class) {
                return given;
            }
            Number n = (Number) given;
            if (type == int.class) return n.intValue();
            if (type == long.class) return n.longValue();
            if (type == float.class) return n.floatValue();
            if (type == double.class) return n.doubleValue();
            if (type == short.class) return n.shortValue();
            if (type == byte.class) return n.byteValue();
        }
        if (type == boolean.class) return false;
        if (type == char.class) return (char) 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        return 0;
    }
}
