package me.ele.rc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Registers the annotated class in one module of {@link RegistryCentral}, under a class key or a
 * string key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RegistryModule {

    /** The module the class is registered in, e.g. "ok_components". */
    String module();

    /** The class the registration is looked up by; Void when a string key is used. */
    Class<?> classKey() default Void.class;

    /** The string the registration is looked up by; empty when a class key is used. */
    String stringKey() default "";
}
