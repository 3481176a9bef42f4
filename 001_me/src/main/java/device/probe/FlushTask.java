/*
 * Handler that makes the DeviceMonitor bound to the shared application context refresh itself,
 * returning no value to the dispatcher.
 */
package device.probe;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class FlushTask extends CallDispatcher.Handler {
    private static transient IpChange $ipChange;
    FlushTask() {
    }

    @Override
    public final Object doCall(long dstId, String methodName, Object args) throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return ipChange.ipc$dispatch("", new Object[]{this, dstId, methodName, args});
        }
        Context context = AppContextHolder.getInstance().getContext();

        // Runs only for its side effect, so doCall returns null unless the $ipChange hook answers
        // first.
        DeviceMonitor.getInstance(context).update();
        return null;
    }
}
