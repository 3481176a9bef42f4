/*
 * Defines a source-only string-constant annotation whose two allowed values, APP_LEVEL and
 * PROCESS_LEVEL, exist both on the annotation and on its Companion singleton. The Companion
 * converts raw input strings to one of those constants. Callers reach cast2Enum through COMPANION
 * and get the matching constant or null; PreferenceWriteParam replaces a null result with a
 * default.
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
public @interface PreferenceLifeCycle {
    // Gives Java callers a handle for cast2Enum without constructing a Companion; the private
    // constructor keeps INSTANCE the only Companion object.
    public static final Companion COMPANION = Companion.INSTANCE;

    public static final String APP_LEVEL = "APP_LEVEL";

    public static final String PROCESS_LEVEL = "PROCESS_LEVEL";


    public static final class Companion {
        /**
         * When AndroidInstantRuntime.support accepts this value, cast2Enum returns the dispatched
         * result and its own lookup is skipped.
         */
        private static transient IpChange $ipChange;
        @NotNull public static final String APP_LEVEL = "APP_LEVEL";
        @NotNull public static final String PROCESS_LEVEL = "PROCESS_LEVEL";
        final static Companion INSTANCE = new Companion();

        private Companion(){
        }

        @Nullable
        public final String cast2Enum(@Nullable String value){
            IpChange change = $ipChange;
            // If the runtime reports support for this method key, the dispatched value replaces
            // the local lookup entirely.
            if (AndroidInstantRuntime.support(change,"111188")) {
                return (String)change.ipc$dispatch("111188",new Object[]{this,value});
            }
            String result = null;
            if (value != null) {
                switch (value.hashCode()) {
                    case 1243398054:
                        if (value.equals(APP_LEVEL)) {
                            result = APP_LEVEL;
                        }
                        break;
                    case 1395226996:
                        if (value.equals(PROCESS_LEVEL)) {
                            result = PROCESS_LEVEL;
                        }
                        break;
                }
            }
            return result;
        }
    }
}
