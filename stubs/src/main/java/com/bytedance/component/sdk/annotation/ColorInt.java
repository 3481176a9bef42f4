/*
 * Stand-in for the ad SDK's own copy of the ColorInt annotation (com.bytedance.component.sdk.annotation):
 * marks an int (or int array) that holds packed ARGB colours.
 */
package com.bytedance.component.sdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ColorInt {}
