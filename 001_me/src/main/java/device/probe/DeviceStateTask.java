/*
 * Handler that answers a dispatched call with a snapshot from the DeviceMonitor instance bound to
 * the shared application context; the id, method name and arguments only reach the $ipChange hook.
 */
package device.probe;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class DeviceStateTask extends CallDispatcher.Handler {
    private static transient IpChange $ipChange;
    DeviceStateTask() {
    }

    @Override
    public final Object doCall(long dstId, String methodName, Object args) throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return ipChange.ipc$dispatch("", new Object[]{this, dstId, methodName, args});
        }
        return DeviceMonitor.getInstance(AppContextHolder.getInstance().getContext()).snapshot();
    }
}
