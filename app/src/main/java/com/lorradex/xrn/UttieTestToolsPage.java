/*
 * A BaseToolPage titled Uttie调试 that records whether it is attached to a window: the attach and
 * detach overrides call the superclass and then set attachedToWindow. Each of its three methods
 * first offers the call to the IpChange dispatcher.
 */
package com.lorradex.xrn;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.zs.VersionInfo;

/**
 * Uttie调试 页面
 */
@VersionInfo(value = {0, 1, 1614, 1939})
public class UttieTestToolsPage extends BaseToolPage {
    private static transient IpChange $ipChange;

    // Starts false and becomes true between onAttachedToWindow and onDetachedFromWindow; being
    // public, other code can also read or overwrite it.
    public boolean attachedToWindow;

    @Override
    public void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211944")) {
            change.ipc$dispatch("211944", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        attachedToWindow = false;
    }

    @Override
    public void onAttachedToWindow() {
        IpChange change = $ipChange;
        // If support accepts the key, the dispatcher handles the call and returns early, so
        // neither super nor the flag update runs.
        if (AndroidInstantRuntime.support(change, "211935")) {
            change.ipc$dispatch("211935", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    public String getPageTitle() {
        IpChange change = $ipChange;
        // A dispatcher result replaces the fixed title.
        if (AndroidInstantRuntime.support(change, "211919")) {
            return (String) change.ipc$dispatch("211919", new Object[]{this});
        }
        return "Uttie调试";
    }
}
