/*
 * Marks a public numeric field of a @StatPoint record as a measure, which AppMonitorReporter reads
 * as a double.
 */
package me.ele.android.network.stat;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Measure2 {
    String name() default "";

    double min() default 0.0d;
    double max() default 0.0d;
    // min and max are registered only when limit differs from this Double.MAX_VALUE default;
    // otherwise the measure is registered by name alone.
    double limit() default Double.MAX_VALUE;
}
