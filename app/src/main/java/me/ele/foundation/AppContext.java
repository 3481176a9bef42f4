package me.ele.foundation;

import android.content.Context;

/**
 * Short access to the application context kept by Application.
 */
public final class AppContext {

    private AppContext() {
    }

    public static Context get() {
        return Application.getApplicationContext();
    }

    /** Same as get(). */
    public static Context getContext() {
        return Application.getApplicationContext();
    }
}
