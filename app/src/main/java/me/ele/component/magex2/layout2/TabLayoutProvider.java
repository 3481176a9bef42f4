/*
 * Describes a tabbed pager layout: getLayoutType returns TAB_VIEW_PAGER. The appBar, header,
 * footer and container fields are public view slots with no initial value, filled in by whatever
 * code builds the page.
 */
package me.ele.component.magex2.layout2;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.appbar.AppBarLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex2.layout.LayoutType;
import me.ele.component.magex2.layout.LayoutTypeProvider;

public class TabLayoutProvider implements LayoutTypeProvider {
    private static transient IpChange $ipChange;
    public AppBarLayout appBar;
    public LinearLayout footer;
    public LinearLayout header;
    public FrameLayout container;

    static {
        ReportUtil.addClassCallTime(-848425224);
        ReportUtil.addClassCallTime(-85416718);
    }

    @Override // me.ele.component.magex2.layout.LayoutTypeProvider
    public LayoutType getLayoutType() {
        IpChange ipChange = $ipChange;
        // A patch registered for this key can replace the returned type.
        return AndroidInstantRuntime.support(ipChange, "50159") ? (LayoutType) ipChange.ipc$dispatch("50159", new Object[]{this}) : LayoutType.TAB_VIEW_PAGER;
    }
}
