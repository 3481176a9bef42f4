/*
 * Documented javax.inject scope annotation, kept at runtime, for marking bindings that share this
 * scope.
 */
package me.ele.m.scope;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PerComponentScope {
}
