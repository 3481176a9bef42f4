/*
 * Field-less IDelegateData for a load-more entry, whose uniqueKey hands the call to the static
 * $ipChange handler when it supports the key and otherwise returns null.
 */
package me.ele.warlock.o2olifecircle.mist.delegatedata;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.block.IDelegateData;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LifeLoadMoreData implements IDelegateData {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(300270858);
        ReportUtil.addClassCallTime(1554256810);
    }

    @Override
    public String uniqueKey() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "41916")) {
            return (String) ipChange$.ipc$dispatch("41916", new Object[]{this});
        }
        return null;
    }
}
