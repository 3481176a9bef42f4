/*
 * Annotation for types that carries scheme, module, position and key prefix and suffix strings,
 * all empty by default. Its CLASS retention keeps it in class files but hides it from runtime
 * reflection.
 */
package me.ele.rc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface Scheme {
    /**
     * Specify the scheme
     */
    String scheme() default "";

    String module() default "";

    String position() default "";

    String keyPrefix() default "";

    String keySuffix() default "";

}
