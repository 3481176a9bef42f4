package com.alibaba.triver.kit.api.preload.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RunningAfterAppxJob {
    boolean value() default true;
}
