/*
 * Runtime annotation for types or methods that names one value, with an EventScope that defaults
 * to SELF when omitted.
 */
package me.ele.instantrun.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.ele.instantrun.EventScope;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Observe {
    String value();

    EventScope scope() default EventScope.SELF;
}
