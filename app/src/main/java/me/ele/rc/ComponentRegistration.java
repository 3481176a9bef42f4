package me.ele.rc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Registers the annotated class in a registry group of {@link RegistryCentral}
 * ("ok_components", "ok_component_builders", "home_tab", "prism" ...) for a target class. Callers
 * name the group and the target under several element names; each is declared here with an empty
 * default.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ComponentRegistration {

    /** The registry group. */
    String name() default "";

    String key() default "";

    String group() default "";

    String registryName() default "";

    String value() default "";

    String a() default "";

    /** Ordering of the entry within its group, e.g. of a home tab. */
    String priority() default "";

    String order() default "";

    String c() default "";

    /** The class the registration is for. */
    Class<?> target() default Void.class;

    Class<?> owner() default Void.class;

    Class<?> registerTo() default Void.class;

    Class<?> model() default Void.class;

    Class<?> batch() default Void.class;

    Class<?> api() default Void.class;

    Class<?> component() default Void.class;

    Class<?> b() default Void.class;
}
