/*
 * Marker annotation for types that is kept only in source and dropped when compiled.
 */
package me.ele.base.annotation2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface TypeMarker {
}
