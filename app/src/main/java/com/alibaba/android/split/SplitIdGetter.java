package com.alibaba.android.split;

import java.util.Set;

/**
 * Gives the ids of the splits that are installed.
 */
public interface SplitIdGetter {

    Set<String> getIds();
}
