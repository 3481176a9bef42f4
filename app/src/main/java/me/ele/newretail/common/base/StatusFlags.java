/*
 * Source-retained int bit masks with values 1, 2, 3, 4, 7, 8 and 10, where 3, 7 and 10 are unions
 * of single bits, e.g. STATUS_TEN is 2 | 8.
 */
package me.ele.newretail.common.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StatusFlags {
    int STATUS_ONE = 1;
    int STATUS_TWO = 1 << 1;
    int STATUS_THREE = 1 | 1 << 1;
    int STATUS_FOUR = 1 << 2;
    int STATUS_SEVEN = 1 | 1 << 1 | 1 << 2;
    int STATUS_EIGHT = 1 << 3;
    int STATUS_TEN = 1 << 1 | 1 << 3;
}
