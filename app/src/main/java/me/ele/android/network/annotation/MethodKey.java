/*
 * Runtime-visible method annotation with a required key, a value that defaults to an empty string,
 * and an append flag that defaults to false.
 */
package me.ele.android.network.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MethodKey {

    String key();

    String value() default "";

    boolean append() default false;

}
