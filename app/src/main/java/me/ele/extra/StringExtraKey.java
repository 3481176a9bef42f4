/*
 * Runtime-retained qualifier with a key and a text fallback, read by
 * ExtraProvider.provideFragmentExtra for Fragment arguments.
 */
package me.ele.extra;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface StringExtraKey {
    String key();

    String fallback() default "";
}
