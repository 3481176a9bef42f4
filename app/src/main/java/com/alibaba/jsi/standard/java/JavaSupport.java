package com.alibaba.jsi.standard.java;

import com.alibaba.jsi.standard.J2JHelper;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.EngineScope;
import com.alibaba.jsi.standard.js.JSValue;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Java support.
 */
public class JavaSupport {

    /**
     * Hot-patch dispatch hook.
     */
    private static transient IpChange $ipChange;

    /**
     * Java2JS helper.
     */
    private final J2JHelper j2jHelper;

    static {
        ReportUtil.addClassCallTime(-1571363518);
    }

    /**
     * JavaSupport constructor.
     *
     * @param context JS context.
     * @param j2j     Java2JS helper.
     */
    public JavaSupport(JSContext context, J2JHelper j2j) {
        // Neither argument is checked. A null context only fails when a method first opens an
        // engine scope.
        jsContext = context;
        j2jHelper = j2j;
    }

    /**
     * Add a named java object.
     *
     * @param name   Name of the java object.
     * @param object Java object instance.
     * @return true for success.
     */
    @SuppressWarnings("UnusedReturnValue")
    public boolean addObject(String name, Object object) {
        IpChange change = $ipChange;
        // A patched body returns before any engine scope is opened, so it must enter the engine
        // itself if it needs one.
        if (AndroidInstantRuntime.support(change, "202656")) {
            // The boxed result is unboxed, so a patch that returns null throws
            // NullPointerException here.
            return ((java.lang.Boolean) change.ipc$dispatch("202656", new java.lang.Object[] { this, name, object }))
                .booleanValue();
        }

        // Each helper call runs inside a scope on this context's engine. The finally block exits
        // the scope even when the helper throws, so no scope stays open after the call.
        EngineScope scope = new EngineScope(jsContext.getJSEngine());
        try {
            return j2jHelper.addJavaObject(name, object);
        } finally {
            scope.exit();
        }
    }

    /**
     * Remove a named java object from js.
     *
     * @param name Name of the java object.
     * @return true for success.
     */
    @SuppressWarnings("UnusedReturnValue")
    public boolean removeObject(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "202702")) {
            return ((java.lang.Boolean) change.ipc$dispatch("202702", new java.lang.Object[] { this, name }))
                .booleanValue();
        }

        EngineScope scope = new EngineScope(jsContext.getJSEngine());
        try {
            return j2jHelper.removeJavaObject(name);
        } finally {
            scope.exit();
        }
    }

    /**
     * Detach a Java object.
     *
     * @param object Java object.
     * @return true for success.
     */
    public boolean detachObject(Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "202670")) {
            return ((java.lang.Boolean) change.ipc$dispatch("202670", new java.lang.Object[] { this, object }))
                .booleanValue();
        }

        EngineScope scope = new EngineScope(jsContext.getJSEngine());
        try {
            return j2jHelper.detachJavaObject(object);
        } finally {
            scope.exit();
        }
    }

    /**
     * Add java object's class type to js.
     *
     * @param clazz Java class type.
     */
    public boolean addClass(Class clazz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "202639")) {
            return ((java.lang.Boolean) change.ipc$dispatch("202639", new java.lang.Object[] { this, clazz }))
                .booleanValue();
        }

        EngineScope scope = new EngineScope(jsContext.getJSEngine());
        try {
            // This is the same as calling addClass(clazz, null). What JS name that gives is left
            // to the helper.
            return j2jHelper.addJavaClass(clazz, null);
        } finally {
            scope.exit();
        }
    }

    /**
     * Add java object's class type to js.
     *
     * @param clazz     Java class type.
     * @param className Class name used in js.
     */
    public boolean addClass(Class clazz, String className) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "202647")) {
            return ((java.lang.Boolean) change.ipc$dispatch("202647", new java.lang.Object[] { this, clazz, className }))
                .booleanValue();
        }

        EngineScope scope = new EngineScope(jsContext.getJSEngine());
        try {
            return j2jHelper.addJavaClass(clazz, className);
        } finally {
            scope.exit();
        }
    }

    /**
     * Enable java import class support.
     */
    public void enableImportClass() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "202679")) {
            change.ipc$dispatch("202679", new java.lang.Object[] { this });
            return;
        }

        // The engine scope wraps enabling import as well, like every other helper call in this
        // class.
        EngineScope scope = new EngineScope(jsContext.getJSEngine());
        try {
            j2jHelper.enableImportClass();
        } finally {
            scope.exit();
        }
    }

    /**
     * Transfer js value to java value.
     *
     * @param value js value.
     * @return java value.
     */
    public Object jsToJava(JSValue value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "202696")) {
            return (Object) change.ipc$dispatch("202696", new java.lang.Object[] { this, value });
        }

        EngineScope scope = new EngineScope(jsContext.getJSEngine());
        try {
            // The owning context is passed along, so conversion works against this context.
            return j2jHelper.jsToJava(jsContext, value);
        } finally {
            scope.exit();
        }
    }

    /**
     * Transfer java value to js value.
     *
     * @param object java value.
     * @return js value.
     */
    public JSValue javaToJS(Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "202687")) {
            // The patched result is cast to JSValue, so a patch returning any other type throws
            // ClassCastException.
            return (JSValue) change.ipc$dispatch("202687", new java.lang.Object[] { this, object });
        }

        EngineScope scope = new EngineScope(jsContext.getJSEngine());
        try {
            return j2jHelper.javaToJS(jsContext, object);
        } finally {
            scope.exit();
        }
    }

    /**
     * JS Context.
     */
    private final JSContext jsContext;
}
