/*
 * Runtime-visible method annotation whose only element is a required name string.
 */
package me.ele.events.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD}) @Retention(RetentionPolicy.RUNTIME)
public @interface Receive {
  String name();
}
