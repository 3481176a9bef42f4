/*
 * Declares a runtime-visible class annotation whose value attribute is named as the key for the
 * router module.
 */
package me.ele.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.ele.rc.RegistryModuleAlias;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@RegistryModuleAlias(
        module = "router",
        keyAttribute = "value"
)
public @interface RouteAlias {

    /**
     * Read reflectively at runtime; keyAttribute refers to this attribute by name.
     */
    String value();
}
