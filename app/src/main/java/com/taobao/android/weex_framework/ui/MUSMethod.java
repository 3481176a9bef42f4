package com.taobao.android.weex_framework.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a module or component method that script may call. alias is the name script uses ("_"
 * keeps the method's own name); uiThread picks the UI thread over the script thread.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MUSMethod {

    String alias() default "_";

    boolean uiThread() default true;
}
