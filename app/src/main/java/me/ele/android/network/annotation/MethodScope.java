/*
 * Method annotation kept for runtime reflection, with a name that defaults to an empty string and
 * an enabled flag that defaults to true.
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
public @interface MethodScope {

    String name() default "";

    boolean enabled() default true;
}
