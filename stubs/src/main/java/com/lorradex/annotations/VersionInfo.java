/*
 * Stand-in for the build-time version marker of the maker's SDK: a class annotation that records
 * the SDK version a class came with, as four numbers under whichever element name the class uses.
 */
package com.lorradex.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface VersionInfo {

    int[] value() default {};

    int[] version() default {};
}
