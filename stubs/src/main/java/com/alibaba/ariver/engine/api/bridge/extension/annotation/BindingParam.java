// Stand-in for the mini-app engine's JS bridge API (com.alibaba.ariver.engine.api.bridge.extension): the mini-app engine is not had here.
package com.alibaba.ariver.engine.api.bridge.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a handler parameter filled from the call's parameter of that name (value or name), with a default. */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindingParam {
    String[] value() default {};

    String[] name() default {};

    boolean required() default false;

    boolean booleanDefault() default false;

    int intDefault() default 0;

    long longDefault() default 0;

    double doubleDefault() default 0;

    String stringDefault() default "";
}
