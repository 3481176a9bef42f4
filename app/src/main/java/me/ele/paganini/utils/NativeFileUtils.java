/*
 * Declares only native file operations: overloads that take one path, ones that take a source and
 * target path, one that takes a File, and several that return boolean or String results. There is
 * no Java logic here. All behaviour lives in the native library that the static initializer loads
 * before any of these methods can run.
 */
package me.ele.paganini.utils;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.io.File;

public class NativeFileUtils {
    static {
        // Loads the native library that implements this class's native methods.
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public static native void a(String path);

    public static native void a(String from, String to);

    public static native boolean a(File file);

    public static native void b(String path);

    public static native void b(String from, String to);

    public static native void c(String path);

    public static native void c(String from, String to);

    public static native boolean d(String path);

    public static native boolean e(String path);

    public static native void f(String path);

    public static native String g(String path);
}
