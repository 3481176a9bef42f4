/*
 * Method-level marker whose only required element is version. The other elements default to empty
 * strings, empty arrays, false, or MethodBinding.class for implementation. Like its siblings, it
 * is kept in bytecode only.
 */
package me.ele.q.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface MethodBinding {
  int version();

  Class implementation() default MethodBinding.class;

  String description() default "";

  String since() default "";

  boolean deprecated() default false;

  String alias() default "";

  boolean experimental() default false;

  String[] requires() default {};

  String[] provides() default {};
}
