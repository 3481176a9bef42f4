package me.ele.base.location.cache;

import androidx.annotation.Nullable;

/** Keeps one location across launches. */
public interface LocationStore {

    /** The kept location, or null when none is kept. */
    @Nullable
    LocationSnapshot load();

    /** Keeps the location in place of the one kept before. */
    void save(@Nullable LocationSnapshot location);
}
