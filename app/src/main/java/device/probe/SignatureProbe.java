package device.probe;

import android.content.Context;
import android.content.pm.Signature;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class SignatureProbe extends ProviderRegistry.Provider {
    private static transient IpChange $ipChange;

    SignatureProbe() {
    }

    @Override
    public final Object doCall(long value, String str, Object obj) throws Throwable {
        if (!AndroidInstantRuntime.support($ipChange, "")) {
            Context context = AppContextHolder.getInstance().getContext();
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures;
            if (signatures == null || signatures.length <= 0) {
                return null;
            }
            return signatures[0].toByteArray();
        }
        return $ipChange.ipc$dispatch("", new Object[]{this, new Long(value), str, obj});
    }
}
