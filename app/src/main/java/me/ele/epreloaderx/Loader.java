package me.ele.epreloaderx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.ele.rc.RegistryModuleAlias;

/**
 * An annotation for registering data loaders under a key
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@RegistryModuleAlias(
    module = Finder.MODULE_LOADER,
    keyAttribute = "value"
)
public @interface Loader {

  /**
   * Key under which the annotated loader class is registered; Finder.findLoader looks the class up
   * by this string.
   */
  String value();
}
