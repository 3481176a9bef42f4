/*
 * Source-only annotation declaring a single int constant equal to one.
 */
package me.ele.shopping.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FlagIntDef {
    int FIRST = 1;
}
