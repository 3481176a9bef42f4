/*
 * Loads classes from the given dex path but answers native library lookups through the parent
 * loader.
 */
package com.android.tools.fd.runtime;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;

import dalvik.system.BaseDexClassLoader;

import java.io.File;

public class InstantRunClassLoader
        extends BaseDexClassLoader {
    public InstantRunClassLoader(String dexPath, File optimizedDirectory, ClassLoader parent) {
        // No library search path is passed, so this loader has no native directories of its own.
        super(dexPath, optimizedDirectory, null, parent);
    }

    @Override
    public String findLibrary(String paramString) {
        String str = null;
        try {
            // The parent's findLibrary is protected, so it is called reflectively.
            Object localObject = AndroidInstantRuntime.invokeProtectedMethod(
                    getParent(), new Object[]{paramString}, new Class[]{String.class}, "findLibrary"
            );
            str = (String) localObject;
        } catch (Throwable localThrowable) {
            // On any failure, null is returned.
            localThrowable.printStackTrace();
        }
        return str;
    }
}
