/*
 * Runtime parameter annotation holding a required string value; INDEX_NAME is the constant string
 * "index".
 */
package me.ele.instantrun.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface Param2 {

    String INDEX_NAME = "index";

    String value();

}
