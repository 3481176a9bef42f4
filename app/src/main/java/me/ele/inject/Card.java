/*
 * Runtime qualifier giving the fragment-argument key and string default read by
 * resolveFragmentExtra.
 */
package me.ele.inject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface Card {
    String key();

    String defaultValue() default "";
}
