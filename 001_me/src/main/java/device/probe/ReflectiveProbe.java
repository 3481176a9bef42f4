package device.probe;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public final class ReflectiveProbe extends ProviderRegistry.Provider {

    private static transient IpChange $ipChange;

    ReflectiveProbe() {
    }

    @Override
    public final Object doCall(long value, String str, Object obj) throws Throwable {
        if (!AndroidInstantRuntime.support($ipChange, "")) {
            Context context = AppContextHolder.getInstance().getContext();
            double d = 0.0d;
            try {
                Class<?> cls = Class.forName(new String(StringDecoder.decode((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}))));
                Object instance = cls.getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
                Method declaredMethod = cls.getDeclaredMethod(new String(StringDecoder.decode((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}))), new Class[]{String.class});
                declaredMethod.setAccessible(true);
                d = ((Double) PrivacyApi.invoke(declaredMethod, instance, new Object[]{new String(StringDecoder.decode((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{})))})).doubleValue();
            } catch (Throwable ignored) {
            }
            return Integer.toString((int) d);
        }
        return $ipChange.ipc$dispatch("", new Object[]{this, new Long(value), str, obj});
    }
}
