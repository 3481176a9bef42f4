// Stand-in for the mini-app kernel's extension API (com.alibaba.ariver.kernel.api): the mini-app engine is not had here.
package com.alibaba.ariver.kernel.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the class that serves a proxy interface when the host app sets none. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DefaultImpl {
    String value() default "";
}
