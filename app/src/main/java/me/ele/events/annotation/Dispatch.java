/*
 * Runtime-visible annotation for types or methods naming an event to dispatch; name is required,
 * and scope defaults to SELF.
 */
package me.ele.events.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.ele.events.EventScope;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Dispatch {
  String name();
  EventScope scope() default EventScope.SELF;
}
