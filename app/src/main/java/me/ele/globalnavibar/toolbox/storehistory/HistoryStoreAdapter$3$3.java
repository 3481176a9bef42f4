/*
 * Runs on the main thread after a business error and drops the whole store list, so getItemCount
 * returns 0 and no stores are shown.
 */
package me.ele.globalnavibar.toolbox.storehistory;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class HistoryStoreAdapter$3$3 implements Runnable {
    private static transient IpChange $ipChange;
    final HistoryStoreAdapter$3 outer;

    HistoryStoreAdapter$3$3(HistoryStoreAdapter$3 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99030")) {
            ipChange.ipc$dispatch("99030", new Object[]{this});
            return;
        }
        outer.adapter.stores = null;
        outer.adapter.notifyDataSetChanged();
    }
}
