/*
 * Live-stream H5 component with no behaviour of its own: init, renderView and destroy each run the
 * DWComponent version unless the shared patch hook takes the call first.
 */
package com.taobao.alilive.interactive.component.h5;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.interactive.component.DWComponent;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 直播H5组件
 */
public class DWLiveH5Component extends DWComponent {
    /**
     * Static, so one hook serves every instance; each method reads it afresh on every call.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once at class load, reporting the class to ReportUtil under a fixed key.
        ReportUtil.addClassCallTime(-896436730);
    }

    public DWLiveH5Component(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        IpChange change = $ipChange;
        // A supported hook gets this as its only argument, and the early return skips super.init.
        if (AndroidInstantRuntime.support(change, "142169")) {
            change.ipc$dispatch("142169", new Object[]{this});
            return;
        }
        super.init();
    }

    @Override
    public void renderView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142176")) {
            change.ipc$dispatch("142176", new Object[]{this});
            return;
        }
        super.renderView();
    }

    @Override
    public void destroy() {
        IpChange change = $ipChange;
        // The same check applies here, so a supported hook replaces the superclass teardown.
        if (AndroidInstantRuntime.support(change, "142151")) {
            change.ipc$dispatch("142151", new Object[]{this});
            return;
        }
        super.destroy();
    }
}
