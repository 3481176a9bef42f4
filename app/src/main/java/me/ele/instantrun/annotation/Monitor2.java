/*
 * Method annotation kept at runtime, with a required name and a sticky flag that defaults to
 * false.
 */
package me.ele.instantrun.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于Monitor 方法的标记
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Monitor2 {
    String name();

    boolean sticky() default false;

}
