/*
 * Marker annotation with source retention, so it is dropped at compile time and invisible to
 * reflection.
 */
package me.ele.search.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SourceOnlyMarker {
}
