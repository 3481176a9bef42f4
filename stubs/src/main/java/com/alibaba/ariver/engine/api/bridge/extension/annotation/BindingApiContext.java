// Stand-in for the mini-app engine's JS bridge API (com.alibaba.ariver.engine.api.bridge.extension): the mini-app engine is not had here.
package com.alibaba.ariver.engine.api.bridge.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a handler parameter that receives the call's API context. */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindingApiContext {
    boolean required() default false;
}
