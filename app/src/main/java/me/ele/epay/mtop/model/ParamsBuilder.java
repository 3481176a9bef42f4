package me.ele.epay.mtop.model;

import androidx.annotation.NonNull;

/**
 * Builds a params object from the values set on it. buildObject hands back the same as build.
 */
public interface ParamsBuilder {

    @NonNull
    Object build();

    @NonNull
    default Object buildObject() {
        return build();
    }
}
