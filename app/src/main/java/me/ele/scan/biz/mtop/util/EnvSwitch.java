/*
 * Immutable pair of an inner flag and a nullable DomainConfig, with a shared DEFAULT instance and
 * a toString that prints both, showing "null" when no domain is set.
 */
package me.ele.scan.biz.mtop.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EnvSwitch {
    public static final EnvSwitch DEFAULT = new EnvSwitch(true, DomainConfig.DEFAULT_DOMAINS);

    public final boolean inner;
    @Nullable
    public final DomainConfig domain;

    /**
     * domain may be null. DEFAULT sets inner to true and uses DomainConfig.DEFAULT_DOMAINS.
     */
    public EnvSwitch(boolean inner, @Nullable DomainConfig domain) {
        this.inner = inner;
        this.domain = domain;
    }

    @Override
    @NonNull
    public String toString() {
        return "{inner: " + inner + ", domain: " + domain + "}";
    }
}
