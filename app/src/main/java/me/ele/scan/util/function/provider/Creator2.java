/*
 * Produces a non-null T from a single no-argument create method.
 */
package me.ele.scan.util.function.provider;

import androidx.annotation.NonNull;

public interface Creator2<T> {

    @NonNull
    T create();

}
