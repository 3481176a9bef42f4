/*
 * Memberless javax.inject scope, retained at runtime and included in generated docs, serving only
 * as a marker.
 */
package me.ele.j.reflect.scope;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ModuleScope {
}
