/*
 * Declares a source-only annotation for scan code types (QRCODE, BARCODE and ALL). Its Companion
 * singleton maps raw strings onto those constants. ScanCodeScanParams stores the conversion result
 * directly, so a null from cast2Enum means no type was chosen. The constants exist on both the
 * annotation and Companion, which must stay in step.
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
public @interface ScanCodeScanType {
    // Gives callers the one Companion object; the private constructor prevents any other.
    public static final Companion COMPANION = Companion.INSTANCE;

    public static final String QRCODE = "QRCODE";

    public static final String BARCODE = "BARCODE";

    public static final String ALL = "ALL";


    public static final class Companion {
        /**
         * If this is set and AndroidInstantRuntime.support accepts it, it takes over cast2Enum and
         * its result is returned as a String.
         */
        private static transient IpChange $ipChange;
        @NotNull public static final String QRCODE = "QRCODE";
        @NotNull public static final String BARCODE = "BARCODE";
        @NotNull public static final String ALL = "ALL";
        final static Companion INSTANCE = new Companion();

        private Companion(){
        }

        @Nullable
        public final String cast2Enum(@Nullable String value){
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change,"111186")) {
                return (String)change.ipc$dispatch("111186",new Object[]{this,value});
            }
            String result = null;
            if (value != null) {
                switch (value.hashCode()) {
                    case -1898203250:
                        if (value.equals(QRCODE)) {
                            result = QRCODE;
                        }
                        break;
                    case 64897:
                        if (value.equals(ALL)) {
                            result = ALL;
                        }
                        break;
                    case 384398432:
                        if (value.equals(BARCODE)) {
                            result = BARCODE;
                        }
                        break;
                }
            }
            return result;
        }
    }
}
