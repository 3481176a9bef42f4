/*
 * Exposes the methods of one module class to a script bridge by reflecting over its public methods
 * that carry a MUSMethod annotation. A name-to-invoker map is built lazily on the first getMethods
 * or getMethodInvoker call and reused afterwards, and each invoker runs on the UI or JS thread as
 * the annotation chooses. buildModule creates one module per instance reflectively. The sync and
 * async lists instead rescan the class on every call. When the patch runtime supports a method's
 * id, the call goes to $ipChange and the body is skipped.
 */
package com.taobao.android.weex_framework.module;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSInvokable;
import com.taobao.android.weex_framework.bridge.MUSMethodInvokable;
import com.taobao.android.weex_framework.bridge.MUSThreadStrategy;
import com.taobao.android.weex_framework.monitor.MUSExceptionMonitor;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SimpleModuleFactory<T extends MUSModule> implements ModuleFactory<T> {
    private static transient IpChange $ipChange;

    /**
     * Module class whose public methods are scanned and whose constructor buildModule calls.
     */
    private final Class<T> clazz;

    /**
     * Null until generateMethods runs, then keyed by alias, or by Java method name when the alias
     * is "_".
     */
    private volatile Map<String, MUSInvokable<T>> methods;

    static {
        ReportUtil.addClassCallTime(-540488987);
        ReportUtil.addClassCallTime(744458807);
    }

    SimpleModuleFactory(Class<T> clazz) {
        this.clazz = clazz;
    }

    private void generateMethods() {
        if (AndroidInstantRuntime.support($ipChange, "97424")) {
            $ipChange.ipc$dispatch("97424", new Object[]{this});
            return;
        }
        Map<String, MUSInvokable<T>> methods = new HashMap<>();
        // getMethods returns public methods only, inherited ones included, so protected or private
        // annotated methods are never exposed.
        Method[] mtds = clazz.getMethods();
        for (Method method : mtds) {

            // A failure on one method is recorded and logged, and the loop goes on to the rest.
            try {
                retrieveInvoker(method, method.getDeclaredAnnotations(), methods);
            } catch (Exception e) {
                MUSExceptionMonitor.getInstance().record("SimpleModuleFactory.generateMethods", e);
                MUSLog.e("[MUSModuleManager] extractMethodNames:", e);
            }
        }

        // The volatile field is set only after the local map is filled, so readers see either null
        // or a finished map.
        this.methods = methods;
    }

    /**
     * Adds at most one invoker per method, and nothing when the method has no MUSMethod
     * annotation; a later method with the same key replaces the earlier entry.
     */
    private void retrieveInvoker(@NonNull Method method, @Nullable Annotation[] annotations, Map<String, MUSInvokable<T>> methods) {
        if (AndroidInstantRuntime.support($ipChange, "97452")) {
            $ipChange.ipc$dispatch("97452", new Object[]{this, method, annotations, methods});
            return;
        }
        if(annotations == null) {
            return;
        }

        for(Annotation annotation : annotations) {
            if(annotation != null && annotation instanceof MUSMethod) {
                MUSMethod musMethod = (MUSMethod) annotation;
                String alias = musMethod.alias();
                // "_" means no alias: the Java method name is used
                methods.put(TextUtils.equals(musMethod.alias(), "_") ? method.getName() : alias,
                        new MUSMethodInvokable<>(method,
                                musMethod.uiThread() ? MUSThreadStrategy.UI : MUSThreadStrategy.JS));

                // Only the first MUSMethod annotation found is used.
                break;
            }
        }
    }

    @Override
    public T buildModule(String instanceId, MUSDKInstance instance) throws Exception {
        if (AndroidInstantRuntime.support($ipChange, "97413")) {
            return (T) $ipChange.ipc$dispatch("97413", new Object[]{this, instanceId, instance});
        }
        // Requires a public constructor taking (String, MUSDKInstance); otherwise getConstructor
        // throws NoSuchMethodException to the caller.
        return clazz.getConstructor(String.class, MUSDKInstance.class).newInstance(instanceId, instance);
    }

    @Override
    public String getMethods() {
        if (AndroidInstantRuntime.support($ipChange, "97443")) {
            return (String) $ipChange.ipc$dispatch("97443", new Object[]{this});
        }
        // The map is built on first use rather than in the constructor.
        if (methods == null) {
            generateMethods();
        }
        Set<String> keys = methods.keySet();
        try {
            JSONArray jsonArray = new JSONArray();
            // Key order follows the HashMap, so the JSON array order is not fixed, e.g.
            // ["open","close"] or ["close","open"].
            jsonArray.addAll(keys);
            return jsonArray.toJSONString();
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("SimpleModuleFactory.getMethods", e);
            MUSLog.e(e);
            // An empty JSON array is returned if serialization fails.
            return "[]";
        }
    }

    @Override
    public MUSInvokable<T> getMethodInvoker(String method) {
        if (AndroidInstantRuntime.support($ipChange, "97437")) {
            return (MUSInvokable<T>) $ipChange.ipc$dispatch("97437", new Object[]{this, method});
        }
        if (methods == null) {
            generateMethods();
        }
        // Returns null for a name that was never registered, including a Java name hidden behind
        // an alias.
        return methods.get(method);
    }

    @Override
    public String getSyncMethods() {
        if (AndroidInstantRuntime.support($ipChange, "97447")) {
            return (String) $ipChange.ipc$dispatch("97447", new Object[]{this});
        }
        // Joins the Java names (not aliases) of annotated methods with uiThread true, each
        // followed by a comma, e.g. "open,close,", or "" when there are none.
        StringBuilder uiMethodsSB = new StringBuilder();
        Method[] mtds = clazz.getMethods();
        for (Method method : mtds) {
            MUSMethod musMethod = method.getAnnotation(MUSMethod.class);
            if(musMethod == null) {
                continue;
            }

            if(musMethod.uiThread()) {
                uiMethodsSB.append(method.getName());
                uiMethodsSB.append(",");
            }
        }

        return uiMethodsSB.toString();
    }

    @Override
    public String getAsyncMethods() {
        if (AndroidInstantRuntime.support($ipChange, "97430")) {
            return (String) $ipChange.ipc$dispatch("97430", new Object[]{this});
        }
        StringBuilder jsMethodsSB = new StringBuilder();
        Method[] mtds = clazz.getMethods();
        for (Method method : mtds) {
            MUSMethod musMethod = method.getAnnotation(MUSMethod.class);
            if(musMethod == null) {
                continue;
            }

            // Same scan as getSyncMethods, but it keeps the annotated methods that run on the JS
            // thread.
            if(!musMethod.uiThread()) {
                jsMethodsSB.append(method.getName());
                jsMethodsSB.append(",");
            }
        }

        return jsMethodsSB.toString();
    }
}
