/*
 * Runtime-retained qualifier holding the resource id that provideApplicationResource reads from
 * the accessed method.
 */
package me.ele.extra;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface ResourceId {

    int value();
}
