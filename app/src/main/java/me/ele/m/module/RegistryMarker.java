/*
 * Member-less marker for types, kept at runtime so it can be checked by reflection.
 */
package me.ele.m.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface RegistryMarker {
}
