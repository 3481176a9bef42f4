/*
 * Forwards execute calls to a runtime-installed IpChange handler when one supports them, and
 * otherwise returns false.
 */
package com.lorradex.component;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.base.BaseHelper;

@VersionInfo(value = {0, 1, 694, 67})
public class OverlayHelper extends BaseHelper {
    // hot-patch hook, looked up by name at runtime
    private static transient IpChange $ipChange;

    public OverlayHelper(Context context) {
        super(context);
    }

    @Override
    public boolean execute(Object... args) {
        IpChange change = $ipChange;
        // The call is redirected only when the runtime supports this key, passing this instance
        // and the raw args.
        if (AndroidInstantRuntime.support(change, "223418")) {
            return (Boolean) change.ipc$dispatch("223418", new Object[]{this, args});
        }
        // With no supporting handler, execute does nothing and reports false.
        return false;
    }
}
