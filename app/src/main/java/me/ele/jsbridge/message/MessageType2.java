/*
 * Runtime-visible type annotation that carries one required string value.
 */
package me.ele.jsbridge.message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageType2 {
    String value();
}
