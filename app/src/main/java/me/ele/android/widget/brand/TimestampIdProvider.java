/*
 * Fallback TokenProvider that saveOrderTokens uses for brand labels without a dedicated provider;
 * getToken returns the current time in milliseconds as a decimal string, so two calls in the same
 * millisecond give the same token.
 */
package me.ele.android.widget.brand;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TimestampIdProvider implements TokenProvider {
    private static transient IpChange $ipChange;
    public static final TokenProvider INSTANCE = new TimestampIdProvider();

    @Override
    public String getToken() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93246")) {
            return (String) change.ipc$dispatch("93246", new Object[]{this});
        }
        return String.valueOf(System.currentTimeMillis());
    }
}
