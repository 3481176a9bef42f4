/*
 * Error-view data holding a title and a subtitle; as an IDelegateData its uniqueKey returns null
 * unless the static $ipChange handler supports the key, in which case the handler's result is
 * returned.
 */
package me.ele.warlock.o2olifecircle.mist.delegatedata;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.block.IDelegateData;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DeliciousErrorViewData implements IDelegateData {
    private static transient IpChange $ipChange;
    public String title;
    public String subTitle;

    static {
        ReportUtil.addClassCallTime(-485739529);
        ReportUtil.addClassCallTime(1554256810);
    }

    @Override
    public String uniqueKey() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "41913")) {
            return (String) ipChange$.ipc$dispatch("41913", new Object[]{this});
        }
        // Every instance reports a null key, so the key cannot tell two error items apart.
        return null;
    }
}
