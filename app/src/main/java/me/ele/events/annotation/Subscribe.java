/*
 * Runtime-visible annotation for types or methods; the events list of names is required, and scope
 * defaults to SELF.
 */
package me.ele.events.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.ele.events.EventScope;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
  String[] events();
  EventScope scope() default EventScope.SELF;
}
