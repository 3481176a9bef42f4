/*
 * Stand-in for the plug-in framework's ForbidWrapParam annotation (com.bytedance.pangle.annotations):
 * marks a parameter (an Activity or Context) that the plug-in host must hand on as it is, unwrapped.
 */
package com.bytedance.pangle.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ForbidWrapParam {
}
