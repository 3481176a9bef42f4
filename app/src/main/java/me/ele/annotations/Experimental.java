package me.ele.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an API that is being tried out and may change or go away.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Experimental {
}
