package me.ele;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Fills the {name} part of the call's ApiPath with this argument. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface PathParam {
    String value() default "";

    /** The same as {@link #value()}, under the element name some callers use. */
    String a() default "";

    /** True when the value is already URL-encoded and goes into the path as it is. */
    boolean encoded() default false;
}
