/*
 * Handler that reports whether the SIM is ready: it fetches a TelephonyManager from the
 * application context and returns Boolean.TRUE only when getSimState gives 5, otherwise
 * Boolean.FALSE.
 */
package device.probe;

import android.telephony.TelephonyManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class SimStateChecker extends CallDispatcher.Handler {
    private static transient IpChange $ipChange;
    SimStateChecker() {
    }

    @Override
    public final Object doCall(long dstId, String methodName, Object args) throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return ipChange.ipc$dispatch("", new Object[]{this, dstId, methodName, args});
        }
        // The system service is looked up by a name from pgla.a; a null service skips the state
        // check and falls through to FALSE rather than throwing.
        TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.getInstance().getContext().getApplicationContext()
                .getSystemService((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
        // 5: SIM_STATE_READY
        if (telephonyManager != null && telephonyManager.getSimState() == 5) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
