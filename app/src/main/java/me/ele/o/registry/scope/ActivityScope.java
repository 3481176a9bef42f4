/*
 * JSR-330 scope annotation kept at runtime; an injector honouring it reuses one instance per scope
 * lifetime.
 */
package me.ele.o.registry.scope;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
