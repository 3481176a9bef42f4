/*
 * Loads a class by name through the class loader that the proxied RVClassLoaderFactory returns for
 * a loader key, and returns null instead of throwing when any step fails.
 */
package com.taobao.process.interaction.utils;

import com.taobao.process.interaction.classloader.RVClassLoaderFactory;
import com.taobao.process.interaction.common.PRProxy;
import com.taobao.process.interaction.extension.Extension;
import com.taobao.process.interaction.utils.log.PLogger;

public class ClassLoaderUtils {
    private static final String TAG = "ClassLoaderUtils";

    public static Class<? extends Extension> loadClass(String loader,
                                                       String className) {
        Class clazz = null;
        try {
            // Any Throwable here is caught and logged, and the raw Class is cast to the Extension
            // type without a check.
            clazz = PRProxy.get(RVClassLoaderFactory.class).getClassLoader(loader).loadClass(className);
        } catch (Throwable e) {
            PLogger.e(TAG, "failed to load class " + className, e);
        }
        return clazz;
    }
}
