/*
 * Reports which names in a given list of classes a class loader has already loaded, by passing the
 * loader's native class table pointer to a native library. The singleton's constructor finds
 * ClassLoader.classTable by reflection and loads the slimladycore library. It then asks the native
 * side whether its hook is enabled. If any step fails, mIsEnabled stays false and every query
 * returns an empty list.
 */
package com.youku.arch.slimladycore;

import android.content.Context;

import dalvik.system.DexFile;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

public class LoadedClassesChecker {

    private boolean mIsEnabled;
    private Field mClassTableField;

    private static class SingletonClassInstance {
        /**
         * Kept in a nested holder, so the instance is created on the first getInstance call, and
         * class initialization makes that happen once.
         */
        private static final LoadedClassesChecker sInstance = new LoadedClassesChecker();
    }

    public static LoadedClassesChecker getInstance() {
        return SingletonClassInstance.sInstance;
    }

    private LoadedClassesChecker() {
        init();
    }

    private void init() {
        try {
            // ClassLoader.classTable is looked up by calling getDeclaredField reflectively
            Method getDeclearedField = Class.class.getDeclaredMethod("getDeclaredField", String.class);
            mClassTableField = (Field) getDeclearedField.invoke(ClassLoader.class, "classTable");
            mClassTableField.setAccessible(true);
            System.loadLibrary("slimladycore");
        } catch (Throwable e) {
            // Returning here leaves mIsEnabled false, and isHookEnabled is never called when the
            // lookup or the library load failed.
            return;
        }
        if (isHookEnabled()) {
            mIsEnabled = true;
        }
    }

    public List<String> getLoadedClassesInApk(Context context) {
        List<String> apkClasses = new ArrayList<String>();
        try {
            // Lists every class in the app's own code path. If that dex cannot be opened, the list
            // stays empty and getLoadedClasses returns an empty list.
            DexFile df = new DexFile(context.getPackageCodePath());
            Enumeration<String> enumeration = df.entries();
            while (enumeration.hasMoreElements()) {
                apkClasses.add(enumeration.nextElement());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return getLoadedClasses(getClass().getClassLoader(), apkClasses);
    }

    public List<String> getLoadedClasses(ClassLoader classLoader, List<String> classes) {
        List<String> loadedClasses = new ArrayList<String>();
        if (!mIsEnabled || classLoader == null || classes == null || classes.size() == 0) {
            return loadedClasses;
        }
        long classTablePtr = 0;
        try {
            // classTable holds a native pointer as a long. A zero pointer, including when reading
            // the field fails, skips the native call and yields an empty list.
            classTablePtr = mClassTableField.getLong(classLoader);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (classTablePtr != 0) {
            String[] ret = nGetLoadedClasses(classTablePtr, classes.toArray(new String[classes.size()]));
            // A null result from native code becomes an empty list; otherwise the result is a
            // fixed-size list backed by the returned array.
            loadedClasses = ret != null ? Arrays.asList(ret) : loadedClasses;
        }

        return loadedClasses;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    private native boolean isHookEnabled();
    private native String[] nGetLoadedClasses(long classTablePtr, String[] classes);
}
