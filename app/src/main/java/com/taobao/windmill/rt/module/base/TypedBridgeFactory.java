/*
 * Creates JSBridge instances of one class by reflection and, on the first call to getJsMethods or
 * getMethodInvoker, scans the class's public methods for the JSBridgeMethod annotation to build a
 * table from name to invoker. Only methods that take exactly a Map and a JSInvokeContext are kept;
 * others are logged and skipped. The table is built once and reused for every later lookup.
 */
package com.taobao.windmill.rt.module.base;

import android.support.annotation.NonNull;
import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class TypedBridgeFactory<T extends JSBridge> implements JSBridgeFactory<T> {

    private Class<T> mTargetClass;
    private Map<String, JSMethodInvoker> mInvokerRegistry;

    static {
        ReportUtil.addClassCallTime(1146666791);
        ReportUtil.addClassCallTime(102326888);
    }

    public TypedBridgeFactory(@NonNull Class<T> targetClass) {
        mTargetClass = targetClass;
    }

    @Override
    public T createInstance() throws IllegalAccessException, InstantiationException{
        // Class.newInstance needs an accessible no-argument constructor; each call makes a fresh
        // instance.
        return mTargetClass.newInstance();
    }

    @Override
    public String[] getJsMethods() {
        if (mInvokerRegistry == null) {
            buildInvokerRegistry();
        }

        Log.e("TypedBridgeFactory","methods: " + mInvokerRegistry.keySet());
        return mInvokerRegistry.keySet().toArray(new String[mInvokerRegistry.keySet().size()]);
    }

    @Override
    public JSMethodInvoker getMethodInvoker(String methodName) {
        if (mInvokerRegistry == null) {
            buildInvokerRegistry();
        }

        return mInvokerRegistry.get(methodName);
    }

    private void buildInvokerRegistry() {
        mInvokerRegistry = new HashMap<>();
        // With no class the table stays empty, so every lookup returns null and no method names
        // are listed.
        if (mTargetClass == null) {
            return;
        }
        // getMethods returns public methods only, inherited ones included.
        final Method[] methods = mTargetClass.getMethods();
        // 具体的method解析
        for (Method method : methods) {
            String alias = "";
            boolean runOnUiThread = false;
            if (method.isAnnotationPresent(JSBridgeMethod.class)) {
                JSBridgeMethod annotation = method.getAnnotation(JSBridgeMethod.class);
                // The alias "__" means the Java method name is used; when two methods share an
                // exposed name, the one scanned last wins.
                if ("__".equals(annotation.alias())) {
                    alias = method.getName();
                } else {
                    alias = annotation.alias();
                }
                runOnUiThread = annotation.uiThread();
            } else {
                continue;
            }
            if(checkParamsValid(method)){
                mInvokerRegistry.put(alias, new JSMethodInvoker(method, runOnUiThread));
            }else{
                Log.e("TypedBridgeFactory","method params not match: " + alias);
            }
        }
    }

    /**
     * 检查参数是否合法
     * @param method
     * @return
     */
    private boolean checkParamsValid(Method method){
        boolean isValid = false;
        Class<?>[] paramsClasses = method.getParameterTypes();
        // The first parameter may be Map or any subtype, but the second must be exactly
        // JSInvokeContext, not a subclass.
        if (paramsClasses.length==2 && Map.class.isAssignableFrom(paramsClasses[0]) && paramsClasses[1]==JSInvokeContext.class) {
            isValid = true;
        }
        return isValid;
    }
}
