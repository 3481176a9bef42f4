/*
 * Lists classes on a type; source retention drops it from compiled classes, so only source-level
 * tooling can read it.
 */
package me.ele.m.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface ModuleList {
    Class<?>[] classes() default {};
}
