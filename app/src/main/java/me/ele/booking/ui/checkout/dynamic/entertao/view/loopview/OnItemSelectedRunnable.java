/*
 * When run, reports the LoopView's current selection to its listener. getSelectedItem is read at
 * run time, not at construction.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.view.loopview;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class OnItemSelectedRunnable implements Runnable {

    private static transient IpChange $ipChange;
    final LoopView loopView;

    OnItemSelectedRunnable(LoopView loopview) {
        this.loopView = loopview;
    }

    @Override
    public final void run() {
        if (AndroidInstantRuntime.support($ipChange, "30266")) {
            $ipChange.ipc$dispatch("30266", new Object[]{this});
            return;
        }
        // The listener field is read directly, so it must be set before this runs;
        // LoopViewAddonNode sets one in createView.
        loopView.onItemSelectedListener.onItemSelected(loopView.getSelectedItem());
    }

}
