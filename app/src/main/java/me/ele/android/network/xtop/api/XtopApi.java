/*
 * A runtime-retained method annotation naming the operation, version and namespace that
 * XtopProxyFactory reads to build each request's NetworkMetrics.
 */
package me.ele.android.network.xtop.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface XtopApi {
    String operation();

    String version();

    String namespace();
}
