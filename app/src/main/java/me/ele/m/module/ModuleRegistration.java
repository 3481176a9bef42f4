package me.ele.m.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.ele.rc.RegistryModuleAlias;

/**
 * Runtime retention lets the annotation on a type be read back by reflection.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@RegistryModuleAlias(module = "ok_implements", keyAttribute = "moduleClass")
public @interface ModuleRegistration {

    Class moduleClass();
}
