/* Stand-in for the PopLayer SDK's view-type annotation: names the pop type ("webview", "image" …) that a layer view shows. */
package com.alibaba.poplayer.factory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PLViewInfo {

    String type();

    /** Whether this view shows pops whose type names no registered view. */
    boolean isDefaultType() default false;
}
