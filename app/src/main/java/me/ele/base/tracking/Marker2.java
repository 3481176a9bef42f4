/*
 * Marker annotation for types, kept only in source and dropped at compile time, so it cannot be
 * read through reflection at run time.
 */
package me.ele.base.tracking;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.SOURCE)
public @interface Marker2 {}
