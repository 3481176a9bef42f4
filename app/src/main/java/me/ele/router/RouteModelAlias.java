/*
 * Marks an element for the route_model registry module, keyed by value; it is kept in class files
 * but not at runtime.
 */
package me.ele.router;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.rc.RegistryModuleAlias;

@Retention(RetentionPolicy.CLASS)
@RegistryModuleAlias(keyAttribute = "value", module = "route_model")
public @interface RouteModelAlias {
    String value();
}
