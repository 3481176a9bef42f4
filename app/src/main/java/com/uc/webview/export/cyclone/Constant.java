package com.uc.webview.export.cyclone;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class of the web kernel's support library whose names stay as they are. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Constant {
}
