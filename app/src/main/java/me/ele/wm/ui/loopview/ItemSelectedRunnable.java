/*
 * Delivers the loop view's currently selected item to its onItemSelectedListener whenever run; as
 * a Runnable it can be handed to a thread or handler instead of being called directly.
 */
package me.ele.wm.ui.loopview;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class ItemSelectedRunnable implements Runnable {
    private static transient IpChange $ipChange;
    final LoopView loopView;

    ItemSelectedRunnable(LoopView loopView2) {
        this.loopView = loopView2;
    }

    @Override
    public final void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30961")) {
            ipChange.ipc$dispatch("30961", new Object[]{this});
        } else {
            this.loopView.onItemSelectedListener.onItemSelected(this.loopView.getSelectedItem());
        }
    }
}
