/*
 * Holds three int type constants and a marker annotation that has SOURCE retention, so the
 * compiler discards it.
 */
package me.ele.service.menu.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constants2 {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker2 {}

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;
}
