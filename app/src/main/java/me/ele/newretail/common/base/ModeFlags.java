/*
 * Source-retained int bit constants: MODE_ONE is 1, MODE_THREE 3, MODE_FOUR 4, MODE_FIVE 5 and
 * MODE_SIX 6.
 */
package me.ele.newretail.common.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ModeFlags {
    int MODE_ONE = 1;
    int MODE_THREE = 1 | 1 << 1;
    int MODE_FOUR = 1 << 2;
    int MODE_FIVE = 1 | 1 << 2;
    int MODE_SIX = 1 << 1 | 1 << 2;
}
