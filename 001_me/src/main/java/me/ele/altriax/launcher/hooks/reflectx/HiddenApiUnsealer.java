/*
 * Lifts hidden-API restrictions for the process at most once. It obtains the VMRuntime instance
 * reflectively, then calls its setHiddenApiExemptions with the prefix "L", which every class type
 * descriptor starts with, so all hidden members are exempted.
 */
package me.ele.altriax.launcher.hooks.reflectx;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import p.r.o.x.y.PrivacyApi;

public class HiddenApiUnsealer {

    private static final AtomicBoolean unsealed = new AtomicBoolean(false);

    public static void unseal() throws Exception {

        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"150908")){
            ipChange.ipc$dispatch("150908",new Object[]{});
            return;
        }

        // The flag is set before any reflection runs, so concurrent or repeated callers return at
        // once and a failed attempt is not retried.
        if (!unsealed.compareAndSet(false, true)) {
            // Already unsealed.
            return;
        }


        Method forName = ReflectHelper.findDeclaredMethod(Class.forName("dalvik.system.VMRuntime"), "getRuntime");
        forName.setAccessible(true);
        // The receiver is null because getRuntime is static.
        Object vmRun = PrivacyApi.invoke(forName, null);


        Class<?> clazz = vmRun.getClass();
        Method getMethod = ReflectHelper.findDeclaredMethod(clazz, "setHiddenApiExemptions", String[].class);
        getMethod.setAccessible(true);
        PrivacyApi.invoke(getMethod, vmRun, new Object[]{new String[]{"L"}});
    }
    private static transient IpChange $ipChange;
}
