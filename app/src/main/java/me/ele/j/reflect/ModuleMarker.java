/*
 * Marker annotation without attributes, kept at runtime on types so reflection can detect marked
 * classes.
 */
package me.ele.j.reflect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModuleMarker {
}
