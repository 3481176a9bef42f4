/*
 * Defines the shared log-tag prefix as a constant.
 */
package me.ele.android.lmagex.utils;

public class LogTags {
    public static final String LOG_TAG_PREFIX = "LMagex.";
}
