package me.ele.ok.annotation.component;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a Dagger component interface that is registered in the "ok_components" registry
 * (beside {@code @RegistryModule(module = "ok_components")}). No elements; runtime retention
 * lets the registry see it on the component type.
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface OKComponentMarker {
}
