package me.ele;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The route url (or urls) that open this page or handler, under the element names callers use;
 * see {@link me.ele.router.Route}.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Route {
    String[] value() default {};

    /** The same as {@link #value()}, under the element names some callers use. */
    String path() default "";

    String url() default "";

    String uri() default "";

    String a() default "";
}
