package com.taobao.android.weex;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a {@link WeexModule} that scripts may call; uiThread tells whether it runs on
 * the main thread rather than the JS thread.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WeexMethod {
    boolean uiThread() default false;
}
