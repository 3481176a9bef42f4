// Stand-in for the mini-program container's bridge API: marks a bridge method that the page's scripts may call.
package com.taobao.windmill.module.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSBridgeMethod {
    /** Whether the container calls the method on the main thread. */
    boolean uiThread() default false;

    /** The name the scripts call the method by; "__" means the Java method's own name. */
    String alias() default "__";
}
