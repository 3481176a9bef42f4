package me.ele.epay.mtop.model;

import androidx.annotation.NonNull;

/**
 * A params object that hands back a builder holding its values, so a changed copy can be made.
 */
public interface Buildable {

    @NonNull
    ParamsBuilder toBuilder();

    @NonNull
    default Object asParams() {
        return toBuilder();
    }
}
