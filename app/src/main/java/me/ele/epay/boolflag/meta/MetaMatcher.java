/*
 * Parses a string into a Boolean under a MatchConfig and serves as the Converter2 that
 * AbstractFlagEntry hands out. Configs equal to MatchConfig.defaults() share one instance, and
 * other configs get their own.
 */
package me.ele.epay.boolflag.meta;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.provider.Converter2;

public class MetaMatcher implements Converter2 {
    private static transient IpChange $ipChange;

    @NonNull
    private final MatchConfig meta;

    static MetaMatcher getDefault() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17104")) {
            return (MetaMatcher) change.ipc$dispatch("17104", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    public static MetaMatcher of(@NonNull MatchConfig meta) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17111")) {
            return (MetaMatcher) change.ipc$dispatch("17111", new Object[]{meta});
        }
        // Equality with the defaults, not identity, decides whether the shared instance is used.
        if (MatchConfig.defaults().equals(meta)) {
            return InstanceHolder.instance;
        }
        return new MetaMatcher(meta);
    }

    @Nullable
    public Boolean matches(@NonNull String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17093")) {
            return (Boolean) change.ipc$dispatch("17093", new Object[]{this, value});
        }
        // Only the preferred side of each pair is compared: trueString when truePreferred is set,
        // otherwise falseString. The other side of each pair is ignored.
        for (StringPair pair : meta.strings) {
            String compare = meta.truePreferred ? pair.trueString : pair.falseString;
            // Example: with truePreferred true, caseSensitive false and a pair whose trueString is
            // "on", input "ON" returns true, while "off" and "x" both return false.
            if (meta.caseSensitive) {
                if (compare.equals(value)) {
                    return meta.truePreferred;
                }
            } else if (compare.equalsIgnoreCase(value)) {
                return meta.truePreferred;
            }
        }
        // When nothing matches, including when the strings array is empty, the opposite of
        // truePreferred is returned, so the result is never null.
        return !meta.truePreferred;
    }

    private MetaMatcher(@NonNull MatchConfig meta) {
        this.meta = meta;
    }

    @Override
    @NonNull
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17123")) {
            return (String) change.ipc$dispatch("17123", new Object[]{this});
        }
        return "{meta: " + this.meta + '}';
    }

    @Override
    @Nullable
    public Object convert(@NonNull Object o) {
        // Casts the argument to String, so a non-String argument throws ClassCastException. Unlike
        // the other methods, it has no hook check.
        return matches((String) o);
    }

    private static final class InstanceHolder {
        /**
         * The shared default instance is built on first use of getDefault or of.
         */
        private static final MetaMatcher instance = new MetaMatcher(MatchConfig.defaults());
    }
}
