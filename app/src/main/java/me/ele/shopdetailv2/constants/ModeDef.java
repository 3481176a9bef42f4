/*
 * Source-only annotation holding int constants 1 and 2 for list and grid modes.
 */
package me.ele.shopdetailv2.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ModeDef {
    int MODE_LIST = 1;
    int MODE_GRID = 2;
}
