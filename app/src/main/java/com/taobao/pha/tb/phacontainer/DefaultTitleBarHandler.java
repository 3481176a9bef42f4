/*
 * Implements the PHA title bar interface and click listener with no behaviour of its own:
 * updateTitleBar and onClick do nothing beyond the IpChange check, and destroy only clears the
 * stored page reference.
 */
package com.taobao.pha.tb.phacontainer;

import android.app.Activity;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.pha.core.phacontainer.ITitleBar;
import com.taobao.pha.core.phacontainer.PHAContainerModel;

public class DefaultTitleBarHandler implements View.OnClickListener, ITitleBar {
    /**
     * Each method first offers its id string to AndroidInstantRuntime and, when supported,
     * forwards its arguments to ipc$dispatch and returns.
     */
    private static transient IpChange $ipChange;
    private PHAContainerModel.Page mPageWindow;

    static {
        ReportUtil.addClassCallTime(-1541895875);
        ReportUtil.addClassCallTime(-1531336156);
        ReportUtil.addClassCallTime(-1201612728);
    }
    
    @Override
    public void updateTitleBar(Activity activity, PHAContainerModel.Page pageWindow) {
        if (AndroidInstantRuntime.support($ipChange, "107648")) {
            $ipChange.ipc$dispatch("107648", new Object[]{this, activity, pageWindow});
            return;
        }
    }
    
    @Override
    public void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "107641")) {
            $ipChange.ipc$dispatch("107641", new Object[]{this});
            return;
        }
        // Clearing the page reference on destroy stops this handler from holding the page model.
        this.mPageWindow = null;
    }
    
    @Override
    public void onClick(final View view) {
        if (AndroidInstantRuntime.support($ipChange, "107644")) {
            $ipChange.ipc$dispatch("107644", new Object[]{this, view});
            return;
        }
    }
}
