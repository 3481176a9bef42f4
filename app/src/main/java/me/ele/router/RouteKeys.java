/*
 * Type annotation kept at runtime so it can be read reflectively; names defaults to empty.
 */
package me.ele.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface RouteKeys {
    String[] names() default {};
}
