package com.lorradex.base;

import android.content.Context;

/**
 * Base of the small helpers that a component runs with a list of arguments; the context is the one
 * the helper was built with.
 */
public class BaseHelper {
    public Context context;

    public BaseHelper(Context context) {
        this.context = context;
    }

    // Runs the helper's work; this base has none and reports false.
    public boolean execute(Object... args) {
        return false;
    }
}
