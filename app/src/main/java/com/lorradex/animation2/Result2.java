/*
 * Carries either a value or an error from an operation, and each constructor fills one field and
 * leaves the other null. Equality treats two results as equal when their values are equal, or when
 * both hold errors whose toString texts match.
 */
package com.lorradex.animation2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.util.Arrays;

@VersionInfo(value = {0, 1, 292, 149})
public final class Result2<V> {
    private static transient IpChange $ipChange;
    public final V value;
    public final Throwable error;

    public Result2(V value) {
        this.value = value;
        this.error = null;
    }

    public Result2(Throwable error) {
        this.error = error;
        this.value = null;
    }

    public V getValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228365")) {
            return (V) change.ipc$dispatch("228365", new Object[]{this});
        }
        return value;
    }

    public Throwable getError() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228364")) {
            return (Throwable) change.ipc$dispatch("228364", new Object[]{this});
        }
        return error;
    }

    @Override
    public boolean equals(Object other) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228359")) {
            return (Boolean) change.ipc$dispatch("228359", new Object[]{this, other});
        }
        if (this == other) return true;
        if (!(other instanceof Result2)) return false;
        Result2<?> otherResult = (Result2<?>) other;
        // A null value never matches here, so results with null values can only be equal through
        // their errors.
        if (getValue() != null && getValue().equals(otherResult.getValue())) {
            return true;
        }
        if (getError() != null && otherResult.getError() != null) {
            // Throwable.toString gives the class name and message, so two separate exceptions of
            // the same type and message compare equal.
            return getError().toString().equals(otherResult.getError().toString());
        }
        return false;
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228361")) {
            return (Integer) change.ipc$dispatch("228361", new Object[]{this});
        }
        // Hashes value and error together, and either may be null.
        return Arrays.hashCode(new Object[]{getValue(), getError()});
    }
}
