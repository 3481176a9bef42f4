package device.probe;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class PlatformProbe extends ProviderRegistry.Provider {
    private static transient IpChange $ipChange;

    PlatformProbe() {
    }

    @Override
    public final Object doCall(long value, String str, Object obj) throws Throwable {
        if (!AndroidInstantRuntime.support($ipChange, "")) {
            return SystemInfoCollector.collect(AppContextHolder.getInstance().getContext());
        }
        return $ipChange.ipc$dispatch("", new Object[]{this, new Long(value), str, obj});
    }
}
