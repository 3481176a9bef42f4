/*
 * A runtime-retained type annotation that carries one string, which RegistryModuleAlias names as
 * the key attribute of module "hawk".
 */
package com.orhanobut.hawk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.ele.rc.RegistryModuleAlias;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@RegistryModuleAlias(keyAttribute = "value", module = "hawk")
public @interface Key {
    String value();
}
