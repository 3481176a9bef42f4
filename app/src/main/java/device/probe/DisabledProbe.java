package device.probe;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class DisabledProbe extends ProviderRegistry.Provider {
    private static transient IpChange $ipChange;

    DisabledProbe() {
    }

    @Override
    protected final Object doCall(long value, String str, Object obj) throws Throwable {
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return $ipChange.ipc$dispatch("", new Object[]{this, new Long(value), str, obj});
        }
        return Boolean.FALSE;
    }
}
