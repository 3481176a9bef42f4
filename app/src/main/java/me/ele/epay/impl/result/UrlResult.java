/*
 * Carries a result URL along with the inherited intermediate flag, and prints both as
 * {intermediate: false, resultUrl: ...}.
 */
package me.ele.epay.impl.result;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class UrlResult extends IntermediateResult {
    private static transient IpChange $ipChange;
    /**
     * Marked non-null and fixed once constructed.
     */
    @NonNull
    public final String resultUrl;

    public UrlResult(boolean intermediate, @NonNull String resultUrl) {
        super(intermediate);
        this.resultUrl = resultUrl;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33886")) {
            return (String) change.ipc$dispatch("33886", new Object[]{this});
        }
        return "{" + "intermediate: " + intermediate + ", resultUrl: " + resultUrl + "}";
    }
}
