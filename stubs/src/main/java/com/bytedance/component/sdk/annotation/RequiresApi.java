/*
 * Stand-in for the ad SDK's own copy of the RequiresApi annotation (com.bytedance.component.sdk.annotation):
 * marks code that needs at least the given Android API level (value or api).
 */
package com.bytedance.component.sdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RequiresApi {

    int value() default 1;

    int api() default 1;
}
