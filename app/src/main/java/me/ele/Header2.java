package me.ele;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Fixed request headers of the call, each as "Name: value". */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Header2 {
    String[] value() default {};

    /** The same as {@link #value()}, under the element name some callers use. */
    String[] a() default {};
}
