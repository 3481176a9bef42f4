/*
 * A runtime-visible method annotation, readable through reflection; value is required and async is
 * false unless set.
 */
package me.ele.g.tree.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Action3 {

  String value();

  boolean async() default false;

}
