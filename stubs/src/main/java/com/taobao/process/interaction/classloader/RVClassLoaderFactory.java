// Stand-in for the process-interaction SDK's class loader factory: only the members that the program calls.
package com.taobao.process.interaction.classloader;

/** Gives the class loader registered under a name (looked up through PRProxy). */
public interface RVClassLoaderFactory {
    ClassLoader getClassLoader(String loader);
}
