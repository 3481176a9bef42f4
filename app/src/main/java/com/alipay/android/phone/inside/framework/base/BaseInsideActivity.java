/*
 * Gives Activity subclasses an onCreate that can be redirected: when the static $ipChange hook is
 * set, the call goes to its ipc$dispatch instead, otherwise the platform onCreate runs and a debug
 * line is logged. ipc$super lets the hook reach the superclass onCreate through a private bridge.
 */
package com.alipay.android.phone.inside.framework.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BaseInsideActivity extends Activity {
    /**
     * Static hook shared by all instances; while it is null the built-in method bodies run.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1757806962);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        // The instanceof test doubles as the null check, so an unset hook falls through to the
        // normal body.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        Log.d("inside", "BaseInsideActivity::onCreate");
    }

    // Entry point used by the instant-reload runtime to reach superclass methods
    public static Object ipc$super(BaseInsideActivity activity, String methodName, Object... args) throws InstantReloadException {
        // Dispatch uses only the name's hash code, and a name matching no case throws
        // InstantReloadException.
        switch (methodName.hashCode()) {
            case -641568046:
                activity.super$onCreate((Bundle) args[0]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/alipay/android/phone/inside/framework/base/BaseInsideActivity"));
        }
    }

    /**
     * Exists because the static ipc$super cannot call super directly, so it calls this instance
     * method.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
