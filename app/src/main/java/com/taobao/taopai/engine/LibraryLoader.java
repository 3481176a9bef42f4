/*
 * Single indirection over System.loadLibrary, tried by EngineModule before its own direct
 * fallback.
 */
package com.taobao.taopai.engine;

public class LibraryLoader {

    public static void loadLibrary(String library) throws UnsatisfiedLinkError {
        System.loadLibrary(library);
    }
}
