/*
 * No-more-data entry carrying an optional tip message, with a uniqueKey that returns null unless
 * the static $ipChange handler supports the key and answers instead.
 */
package me.ele.warlock.o2olifecircle.mist.delegatedata;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.block.IDelegateData;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LifeNoMoreData implements IDelegateData {
    private static transient IpChange $ipChange;
    public String tipMessage;

    static {
        ReportUtil.addClassCallTime(965613605);
        ReportUtil.addClassCallTime(1554256810);
    }

    public LifeNoMoreData() {
    }

    /**
     * Stores the message as given, null included; the no-argument constructor leaves it null.
     */
    public LifeNoMoreData(String tipMessage) {
        this.tipMessage = tipMessage;
    }

    @Override
    public String uniqueKey() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "41855")) {
            return (String) ipChange$.ipc$dispatch("41855", new Object[]{this});
        }
        return null;
    }
}
