/*
 * Indexes a component class's public methods by their JSMethod, WXComponentProp, JSSetter and
 * JSGetter annotations into four name-keyed maps of MethodInvoker, and creates component instances
 * through a ComponentCreator. The scan runs once, lazily, the first time any lookup or name-list
 * method is called, and mHasLoaded then stops it from running again. Lookups pick the map by call
 * shape: a plain JS method wins, otherwise the call goes to a setter or a getter. Name lists come
 * back as JSON array strings, and DefaultComponentCreator builds instances through a public
 * (Context, int) constructor.
 */
package com.taobao.android.weex_framework.platform;

import android.content.Context;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class SimpleComponentHolder {
  private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "SimpleComponentHolder";
    private final Class<?> mClazz;

    /**
     * Used by createInstance; the one-argument constructor supplies a DefaultComponentCreator for
     * mClazz.
     */
    private ComponentCreator mCreator;

    /**
     * Only retrievalMethod fills these four maps. A name seen twice keeps the method found last,
     * because put replaces the earlier entry.
     */
    private Map<String, MethodInvoker> mPropertyInvokers;
    private Map<String, MethodInvoker> mMethodInvokers;
    private Map<String, MethodInvoker> mSetterInvokers;
    private Map<String, MethodInvoker> mGetterInvokers;
    /**
     * Set to true at the end of retrievalMethod even when the scan threw, so a failed scan is not
     * retried and the maps keep whatever was added before the failure.
     */
    private boolean mHasLoaded = false;

    public SimpleComponentHolder(Class<?> clz, ComponentCreator creator) {
        mClazz = clz;
        mCreator = creator;
        
        mPropertyInvokers = new HashMap<>();
        mMethodInvokers = new HashMap<>();
        mSetterInvokers = new HashMap<>();
        mGetterInvokers = new HashMap<>();
    }

    public SimpleComponentHolder(Class<?> clz) {
        this(clz, new DefaultComponentCreator(clz));
    }

    /**
     * Synchronized, so this holder creates one instance at a time; instanceId is passed to the
     * creator unchanged.
     */
    public synchronized Object createInstance(Context context, int instanceId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117143")) {
            return ipChange.ipc$dispatch("117143", new Object[]{this, context, Integer.valueOf(instanceId)});
        }
        return mCreator.create(context, instanceId);
    }
    
    /**
     * Fills the four maps from the public methods of mClazz, including inherited ones, as
     * getMethods returns them.
     */
    private void retrievalMethod() {
        IpChange ipChange = $ipChange;
        
        // When AndroidInstantRuntime.support reports a handler for this id, the call goes to
        // ipc$dispatch and the body below does not run; the other methods in this file open with
        // the same check.
        if (AndroidInstantRuntime.support(ipChange, "117198")) {
            ipChange.ipc$dispatch("117198", new Object[]{this});
            return;
        }
        
        if (mHasLoaded) {
            return;
        }
        try {

            Annotation[] annotations = null;
            Method[] methods = mClazz.getMethods();
            for (Method method : methods) {
                // An ArrayIndexOutOfBoundsException or IncompatibleClassChangeError while reading
                // one method's annotations is swallowed, so only that method is skipped and the
                // loop goes on.
                try {
                    // Only the first recognised annotation in the returned array counts: each
                    // branch breaks out, so a method lands in one map at most.
                    annotations = method.getDeclaredAnnotations();
                    for (Annotation annotation : annotations) {
                        if (annotation != null) {
                            if (annotation instanceof JSMethod) {
                                JSMethod jsAnnotation = (JSMethod) annotation;
                                String name = jsAnnotation.alias();
                                // An alias of "_" is replaced by the Java method name, e.g. a
                                // method focus() with alias "_" is stored under "focus".
                                if ("_".equals(name)) {
                                    name = method.getName();
                                }
                                // JS methods keep the uiThread flag from their annotation; the
                                // other three kinds are always marked to run on the UI thread.
                                mMethodInvokers.put(name, new MethodInvoker(method,
                                      jsAnnotation.uiThread()));
                                break;
                            } else if (annotation instanceof WXComponentProp) {
                                WXComponentProp propAnnotation = (WXComponentProp) annotation;
                                String name = propAnnotation.name();
                                mPropertyInvokers.put(name, new MethodInvoker(method, true));
                                break;
                            } else if (annotation instanceof JSSetter) {
                                JSSetter jsAnnotation = (JSSetter) annotation;
                                String name = jsAnnotation.name();
                                mSetterInvokers.put(name, new MethodInvoker(method, true));
                                break;
                            } else if (annotation instanceof JSGetter) {
                                JSGetter jsAnnotation = (JSGetter) annotation;
                                String name = jsAnnotation.name();
                                mGetterInvokers.put(name, new MethodInvoker(method, true));
                                break;
                            }
                        }
                    }
                } catch (ArrayIndexOutOfBoundsException | IncompatibleClassChangeError ignore) {
                }
            }
        } catch (Exception ignore) {
            // Any other exception, such as one from getMethods, ends the whole scan; entries added
            // before it stay in the maps.
            Log.e(TAG, "retrievalMethod", ignore);
        }
        mHasLoaded = true;
    }
    
    public boolean isPropertyInvokersEmpty() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117188")) {
            return ((Boolean) ipChange.ipc$dispatch("117188", new Object[]{this})).booleanValue();
        }
        // Each accessor triggers the lazy scan first, so callers need no separate load step.
        if (!mHasLoaded) {
            retrievalMethod();
        }
        return mPropertyInvokers.isEmpty();
    }
    
    public boolean isMethodInvokersEmpty() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117184")) {
            return ((Boolean) ipChange.ipc$dispatch("117184", new Object[]{this})).booleanValue();
        }
        if (!mHasLoaded) {
            retrievalMethod();
        }
        return mMethodInvokers.isEmpty();
    }
    
    public MethodInvoker getPropertyInvoker(String method) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117176")) {
            return (MethodInvoker) ipChange.ipc$dispatch("117176", new Object[]{this, method});
        }
        if (!mHasLoaded) {
            retrievalMethod();
        }
        return mPropertyInvokers.get(method);
    }
    
    public MethodInvoker getMethodInvoker(String method, JSONArray arguments) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117163")) {
            return (MethodInvoker) ipChange.ipc$dispatch("117163", new Object[]{this, method, arguments});
        }
        if (!mHasLoaded) {
            retrievalMethod();
        }
        // Lookup order: a JS method with this name wins. Otherwise a call with at least one
        // argument resolves to a setter and a call with none to a getter, e.g. "value" with
        // arguments [3] returns the JSSetter invoker. arguments is read only on this fallback
        // path, where it must not be null, and the result is null when the chosen map has no
        // entry.
        if (mMethodInvokers.containsKey(method)) {
            return mMethodInvokers.get(method);
        } else if (arguments.length() > 0) {
            return mSetterInvokers.get(method);
        } else {
            return mGetterInvokers.get(method);
        }
    }
    
    public MethodInvoker getMethodInvokerNG(String method, boolean getFlag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117170")) {
            return (MethodInvoker) ipChange.ipc$dispatch("117170", new Object[]{this, method, Boolean.valueOf(getFlag)});
        }
        if (!mHasLoaded) {
            retrievalMethod();
        }
        // Same order as getMethodInvoker, with getFlag in place of the argument count: true picks
        // the setter map, false the getter map.
        if (mMethodInvokers.containsKey(method)) {
            return mMethodInvokers.get(method);
        } else if (getFlag) {
            return mSetterInvokers.get(method);
        } else {
            return mGetterInvokers.get(method);
        }
    }
    
    public String getDOMMethods() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117150")) {
            return (String) ipChange.ipc$dispatch("117150", new Object[]{this});
        }
        if (!mHasLoaded) {
            retrievalMethod();
        }
        // The keys are the JS-facing names, so they are aliases where one was set, not necessarily
        // Java method names.
        return setToJsonString(mMethodInvokers.keySet());
    }
    
    public String getSetterMethods() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117181")) {
            return (String) ipChange.ipc$dispatch("117181", new Object[]{this});
        }
        if (!mHasLoaded) {
            retrievalMethod();
        }
        return setToJsonString(mSetterInvokers.keySet());
    }
    
    public String getGetterMethods() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117155")) {
            return (String) ipChange.ipc$dispatch("117155", new Object[]{this});
        }
        if (!mHasLoaded) {
            retrievalMethod();
        }
        return setToJsonString(mGetterInvokers.keySet());
    }
    
    private String setToJsonString(Set<String> set) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117223")) {
            return (String) ipChange.ipc$dispatch("117223", new Object[]{this, set});
        }
        // Builds the JSON text with fastjson. Order follows the HashMap key set and is not fixed,
        // e.g. keys focus and blur may give ["blur","focus"]. An empty set, or any exception while
        // serialising, yields "[]".
        try {
            com.alibaba.fastjson.JSONArray methods = new com.alibaba.fastjson.JSONArray();
            methods.addAll(set);
            return methods.toJSONString();
        } catch (Exception e) {
        }
        return "[]";
    }
    
    /**
     * Creates components through a public constructor taking (Context, int), found by reflection
     * on the first create call and cached after that.
     */
    public static class DefaultComponentCreator implements ComponentCreator {
      private static transient /* synthetic */ IpChange $ipChange;
        private Constructor<?> mConstructor;
        private Class<?> mClazz;

        public DefaultComponentCreator(Class<?> clz) {
            mClazz = clz;
        }

        @Override
        public Object create(Context context, int instanceId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "117106")) {
                return ipChange.ipc$dispatch("117106", new Object[]{this, context, Integer.valueOf(instanceId)});
            }
            // The constructor is looked up once; later calls reuse mConstructor.
            if (mConstructor == null) {
                loadConstructor();
            }
            Object instance = null;
            // Access, instantiation and invocation exceptions are logged and null is returned, so
            // callers must handle a null instance; a missing constructor instead throws from
            // loadConstructor.
            try {
                instance = mConstructor.newInstance(context, instanceId);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "create", e);
            } catch (InstantiationException e) {
                Log.e(TAG, "create", e);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "create", e);
            }
            return instance;
        }

        private void loadConstructor() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "117122")) {
                ipChange.ipc$dispatch("117122", new Object[]{this});
                return;
            }
            try {
                // getConstructor finds only public constructors whose parameters are exactly
                // Context and the primitive int.
                mConstructor = mClazz.getConstructor(Context.class, int.class);
            } catch (NoSuchMethodException e) {
                // Wraps the checked exception in an unchecked one, so create fails loudly rather
                // than returning null when the class lacks this constructor.
                throw new RuntimeException("Can't find constructor of component");
            }
        }
    }
}
