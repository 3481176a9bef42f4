/*
 * Handler that answers a dispatched call with ProbeInfo.read applied to the shared application
 * context; the id, method name and arguments only matter when the $ipChange hook takes the call.
 */
package device.probe;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class ProbeTask extends CallDispatcher.Handler {
    private static transient IpChange $ipChange;
    ProbeTask() {
    }

    @Override
    public final Object doCall(long dstId, String methodName, Object args) throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return ipChange.ipc$dispatch("", new Object[]{this, dstId, methodName, args});
        }
        return ProbeInfo.read(AppContextHolder.getInstance().getContext());
    }
}
