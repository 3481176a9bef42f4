/*
 * Method annotation visible to reflection at runtime, whose value defaults to empty and whose
 * enabled member defaults to true.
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
public @interface MethodTag {

    String value() default "";

    boolean enabled() default true;
}
