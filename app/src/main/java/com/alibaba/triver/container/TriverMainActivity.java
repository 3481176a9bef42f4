/*
 * A TriverActivity subclass whose only override, setTaskDescription, never calls the parent, so a
 * description passed in is not forwarded to Activity's implementation unless a hook handles it.
 * The nested TriverMainActivityTrans inherits that behaviour unchanged. Both classes register at
 * load and expose super bridges that accept no names.
 */
package com.alibaba.triver.container;

import android.app.ActivityManager;

import com.alibaba.triver.TriverActivity;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TriverMainActivity extends TriverActivity {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1101950564);
    }

    public static Object ipc$super(TriverMainActivity activity, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "com/alibaba/triver/container/TriverMainActivity"));
    }

    @Override
    public void setTaskDescription(ActivityManager.TaskDescription taskDescription) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c2e3e402", new Object[]{this, taskDescription});
        }
    }

    /**
     * This subclass adds no behaviour: it inherits the ignored setTaskDescription and only gets
     * its own hook field and registration.
     */
    public static class TriverMainActivityTrans extends TriverMainActivity {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-585391608);
        }

        public static Object ipc$super(TriverMainActivity.TriverMainActivityTrans trans, String name, Object... args)
                throws InstantReloadException {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/alibaba/triver/container/TriverMainActivity$TriverMainActivityTrans"));
        }
    }
}
