/*
 * A runtime annotation for a class or method that names one target in value, with a Scope2 scope
 * that is SELF unless set.
 */
package me.ele.g.tree.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.ele.g.tree.Scope2;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Traverse {

    String value();
    Scope2 scope() default Scope2.SELF;
}
