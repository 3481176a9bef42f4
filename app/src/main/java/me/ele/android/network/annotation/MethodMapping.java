/*
 * Runtime method annotation whose value must be supplied, with an optional name defaulting to
 * empty and encoded defaulting to false.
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
public @interface MethodMapping {

    String value();

    String name() default "";

    boolean encoded() default false;
}
