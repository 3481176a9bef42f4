/*
 * Runtime method annotation with two optional members: a string value that starts empty and an
 * enabled flag that starts true.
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
public @interface MethodSettings {

    String value() default "";

    boolean enabled() default true;
}
