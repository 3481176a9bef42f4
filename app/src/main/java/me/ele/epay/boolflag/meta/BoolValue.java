/*
 * An immutable boolean paired with its string form, used as a flag entry's default. ofValue hands
 * out two shared instances with text "1" and "0", while of builds a new instance on each call with
 * text supplied by the caller.
 */
package me.ele.epay.boolflag.meta;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.boolflag.AbstractNamedValue;

public final class BoolValue extends AbstractNamedValue {
    private static transient IpChange $ipChange;

    @NonNull
    private final String text;
    private final boolean value;

    /**
     * Package-private. Repeated calls with the same value return the same shared object.
     */
    static BoolValue ofValue(boolean value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17039")) {
            return (BoolValue) change.ipc$dispatch("17039", new Object[]{Boolean.valueOf(value)});
        }
        if (value) {
            return InstanceHolder.trueValue;
        }
        return InstanceHolder.falseValue;
    }

    public static BoolValue of(boolean value, @NonNull String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17048")) {
            return (BoolValue) change.ipc$dispatch("17048", new Object[]{Boolean.valueOf(value), text});
        }
        // No sharing here: each call allocates, even when the text is "1" or "0".
        return new BoolValue(value, text);
    }

    @NonNull
    public String getStringValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17052")) {
            return (String) change.ipc$dispatch("17052", new Object[]{this});
        }
        return this.text;
    }

    @NonNull
    public Object getValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17060")) {
            return change.ipc$dispatch("17060", new Object[]{this});
        }
        // Boxed with Boolean.valueOf, which returns Boolean.TRUE or Boolean.FALSE.
        return Boolean.valueOf(this.value);
    }

    private BoolValue(boolean value, @NonNull String text) {
        this.value = value;
        this.text = text;
    }

    /**
     * Both constants are created together on first use of ofValue.
     */
    private static final class InstanceHolder {
        private static final BoolValue trueValue = new BoolValue(true, "1");
        private static final BoolValue falseValue = new BoolValue(false, "0");
    }
}
