package me.ele;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Names the intent extra or route parameter a value is provided from, by value or by name. */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ExtraKey {
    String value() default "";

    String name() default "";

    String key() default "";

    String defaultValue() default "";
}
