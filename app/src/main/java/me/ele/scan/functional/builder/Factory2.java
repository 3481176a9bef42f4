/*
 * Produces a non-null T from create, which takes no arguments.
 */
package me.ele.scan.functional.builder;

import androidx.annotation.NonNull;

public interface Factory2<T> {
    @NonNull
    T create();
}
