/*
 * Source-only annotation with five int constants, one and three to six, so two is absent.
 */
package me.ele.shopping.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TypeIntDef {
    int FIRST = 1;
    int SECOND = 3;
    int THIRD = 4;
    int FOURTH = 5;
    int FIFTH = 6;
}
