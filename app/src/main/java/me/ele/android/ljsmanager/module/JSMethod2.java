/*
 * Runtime-retained annotation for methods and fields, carrying one async flag that is false by
 * default.
 */
package me.ele.android.ljsmanager.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface JSMethod2 {
    boolean async() default false;
}
