/*
 * Runtime-visible method marker with no elements; its presence is the only information it holds.
 */
package me.ele.events.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD }) @Retention(RetentionPolicy.RUNTIME) public @interface Tracked {
}
