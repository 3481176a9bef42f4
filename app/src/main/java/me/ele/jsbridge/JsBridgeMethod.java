/*
 * Marks a method for JsObjectMap to expose to JavaScript; runtime retention lets put find it by
 * reflection.
 */
package me.ele.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsBridgeMethod {
}
