/*
 * Marks a public field of a @StatPoint record as a dimension; AppMonitorReporter reads its value
 * as a string and uses the field's own name when name is empty.
 */
package me.ele.android.network.stat;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Dimension2 {
    String name() default "";
}
