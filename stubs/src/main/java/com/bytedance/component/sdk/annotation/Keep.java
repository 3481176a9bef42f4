/*
 * Stand-in for the ad SDK's own copy of the Keep annotation (com.bytedance.component.sdk.annotation):
 * marks code that must survive shrinking.
 */
package com.bytedance.component.sdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Keep {}
