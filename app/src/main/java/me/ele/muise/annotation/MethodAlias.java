/*
 * Method annotation carrying a required name string, recorded in class files but not readable by
 * runtime reflection.
 */
package me.ele.muise.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface MethodAlias {

    String name();
}
