/*
 * Parameter annotation read at runtime, carrying a name that defaults to empty and an optional
 * flag that defaults to false.
 */
package me.ele.android.network.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface ParamOption {

    String name() default "";

    boolean optional() default false;

}
