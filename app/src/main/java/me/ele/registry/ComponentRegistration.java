package me.ele.registry;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Registers the annotated class in a registry group ("ok_components", "ok_component_builders",
 * "home_tab", "prism" ...) for a target class. Callers name the group and the target under
 * several element names; each is declared here with an empty default.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ComponentRegistration {

    /** The registry group. */
    String name() default "";

    String key() default "";

    String group() default "";

    String category() default "";

    String kind() default "";

    String value() default "";

    String registry() default "";

    String a() default "";

    /** Ordering of the entry within its group, e.g. of a home tab. */
    String priority() default "";

    /** The class(es) the registration is for. */
    Class<?>[] target() default {};

    Class<?>[] targets() default {};

    Class<?> type() default Void.class;

    Class<?> component() default Void.class;

    Class<?> owner() default Void.class;

    Class<?> forWhichActivity() default Void.class;

    Class<?> api() default Void.class;

    Class<?> b() default Void.class;
}
