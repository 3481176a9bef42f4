/*
 * Describes a linear page layout: getLayoutType returns LINEAR_LAYOUT. The public header, content
 * and footer fields are plain holders that stay null until other code assigns them.
 */
package me.ele.component.magex2.layout2;

import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex2.layout.LayoutType;
import me.ele.component.magex2.layout.LayoutTypeProvider;

public class LinearLayoutProvider implements LayoutTypeProvider {
    private static transient IpChange $ipChange;
    public LinearLayout content;
    public LinearLayout footer;
    public LinearLayout header;

    static {
        ReportUtil.addClassCallTime(-123109602);
        ReportUtil.addClassCallTime(-85416718);
    }

    @Override // me.ele.component.magex2.layout.LayoutTypeProvider
    public LayoutType getLayoutType() {
        IpChange ipChange = $ipChange;
        // A patch registered for this key can replace the returned type.
        return AndroidInstantRuntime.support(ipChange, "50165") ? (LayoutType) ipChange.ipc$dispatch("50165", new Object[]{this}) : LayoutType.LINEAR_LAYOUT;
    }
}
