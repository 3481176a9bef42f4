/*
 * Builds a module factory from a class by reflection. Instances come from newInstance, which needs
 * an accessible no-argument constructor. Callable methods are the public methods, inherited ones
 * included, that carry @JSMethod2 directly on their declaration. The scan runs lazily on the first
 * getMethodNames or getInvoker call, and its result is cached in methodInfos.
 */
package me.ele.android.ljsmanager.module;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.android.ljsmanager.utils.JsLogger;

/**
 * 根据模块的 Class 定义反射生成工厂
 */
public class TypeModuleFactory<T extends JSModule> implements ModuleFactory<T> {

    public static final String logTag = "TypeModuleFactory";
    Class<T> moduleClass;
    Map<String, MethodInvoker> methodInfos;

    public TypeModuleFactory(Class<T> clazz) {
        moduleClass = clazz;
    }

    private void extractMethodInfos() {
        // The map is filled locally and assigned at the end, so even after the catch logs an
        // error, methodInfos is non-null and the scan never repeats.
        Map<String, MethodInvoker> methodInfos = new HashMap<String, MethodInvoker>();
        try {
            // 通过反射拿到类的 public 方法列表
            Method[] methods = moduleClass.getMethods();
            // 只收集带 @JSMethod2 注解的方法
            for (Method method : methods) {

                Annotation[] declaredAnnotations = method.getDeclaredAnnotations();
                for (Annotation declaredAnnotation : declaredAnnotations) {
                    if (declaredAnnotation != null && declaredAnnotation instanceof JSMethod2) {
                        JSMethod2 jsMethod = (JSMethod2) declaredAnnotation;
                        // Keys are bare method names, so of overloads sharing a name, only the
                        // last one getMethods returns survives, and that order is not fixed.
                        methodInfos.put(method.getName(), new ReflectModuleMethod(method, jsMethod.async()));
                        // Stops at the first @JSMethod2 found, so each method is registered at
                        // most once.
                        break;
                    }
                }
            }
        } catch (Throwable th) {
            JsLogger.error(logTag, "[TypeModuleFactory] extractMethodNames:", th);
        }
        this.methodInfos = methodInfos;
    }

    @Override
    public T createInstance() throws IllegalAccessException, InstantiationException {
        return moduleClass.newInstance();
    }

    @Override
    /**
     * @return String[] method names
     */
    public String[] getMethodNames() {
        if (methodInfos == null) {
            extractMethodInfos();
        }

        Set<String> keys = methodInfos.keySet();
        // Name order follows the HashMap, not the declaration order in the class.
        return keys.toArray(new String[keys.size()]);
    }

    @Override
    public MethodInvoker getInvoker(String methodName) {
        if (methodInfos == null) {
            extractMethodInfos();
        }

        return methodInfos.get(methodName);
    }
}
