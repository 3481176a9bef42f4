/*
 * Method annotation readable at runtime, with a string value defaulting to empty and an enabled
 * switch defaulting to true.
 */
package me.ele.android.network.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodOption {
    String value() default "";

    boolean enabled() default true;
}
