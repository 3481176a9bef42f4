/*
 * Type-level runtime annotation naming an implementation class; its RegistryModuleAlias
 * meta-annotation ties it to the "ok_implements" registry module.
 */
package me.ele.j.reflect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.ele.rc.RegistryModuleAlias;

@RegistryModuleAlias(keyAttribute = "value", module = "ok_implements")
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ImplementsModule {

    Class implementation();
}
