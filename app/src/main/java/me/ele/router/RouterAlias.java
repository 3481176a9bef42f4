package me.ele.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.ele.rc.RegistryModuleAlias;

/**
 * Registers the annotated type in the "router" registry module under {@code value}.
 */
@Retention(RetentionPolicy.RUNTIME)
@RegistryModuleAlias(keyAttribute = "value", module = "router")
@Target(ElementType.TYPE)
public @interface RouterAlias {
    String value();
}
