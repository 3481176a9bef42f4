/*
 * Class annotation required on stat events. Its module and point name where DefaultAppMonitor2
 * registers and commits them.
 */
package me.ele.monitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MonitorPoint {
  String module();
  String point();
}
