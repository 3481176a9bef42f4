/*
 * Resolves a class by name with Class.forName, ignoring the bundle; an unknown name throws
 * ClassNotFoundException.
 */
package me.ele.im.core.setting;

import android.os.Bundle;

import me.ele.im.uikit.EIMClassLoader;

public class ClassLoaderAdapter implements EIMClassLoader {
    @Override
    public Class<?> loadClass(Bundle bundle, String className) throws Exception {
        return Class.forName(className);
    }
}
