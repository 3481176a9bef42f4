package com.taobao.android.weex_framework.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a node method that sets the prop called name. refresh puts the setter among the refresh
 * invokers instead of the attribute invokers; defaultBoolean is the value a boolean prop starts with.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MUSNodeProp {

    String name();

    boolean refresh() default false;

    boolean defaultBoolean() default false;
}
