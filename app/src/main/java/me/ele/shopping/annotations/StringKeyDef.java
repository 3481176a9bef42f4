/*
 * Source-only annotation holding three String constants, the digit strings zero through two.
 */
package me.ele.shopping.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StringKeyDef {
    String FIRST = "0";
    String SECOND = "1";
    String THIRD = "2";
}
