package me.ele.instantrun.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标记 eg:
 * <pre>
 *      <code>
 *         @Marker2
 *         public void open() {
 *         }
 *      </code>
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Marker2 {
}
