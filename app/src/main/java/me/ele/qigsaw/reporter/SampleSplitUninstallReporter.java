/*
 * Passes each successful split uninstall, with its split names and cost, to the default reporter,
 * unless the instant runtime supports a replacement, which then handles the call instead.
 */
package me.ele.qigsaw.reporter;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.iqiyi.android.qigsaw.core.splitreport.DefaultSplitUninstallReporter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SampleSplitUninstallReporter extends DefaultSplitUninstallReporter {

    /**
     * Stays null unless the instant runtime sets it.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-309185516);
    }

    public SampleSplitUninstallReporter(Context context) {
        super(context);
    }

    @Override
    public void onSplitUninstallOK(List<String> splitNames, long cost) {
        if (!AndroidInstantRuntime.support($ipChange, "722493253")) {
            super.onSplitUninstallOK(splitNames, cost);
        } else {
            // The receiver goes first in the argument array, and cost is boxed as a Long.
            $ipChange.ipc$dispatch("722493253", new Object[]{this, splitNames, Long.valueOf(cost)});
        }
    }
}
