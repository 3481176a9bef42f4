// Stand-in for the cross-process call library's annotation (com.taobao.aranger.annotation.type.Callback).
package com.taobao.aranger.annotation.type;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an interface whose objects are handed to another process to be called back. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Callback {
}
