/*
 * Holds one non-null Application instance, set at construction and exposed as a public final
 * field.
 */
package me.ele.altriax.hook;

import android.app.Application;

import androidx.annotation.NonNull;

public class ContextHolder<A extends Application> {
    @NonNull
    public final A context;

    public ContextHolder(@NonNull A context) {
        this.context = context;
    }
}
