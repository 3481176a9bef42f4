/*
 * Source-only annotation of seven int constants; the values are not contiguous, skipping five, six
 * and nine.
 */
package me.ele.shopping.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StatusIntDef {
    int FIRST = 1;
    int SECOND = 2;
    int THIRD = 3;
    int FOURTH = 4;
    int FIFTH = 7;
    int SIXTH = 8;
    int SEVENTH = 10;
}
