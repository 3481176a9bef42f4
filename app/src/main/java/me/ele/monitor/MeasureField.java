/*
 * Marks a public numeric field as a measure. While standard keeps its Double.MAX_VALUE default,
 * min and max are not passed on.
 */
package me.ele.monitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MeasureField {
  String name() default "";
  double min() default 0d;
  double max() default 0d;
  double standard() default Double.MAX_VALUE;
}
