/*
 * Source-retained bit constants: FLAG_FIRST is 1 and FLAG_SECOND is 2, so both can be ORed
 * together.
 */
package me.ele.newretail.common.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SourceFlags {
    int FLAG_FIRST = 1;
    int FLAG_SECOND = 1 << 1;
}
