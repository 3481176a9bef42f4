/*
 * Annotation type carrying Scheme settings for the tab_container module.
 */
package me.ele.base.annotation;

import me.ele.rc.Scheme;

@Scheme(keyPrefix = "scheme", keySuffix = "position", module = "tab_container")
public @interface TabContainerScheme {
    String group() default "";

    String key() default "";
}
