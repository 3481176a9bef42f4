/*
 * A method annotation kept at runtime whose single string element, value, must be given at each
 * use.
 */
package me.ele.g.tree.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Marker2 {

  String value();

}
