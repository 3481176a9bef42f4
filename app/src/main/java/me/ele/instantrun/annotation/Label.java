/*
 * Runtime-retained method annotation carrying one required string value that can be read by
 * reflection.
 */
package me.ele.instantrun.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Label {

    String value();
}
