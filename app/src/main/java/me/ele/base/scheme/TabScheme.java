/*
 * Annotation carrying a key and value, registered as a tab_container scheme.
 */
package me.ele.base.scheme;

import me.ele.rc.Scheme;

@Scheme(module = "tab_container", keyPrefix = "scheme", keySuffix = "position")
public @interface TabScheme {

    String key() default "";

    String value() default "";
}
