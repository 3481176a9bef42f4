/*
 * Marks a public field of a @MonitorPoint event as a dimension. An empty name means the field's
 * own name.
 */
package me.ele.monitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DimensionField {
  String name() default "";
}
