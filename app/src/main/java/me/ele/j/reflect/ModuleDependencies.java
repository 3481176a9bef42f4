/*
 * Source-only type annotation listing dependency classes; the compiler drops it, so only
 * annotation processing can read it.
 */
package me.ele.j.reflect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface ModuleDependencies {
    Class<?>[] types() default {};
}
