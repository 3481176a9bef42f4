/*
 * Declares a source-only annotation listing the allowed RUM target strings (standard, container
 * and custom). Its Companion singleton provides cast2Enum, which checks raw strings against them.
 * RUMPropertiesParams and RUMStagesParams call it through COMPANION and treat a null result as a
 * missing target. The constants appear both on the annotation and on Companion, so the two sets
 * must be changed together.
 */
package com.taobao.android.abilityidl.ability;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE,ElementType.FIELD,ElementType.METHOD,ElementType.PARAMETER,ElementType.TYPE_USE})
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.CLASS, AnnotationTarget.TYPE})
public @interface RUMTarget {
    // This is the single entry point for the conversion; Companion's private constructor makes
    // INSTANCE its only object.
    public static final Companion COMPANION = Companion.INSTANCE;

    public static final String standard = "standard";

    public static final String container = "container";

    public static final String custom = "custom";


    public static final class Companion {
        /**
         * When the runtime accepts this value, cast2Enum returns the dispatched result instead of
         * running its own switch.
         */
        private static transient IpChange $ipChange;
        @NotNull public static final String standard = "standard";
        @NotNull public static final String container = "container";
        @NotNull public static final String custom = "custom";
        final static Companion INSTANCE = new Companion();

        private Companion(){
        }

        @Nullable
        public final String cast2Enum(@Nullable String value){
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change,"110644")) {
                return (String)change.ipc$dispatch("110644",new Object[]{this,value});
            }
            String result = null;
            if (value != null) {
                switch (value.hashCode()) {
                    case 1312628413:
                        if (value.equals(standard)) {
                            result = standard;
                        }
                        break;
                    case -410956671:
                        if (value.equals(container)) {
                            result = container;
                        }
                        break;
                    case -1349088399:
                        if (value.equals(custom)) {
                            result = custom;
                        }
                        break;
                }
            }
            return result;
        }
    }
}
