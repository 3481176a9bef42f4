/*
 * Method annotation kept at runtime so it can be read by reflection, with one required boolean
 * flag.
 */
package com.alibaba.triver.kit.api.preload.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface AppxNGJob {
    boolean value();
}
