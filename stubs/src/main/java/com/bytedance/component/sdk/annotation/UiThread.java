/*
 * Stand-in for the ad SDK's own copy of the UiThread annotation (com.bytedance.component.sdk.annotation):
 * marks a method that must be called on the UI thread.
 */
package com.bytedance.component.sdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface UiThread {}
