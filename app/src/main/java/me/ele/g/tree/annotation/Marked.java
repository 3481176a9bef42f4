/*
 * An element-free method marker kept at runtime, so Method.isAnnotationPresent can detect it.
 */
package me.ele.g.tree.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Marked {
}
