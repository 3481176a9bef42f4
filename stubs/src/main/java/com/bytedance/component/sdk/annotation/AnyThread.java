/*
 * Stand-in for the ad SDK's own copy of the AnyThread annotation (com.bytedance.component.sdk.annotation):
 * marks a method that may be called from any thread.
 */
package com.bytedance.component.sdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface AnyThread {}
