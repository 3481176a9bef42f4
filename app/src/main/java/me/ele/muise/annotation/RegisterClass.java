/*
 * Type annotation requiring one Class value, recorded in class files but not available through
 * runtime reflection.
 */
package me.ele.muise.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface RegisterClass {

    Class<?> value();
}
