// Stand-in for the maker's Dinamic template engine: only the members that the program calls.
package com.taobao.android.dinamic;

/**
 * Engine-wide switches of the template engine.
 */
public final class Dinamic {

    private static volatile boolean debugable = false;

    private Dinamic() {
    }

    /** Whether the engine runs in debug mode; off unless setDebugable(true) is called. */
    public static boolean isDebugable() {
        return debugable;
    }

    public static void setDebugable(boolean debugable) {
        Dinamic.debugable = debugable;
    }
}
