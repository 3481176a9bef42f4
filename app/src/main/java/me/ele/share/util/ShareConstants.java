/*
 * Holds the share module's copy key constant in a class that cannot be instantiated.
 */
package me.ele.share.util;

public final class ShareConstants {

    public static final String COPY_KEY = "__me.ele.share.copy__";

    private ShareConstants() {
    }
}
