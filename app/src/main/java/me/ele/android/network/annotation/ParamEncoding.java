/*
 * Parameter annotation available at runtime with a string value that defaults to empty and a
 * charset that defaults to "binary".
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
public @interface ParamEncoding {

    String value() default "";

    String charset() default "binary";
}
