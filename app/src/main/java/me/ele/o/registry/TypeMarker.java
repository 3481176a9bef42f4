/*
 * Marker for classes, kept at runtime so reflection, for example getReturnTypeAnnotation, can
 * detect it.
 */
package me.ele.o.registry;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TypeMarker {
}
