package com.lorradex.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Helpers for lists. */
public final class Lists {

    private Lists() {
    }

    // An unmodifiable list of a copy of the elements.
    public static <T> List<T> asList(T[] elements) {
        return Collections.unmodifiableList(Arrays.asList(elements.clone()));
    }
}
