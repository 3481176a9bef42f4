/*
 * Immutable pair of an inner flag and an optional DomainConfig. DEFAULT_CONFIG, with inner set and
 * the default domains, is what UploadReceiptMtop.upload passes to MtopHelper.request.
 */
package me.ele.scan.biz.mtop.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class EnvConfig {
    private static transient IpChange $ipChange;
    public static final EnvConfig DEFAULT_CONFIG = new EnvConfig(true, DomainConfig.DEFAULT_DOMAINS);

    public final boolean inner;
    /**
     * May be null; toString then prints "domain: null".
     */
    @Nullable
    public final DomainConfig domain;

    public EnvConfig(boolean inner, @Nullable DomainConfig domain) {
        this.inner = inner;
        this.domain = domain;
    }

    @NonNull
    @Override
    public String toString() {
        IpChange $ipChange1 = EnvConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange1, "134000")) {
            return (java.lang.String) $ipChange1.ipc$dispatch("134000", new Object[]{this});
        }

        return "{inner: " + inner + ", domain: " + domain + "}";
    }
}
