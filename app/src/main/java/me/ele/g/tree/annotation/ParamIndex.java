/*
 * A runtime parameter annotation with a required name; INDEX is an implicitly public static final
 * constant holding "index".
 */
package me.ele.g.tree.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ParamIndex {

  String INDEX = "index";

  String name();

}
