/*
 * Base for holders, such as TraceStarter, that keep one final, non-null Application reference set
 * at construction.
 */
package me.ele.altriax.monitor;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * Hold the reference of Application.
 */
public class AppContextHolder<A extends Application> {
    @NonNull
    public final A context;

    public AppContextHolder(@NonNull A context) {
        this.context = context;
    }
}
