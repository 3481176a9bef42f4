package me.ele.android.network.xtop.proxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the xtop api of a proxied method. XtopProxyFactory reads it through reflection, so it
 * must be retained at runtime.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface XtopApi {
    String api();

    String version();

    String needLogin();
}
