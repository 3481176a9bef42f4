package me.ele;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Names which provided value of a type is meant, such as the "shop_id" string, by value or by name. */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface QualifierName {
    String value() default "";

    String name() default "";
}
