/*
 * A class-level annotation that marks a StatRecord subclass as reportable and names the module and
 * monitor point that AppMonitorReporter registers and commits it under.
 */
package me.ele.android.network.stat;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface StatPoint {
    String module();

    String monitorPoint();
}
