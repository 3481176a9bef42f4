/*
 * Runtime-retained qualifier giving the intent extra key and a string default that ExtraInjector
 * parses per return type.
 */
package me.ele.inject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityExtra {
    String key();

    String defaultValue() default "";
}
