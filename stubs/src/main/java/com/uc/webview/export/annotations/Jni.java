// Stand-in for the web view SDK's annotation of the same name (com.uc.webview.export.annotations): the SDK is not had here.
package com.uc.webview.export.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a member that native code calls; it changes nothing at run time. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Jni {
}
