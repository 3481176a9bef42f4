/*
 * Runtime qualifier carrying the resource id that ResourceProvider.resolveResource loads.
 */
package me.ele.inject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ResourceId {

    int value();
}
