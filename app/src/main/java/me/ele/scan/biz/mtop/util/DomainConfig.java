/*
 * Immutable value object grouping three host names, one each for the daily, pre and online
 * environments. DEFAULT_DOMAINS is the set that EnvConfig.DEFAULT_CONFIG uses.
 */
package me.ele.scan.biz.mtop.util;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DomainConfig {
    private static transient IpChange $ipChange;
    /**
     * Shared default set. The constructor stores the three strings as given without checking them.
     */
    public static final DomainConfig DEFAULT_DOMAINS = new DomainConfig(
            "daily.api.example",
            "pre.api.example",
            "api.example");

    @NonNull
    public final String daily;

    @NonNull
    public final String pre;

    @NonNull
    public final String online;

    public DomainConfig(@NonNull String daily, @NonNull String pre, @NonNull String online) {
        this.daily = daily;
        this.pre = pre;
        this.online = online;
    }

    @Override
    @NonNull
    public String toString() {
        IpChange $ipChange1 = DomainConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange1, "133947")) {
            return (java.lang.String) $ipChange1.ipc$dispatch("133947", new Object[]{this});
        }

        // Prints all three hosts in a brace-delimited form, in daily, pre, online order.
        return "{daily: " + daily + ", pre: " + pre + ", online: " + online + "}";
    }
}
