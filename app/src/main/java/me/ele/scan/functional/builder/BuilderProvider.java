/*
 * Returns a non-null builder object of the given type on request.
 */
package me.ele.scan.functional.builder;

import androidx.annotation.NonNull;

public interface BuilderProvider<Builder> {
    @NonNull
    Builder newBuilder();
}
