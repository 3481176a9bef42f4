package me.ele.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//<editor-fold desc="Annotation">
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
/**
 * Declares the query parameters a route accepts.
 *
 * Each entry reads :type{name}, where type is a PrimitiveType code or a key of the
 * route_model registry, [] after the type marks a list and a trailing + marks a
 * required value.
 */
public @interface Params {

    /**
     * The list of the properties accepted
     */
    String[] value() default {};
}
//</editor-fold>
