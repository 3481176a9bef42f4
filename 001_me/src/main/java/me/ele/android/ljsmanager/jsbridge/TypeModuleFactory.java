/*
 * Builds module instances from a class and maps JS-callable method names to MethodInvoker handlers
 * found by reflection. The name map is built lazily on the first getMethodNames or getMethod call
 * and then reused.
 */
package me.ele.android.ljsmanager.jsbridge;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.android.ljsmanager.bridge.LJSLog;

public class TypeModuleFactory<T extends JsModule> implements ModuleFactory2<T> {
    public static final String TAG = "TypeModuleFactory";

    Class<T> moduleClass;
    Map<String, MethodHandler> methodsByName;

    public TypeModuleFactory(Class<T> moduleClass) {
        this.moduleClass = moduleClass;
    }

    /**
     * Only public methods, inherited ones included, that carry ExportMethod are kept, keyed by
     * simple name; overloads share a key, so only one of them stays. If reflection throws,
     * whatever was collected so far becomes the map.
     */
    private void extractMethods() {
        HashMap<String, MethodHandler> map = new HashMap<>();
        Method[] methods;
        try {
            methods = this.moduleClass.getMethods();
            for (Method method : methods) {
                for (Annotation annotation : method.getDeclaredAnnotations()) {
                    if (annotation == null || !(annotation instanceof ExportMethod))
                        continue;

                    ExportMethod jsMethod = (ExportMethod) annotation;
                    map.put(method.getName(), new MethodInvoker(method, jsMethod.legacyArgs()));
                    break;
                }
            }
        } catch (Throwable e) {
            LJSLog.exception(TAG, "[TypeModuleFactory] extractMethodNames:", e);
        }
        methodsByName = map;
    }

    @Override
    public T createInstance() throws IllegalAccessException, InstantiationException {
        // Class.newInstance needs an accessible no-argument constructor; its exceptions propagate
        // to ModuleManager, which logs them and returns null.
        return moduleClass.newInstance();
    }

    @Override
    public String[] getMethodNames() {
        if (methodsByName == null) {
            extractMethods();
        }
        Set<String> methodsNameSet = methodsByName.keySet();
        String[] methodNames = new String[methodsNameSet.size()];
        return methodsNameSet.toArray(methodNames);
    }

    @Override
    public MethodHandler getMethod(String name) {
        if (methodsByName == null) {
            extractMethods();
        }
        MethodHandler method = methodsByName.get(name);
        return method;
    }

}
