/*
 * Block data holding no state: uniqueKey yields null while $ipChange is null, and otherwise the
 * key comes from the forwarded ipc$dispatch call.
 */
package me.ele.warlock.o2olifecircle.mist.delegatedata;

import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.block.IDelegateData;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LifeTitlebarData implements IDelegateData {

    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2033344918);
        ReportUtil.addClassCallTime(1554256810);
    }

    @Override
    public String uniqueKey() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? null : (String) ipChange.ipc$dispatch("87ab1eeb", new Object[]{this});
    }
}
