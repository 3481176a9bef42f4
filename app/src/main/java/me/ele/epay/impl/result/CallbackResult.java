/*
 * Carries a CashierCallback as a result that is flagged intermediate or not, and prints both
 * fields as {intermediate: true, callback: ...}.
 */
package me.ele.epay.impl.result;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.api.CashierCallback;

public final class CallbackResult extends IntermediateResult {
    private static transient IpChange $ipChange;
    /**
     * Marked non-null and set once in the constructor.
     */
    @NonNull
    public final CashierCallback callback;

    public CallbackResult(boolean intermediate, @NonNull CashierCallback callback) {
        super(intermediate);
        this.callback = callback;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33888")) {
            return (String) change.ipc$dispatch("33888", new Object[]{this});
        }
        return "{" + "intermediate: " + intermediate + ", callback: " + callback + "}";
    }
}
