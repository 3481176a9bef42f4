/*
 * Marks a field as a dimension reported by AppMonitorReporter; an empty name means the field name
 * is used.
 */
package me.ele.monitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Dimension2 {
    String name() default "";
}
