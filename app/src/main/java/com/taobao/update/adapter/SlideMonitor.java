/*
 * Declares a two-method reporting interface for download and use outcomes, each taking a success
 * flag and an info string. It also holds DiscardMonitor, an implementation whose bodies only run
 * the dispatch check and otherwise drop every report.
 */
package com.taobao.update.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public interface SlideMonitor<T> {

    void commitDownload(boolean success, String info);

    void commitUse(boolean success, String info);

    /**
     * Usable wherever a SlideMonitor is required but nothing should be recorded.
     */
    public static class DiscardMonitor implements SlideMonitor<Object> {
        private static transient IpChange $ipChange;

        @Override
        public void commitDownload(boolean success, String info) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "155158")) {
                change.ipc$dispatch("155158", new Object[]{this, success, info});
            }
        }

        @Override
        public void commitUse(boolean success, String info) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "155163")) {
                change.ipc$dispatch("155163", new Object[]{this, success, info});
            }
        }
    }
}
