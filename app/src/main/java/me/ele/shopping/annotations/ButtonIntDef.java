/*
 * Source-only annotation defining two int constants, one and two.
 */
package me.ele.shopping.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ButtonIntDef {
    int FIRST = 1;
    int SECOND = 2;
}
