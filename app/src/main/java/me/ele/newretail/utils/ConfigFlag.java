package me.ele.newretail.utils;

/**
 * A list element that can be switched off by configuration; {@link FilterList} only takes enabled
 * ones.
 */
public interface ConfigFlag {
    boolean isEnabled();
}
