/*
 * Works like Traverse but takes several names as an array, which may be empty; scope still
 * defaults to SELF.
 */
package me.ele.g.tree.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.ele.g.tree.Scope2;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Traverses {

    String[] names();
    Scope2 scope() default Scope2.SELF;
}
