package me.ele.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks route target classes. RUNTIME retention lets Router.isRouteAnnotated detect it.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    String[] value() default {};

    /** A single route path, the form some screens declare instead of value. */
    String path() default "";
}
