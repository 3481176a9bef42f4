/*
 * A BaseFrame built with isPlay set to false. Its onCreateView does nothing with the stub unless
 * the $ipChange hook supports the call, in which case the call is forwarded to the hook.
 */
package com.taobao.alilive.aliliveframework.frame;

import android.content.Context;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FrameManager extends BaseFrame {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-147837147);
    }

    public FrameManager(Context context) {
        super(context, false);
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91145")) {
            ipChange.ipc$dispatch("91145", new Object[]{this, viewStub});
        }
    }
}
