/*
 * Member-less marker for methods, recorded in class files but not readable through runtime
 * reflection.
 */
package me.ele.muise.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface ExportedMethod {

}
