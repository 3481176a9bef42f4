// Stand-in for the Weex engine's reflective invoker (com.taobao.android.weex_framework.bridge.MUSMethodInvokable), written from its callers.
package com.taobao.android.weex_framework.bridge;

import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_framework.util.MUSUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * Calls one public method of a node or module by reflection: each script value is converted to
 * the method's parameter type in order; missing values are taken as null. A prop setter keeps its
 * MUSNodeProp, whose defaultBoolean is the default of a boolean prop.
 */
public class MUSMethodInvokable<T> implements MUSInvokable<T> {
    private final Method method;
    private final MUSThreadStrategy strategy;
    @Nullable
    private final MUSNodeProp prop;
    private final Type[] paramTypes;

    public MUSMethodInvokable(Method method, MUSThreadStrategy strategy) {
        this(method, strategy, null);
    }

    public MUSMethodInvokable(Method method, MUSThreadStrategy strategy, @Nullable MUSNodeProp prop) {
        this.method = method;
        this.strategy = strategy;
        this.prop = prop;
        this.paramTypes = method.getGenericParameterTypes();
    }

    @Override
    public Object invoke(MUSDKInstance musdkInstance, Object extra, T schema, MUSValue[] args) throws Exception {
        Object[] params = new Object[paramTypes.length];
        for (int i = 0; i < paramTypes.length; i++) {
            MUSValue value = args != null && i < args.length ? args[i] : null;
            params[i] = MUSUtils.parseArgument(musdkInstance, extra, paramTypes[i], value);
        }
        return method.invoke(schema, params);
    }

    @Override
    public Object invokeSingle(MUSDKInstance musdkInstance, T schema, MUSValue extra) throws Exception {
        if (paramTypes.length == 0) {
            return method.invoke(schema);
        }
        return method.invoke(schema, MUSUtils.parseArgument(musdkInstance, null, paramTypes[0], extra));
    }

    @Override
    public Object invokeSingle(MUSDKInstance musdkInstance, T schema, Object extra) throws Exception {
        if (paramTypes.length == 0) {
            return method.invoke(schema);
        }
        return method.invoke(schema, extra);
    }

    @Nullable
    @Override
    public Object getDefault() {
        if (prop != null && paramTypes.length == 1
                && (paramTypes[0] == boolean.class || paramTypes[0] == Boolean.class)) {
            return prop.defaultBoolean();
        }
        return null;
    }

    @Override
    public MUSThreadStrategy getStrategy() {
        return strategy;
    }

    public Method getMethod() {
        return method;
    }
}
