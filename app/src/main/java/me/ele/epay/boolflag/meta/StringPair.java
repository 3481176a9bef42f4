/*
 * Holds one true string and one false string for boolean matching, checked at construction so that
 * neither is empty and they differ even when case is ignored.
 */
package me.ele.epay.boolflag.meta;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class StringPair {
    private static transient IpChange $ipChange;
    @NonNull
    public final String falseString;
    @NonNull
    public final String trueString;

    /**
     * Arguments come true first, false second, while the fields are declared in the other order.
     */
    public StringPair(@NonNull String trueString, @NonNull String falseString) {
        // Null arguments fail on isEmpty with NullPointerException before any check below.
        if (trueString.isEmpty()) {
            throw new IllegalArgumentException("trueString is empty");
        } else if (falseString.isEmpty()) {
            throw new IllegalArgumentException("falseString is empty");
        } else if (trueString.equalsIgnoreCase(falseString)) {
            throw new IllegalArgumentException("trueString and falseString are equalsIgnoreCase, when trueString is `" + trueString + "`, and falseString is `" + falseString + "`");
        } else {
            this.trueString = trueString;
            this.falseString = falseString;
        }
    }

    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17061")) {
            return (String) change.ipc$dispatch("17061", new Object[]{this});
        }
        return "{trueString: " + this.trueString + ", falseString: " + this.falseString + '}';
    }
}
