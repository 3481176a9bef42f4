/*
 * Parameter annotation kept at runtime with an optional string value, empty by default, and an
 * encoded flag that defaults to false.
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
public @interface ParamDefault {

    String value() default "";

    boolean encoded() default false;

}
