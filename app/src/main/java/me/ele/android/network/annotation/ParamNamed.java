/*
 * Runtime-visible parameter annotation requiring a string value, plus an optional encoded member
 * that is false unless specified.
 */
package me.ele.android.network.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ParamNamed {

    String value();

    boolean encoded() default false;

}
