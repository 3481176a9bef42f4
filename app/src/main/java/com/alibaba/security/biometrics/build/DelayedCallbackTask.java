/*
 * Runnable holding a FaceSoundPlayer and a result code, both fixed at construction; run passes the
 * code to the player's playWithCallback with null as the second argument.
 */
package com.alibaba.security.biometrics.build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 以给定的结果码调用播放器的Runnable
 *
 */
public class DelayedCallbackTask implements Runnable {

    private static transient IpChange $ipChange;

    public final int resultCode;

    public final FaceSoundPlayer owner;

    static {
        ReportUtil.addClassCallTime(-974092743);
        ReportUtil.addClassCallTime(-1390502639);
    }

    public DelayedCallbackTask(FaceSoundPlayer owner, int resultCode) {
        this.owner = owner;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185538")) {
            change.ipc$dispatch("185538", new Object[]{this});
            return;
        }
        // The body is the same as CallbackTask's run; running this task again calls
        // playWithCallback again with the same code.
        owner.playWithCallback(resultCode, null);
    }

}
