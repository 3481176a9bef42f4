/*
 * Memberless annotation kept only in source, so it never reaches compiled classes.
 */
package me.ele.shopping.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MarkerDef {
}
