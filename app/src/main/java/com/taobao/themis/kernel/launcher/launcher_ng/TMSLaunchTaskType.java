package com.taobao.themis.kernel.launcher.launcher_ng;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a launch task as one variant of another: the scheduler keeps one task per super task, and
 * tasks that depend on the super task wait for the variant.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TMSLaunchTaskType {

    Class<? extends ITMSLaunchTask> superTask();
}
