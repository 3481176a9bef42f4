package me.ele.o.registry;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.ele.rc.RegistryModuleAlias;

/**
 * Marker annotation for ok module implements
 */
@RegistryModuleAlias(keyAttribute = "type", module = "ok_implements")
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModuleRegistration {
    /**
     * Class value read back at runtime, as retention is RUNTIME; it has no default.
     */
    Class type();
}
