/*
 * Singleton-style core that holds the application context, an init state and a collector chain.
 * Instance lookup, context access and collection are native.
 */
package me.ele.quicksparrow;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class SecurityCore {
    /**
     * Volatile, so a reference written by one thread is visible to others.
     */
    public static volatile SecurityCore instance;
    public static volatile Context appContext;
    public int initState;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public SecurityCore(Context appContext) {
        // Writes the shared static field, so each new SecurityCore replaces the context that
        // getAppContext callers see.
        SecurityCore.appContext = appContext;
    }
    public native static SecurityCore getInstance(Context context);
    public native static Context getAppContext();
    public native void startCollect();
    public native void collect(EventReport result);
    /**
     * Null until assigned; the constructor does not create a chain.
     */
    public CollectorChain chain;
}
