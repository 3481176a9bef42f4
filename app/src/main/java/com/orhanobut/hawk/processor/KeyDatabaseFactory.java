/*
 * Derives the name of a generated key database class from ClassFinder's fully qualified name, then
 * loads and instantiates it by reflection. The class sits in ClassFinder's package, and its simple
 * name is ClassFinder's simple name with SUFFIX appended. Each public method first asks the
 * IpChange hook whether it supports that method's id and, if so, returns the dispatched result
 * instead.
 */
package com.orhanobut.hawk.processor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.ClassFinder;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class KeyDatabaseFactory {
    private static transient IpChange $ipChange;
    public static final String SUFFIX = "$$KeyDatabase";
    public static final String OUTER_CLASS;

    static {
        ReportUtil.addClassCallTime(-971906474);
        OUTER_CLASS = ClassFinder.class.getName();
    }

    public static String getDatabaseClassSimpleName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "103767")) {
            return (String) change.ipc$dispatch("103767", new Object[0]);
        }
        String baseClassName = OUTER_CLASS;
        // With OUTER_CLASS "com.orhanobut.hawk.ClassFinder", the text after the last dot is
        // "ClassFinder", giving "ClassFinder$$KeyDatabase".
        return baseClassName.substring(baseClassName.lastIndexOf(".") + 1) + SUFFIX;
    }

    public static String getDatabaseClassName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "103752")) {
            return (String) change.ipc$dispatch("103752", new Object[0]);
        }
        return getDatabaseClassPackageName() + "." + getDatabaseClassSimpleName();
    }

    public static KeyDatabase getDatabase() throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "103744")) {
            return (KeyDatabase) change.ipc$dispatch("103744", new Object[0]);
        }
        // Class.forName throws if no generated class exists under that name, and newInstance needs
        // an accessible no-argument constructor.
        Class clazz = Class.forName(getDatabaseClassName());
        return (KeyDatabase) clazz.newInstance();
    }

    public static String getDatabaseClassPackageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "103758")) {
            return (String) change.ipc$dispatch("103758", new Object[0]);
        }
        return OUTER_CLASS.substring(0, OUTER_CLASS.lastIndexOf("."));
    }
}
