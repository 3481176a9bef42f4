/*
 * A plain Activity subclass with no overrides. Its only additions are the patch hook field, a
 * class-load registration call and a bridge that accepts no names.
 */
package com.alibaba.security.realidentity.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RPBaseActivity extends Activity {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1745889945);
    }

    /**
     * Any name passed here throws InstantReloadException, since no superclass method is exposed to
     * the hook.
     */
    public static Object ipc$super(RPBaseActivity activity, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "com/alibaba/security/realidentity/activity/RPBaseActivity"));
    }
}
