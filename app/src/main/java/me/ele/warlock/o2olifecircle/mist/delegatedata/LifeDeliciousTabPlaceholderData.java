/*
 * Field-less IDelegateData marking a placeholder entry; uniqueKey returns null unless the static
 * $ipChange handler supports its key and supplies the value.
 */
package me.ele.warlock.o2olifecircle.mist.delegatedata;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.block.IDelegateData;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LifeDeliciousTabPlaceholderData implements IDelegateData {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2049865068);
        ReportUtil.addClassCallTime(1554256810);
    }

    @Override
    public String uniqueKey() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "41917")) {
            return (String) ipChange$.ipc$dispatch("41917", new Object[]{this});
        }
        return null;
    }
}
