/*
 * Source-only annotation holding three int constants, zero through two, gone after compiling.
 */
package me.ele.shopping.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LevelIntDef {
    int FIRST = 0;
    int SECOND = 1;
    int THIRD = 2;
}
