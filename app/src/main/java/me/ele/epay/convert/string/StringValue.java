/*
 * Wraps one string as an AbstractConfigValue whose display form and value are that same string. It
 * is created only through of(). Each getter first returns the $ipChange dispatch result when that
 * hook supports the getter's id, and otherwise returns the stored field.
 */
package me.ele.epay.convert.string;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.epay.config.AbstractConfigValue;

public final class StringValue extends AbstractConfigValue {
    private static transient IpChange $ipChange;
    @NonNull
    private final String value;

    static {
        ReportUtil.addClassCallTime(2087627681);
    }

    /**
     * Each call makes a new instance, so equal strings do not share one.
     */
    public static StringValue of(@NonNull final String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44164")) {
            return (StringValue) ipChange.ipc$dispatch("44164", new Object[]{value});
        }
        return new StringValue(value);
    }

    @Override
    @NonNull
    public String getDisplay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44174")) {
            return (String) ipChange.ipc$dispatch("44174", new Object[]{this});
        }
        return value;
    }

    @Override
    @NonNull
    public Object getValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44194")) {
            return (Object) ipChange.ipc$dispatch("44194", new Object[]{this});
        }
        // Returns the same reference as getDisplay, typed as Object.
        return value;
    }

    private StringValue(@NonNull final String value) {
        this.value = value;
    }
}
