/*
 * Member-less annotation for methods, retained at runtime and documented, so code can only test
 * whether a method carries it.
 */
package me.ele.android.network.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodMarker {
}
