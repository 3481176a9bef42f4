/*
 * Holds a PendingIntent flag value that is passed when building reminder broadcasts.
 */
package me.ele.component.web.api.internal;

public class PendingIntentFlags {
    public static final int flagImmutable = 33554432;
}
