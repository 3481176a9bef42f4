/*
 * Stand-in for the ad SDK's own copy of the WorkerThread annotation (com.bytedance.component.sdk.annotation):
 * marks a method that must be called off the main thread.
 */
package com.bytedance.component.sdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface WorkerThread {}
