/*
 * Wraps one Java Method as a MethodInvoker. invoke passes the method, the target instance and the
 * given parameters to PrivacyApi.invoke. The result goes, with the call's Arguments and JSContext,
 * to JsConverter.toJSValueWithArguments, which gives the JSValue returned to JS.
 */
package me.ele.android.ljsmanager.module;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.JSValue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import me.ele.android.ljsmanager.utils.JsConverter;
import p.r.o.x.y.PrivacyApi;

public class ReflectModuleMethod implements MethodInvoker {
    /**
     * 方法
     */
    final Method method;
    /**
     * 参数类型, 缓存
     */
    Type[] parameterTypes;
    final boolean sync;

    public ReflectModuleMethod(Method method) {
        this(method, false);
    }

    public ReflectModuleMethod(Method method, boolean syncInvoke) {
        this.method = method;
        // Generic parameter types are read once at construction; getParameterTypes reads them
        // again only if the cache was cleared to null.
        this.parameterTypes = this.method.getGenericParameterTypes();
        sync = syncInvoke;
    }

    @Override
    public JSValue invoke(Arguments args, Object instance, JSContext jsContext, Object... methodParams) throws InvocationTargetException, IllegalAccessException {
        return JsConverter.toJSValueWithArguments(args,PrivacyApi.invoke(method,instance,methodParams),jsContext);
    }

    @Override
    public Type[] getParameterTypes() {
        if (this.parameterTypes == null) {
            this.parameterTypes = method.getGenericParameterTypes();
        }
        return parameterTypes;
    }

    @Override
    public boolean isAsync() {
        // Returns the flag passed as syncInvoke, which TypeModuleFactory fills from the
        // annotation's async() value.
        return sync;
    }

    @Override
    public String toString() {
        return method.getName();
    }
}
