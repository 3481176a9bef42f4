/*
 * Resolves classes by fully qualified name through Class.forName; the bundle is not read, and
 * lookup failures propagate.
 */
package me.ele.im.core.setting;

import android.os.Bundle;

import me.ele.im.uikit.EIMClassLoader;

public class ReflectClassLoader implements EIMClassLoader {
    @Override
    public Class<?> loadClass(Bundle bundle, String fqClassName) throws Exception {
        return Class.forName(fqClassName);
    }
}
