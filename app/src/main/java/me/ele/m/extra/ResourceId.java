/*
 * Runtime-retained qualifier carrying the resource id that ResourceProvider loads.
 */
package me.ele.m.extra;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ResourceId {
    int resourceId();
}
