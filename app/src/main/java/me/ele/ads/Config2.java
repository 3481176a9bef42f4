/*
 * Holds constants: a tag prefix, an always-true enabled flag, an environment name.
 */
package me.ele.ads;

public final class Config2 {
    public static final String TAG_PREFIX = "me.ele.ads";
    public static final boolean enabled = Boolean.parseBoolean("true");
    public static final String ENV = "debug";
}
