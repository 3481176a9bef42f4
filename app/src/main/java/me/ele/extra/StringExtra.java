/*
 * Runtime-retained qualifier naming an extra key and its text default, read by
 * ExtraProvider.provideActivityExtra.
 */
package me.ele.extra;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface StringExtra {
    String key();

    String defaultValue() default "";
}
