/*
 * Runtime-retained qualifier naming the key and default string that ExtraProvider reads from a
 * Fragment's arguments.
 */
package me.ele.m.extra;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface FragmentExtra {
    String key();

    String defaultValue() default "";
}
