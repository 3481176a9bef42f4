/* Stand-in for the file uploader SDK: its process-wide settings (context, app key per environment, dependency). */
package com.brinoro.export;

import android.content.Context;
import android.util.SparseArray;

public class UploaderGlobal {
    private static volatile Context sContext;
    private static final SparseArray<String> ELEMENTS = new SparseArray<>();
    private static volatile Object sDependency;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context retrieveContext() {
        return sContext;
    }

    /** Sets the app key used in an environment (0 online, 1 pre-release, 2 daily). */
    public static synchronized void putElement(int environment, String appKey) {
        ELEMENTS.put(environment, appKey);
    }

    public static synchronized String getElement(int environment) {
        return ELEMENTS.get(environment);
    }

    public static void putDependency(Object dependency) {
        sDependency = dependency;
    }

    public static Object getDependency() {
        return sDependency;
    }
}
