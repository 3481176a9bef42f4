package com.lorrezo.android.mist.api;

/**
 * Lets the host hold back its background dex optimisation while a template's code is loaded.
 */
public interface MistDexOptimizer {

    void pauseDex2Oat(String filePath, String optDir, String parentPath, ClassLoader parent, String className);

    void resumeDex2Oat();
}
