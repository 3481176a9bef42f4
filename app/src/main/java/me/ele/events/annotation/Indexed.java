/*
 * Runtime-visible parameter annotation with a required key; DEFAULT_KEY is only a constant and is
 * not key's default.
 */
package me.ele.events.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER}) @Retention(RetentionPolicy.RUNTIME) public @interface Indexed {
  String DEFAULT_KEY = "index";
  String key() ;
}
