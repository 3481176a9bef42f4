/*
 * Wraps one reflected Java method so a JS bridge call can run it on a module instance and return
 * the result to JS as a JSValue. Its generic parameter types are read once at construction and
 * exposed with the legacyArgs flag for callers that convert arguments.
 */
package me.ele.android.ljsmanager.jsbridge;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.JSValue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import me.ele.android.ljsmanager.bridge.JsValueConverter;
import p.r.o.x.y.PrivacyApi;

public class MethodInvoker implements MethodHandler {
    final Method method;
    Type[] paramTypes;
    final boolean legacyArgs;

    public MethodInvoker(Method method) {
        this(method, false);
    }

    public MethodInvoker(Method method, boolean legacyArgs) {
        this.method = method;
        paramTypes = this.method.getGenericParameterTypes();
        this.legacyArgs = legacyArgs;
    }

    @Override
    public JSValue invoke(Arguments values, Object target, JSContext ctx, Object... args)
            throws InvocationTargetException, IllegalAccessException {
        // The already converted Java args go to PrivacyApi.invoke with the target; its return
        // value, possibly null, is then converted against the same Arguments and context.
        Object ret = PrivacyApi.invoke(method, target, args);
        return JsValueConverter.toJSValueWithArguments(values, ret, ctx);
    }

    @Override
    public Type[] getParamTypes() {
        if (paramTypes == null) {
            paramTypes = method.getGenericParameterTypes();
        }
        return paramTypes;
    }

    @Override
    public boolean isLegacyArgs() {
        return legacyArgs;
    }

    @Override
    public String toString() {
        return method.getName();
    }
}
