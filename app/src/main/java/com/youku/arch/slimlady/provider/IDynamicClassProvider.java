package com.youku.arch.slimlady.provider;

import java.util.List;
import java.util.Map;

/** Gives SlimLady the dynamically loaded class loaders and the class names each one holds. */
public interface IDynamicClassProvider {
    Map<ClassLoader, List<String>> getClassLoaderAndClassesMap();
}
