/*
 * Describes a RecyclerView-based layout: getLayoutType returns RECYCLER_VIEW. The container,
 * recyclerView, header and footer fields hold views that remain null until another class assigns
 * them, since nothing here creates them.
 */
package me.ele.component.magex2.layout2;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex2.layout.LayoutType;
import me.ele.component.magex2.layout.LayoutTypeProvider;

public class RecyclerLayoutProvider implements LayoutTypeProvider {
    private static transient IpChange $ipChange;
    public FrameLayout container;
    public LinearLayout footer;
    public LinearLayout header;
    public RecyclerView recyclerView;

    static {
        ReportUtil.addClassCallTime(602568499);
        ReportUtil.addClassCallTime(-85416718);
    }

    @Override // me.ele.component.magex2.layout.LayoutTypeProvider
    public LayoutType getLayoutType() {
        IpChange ipChange = $ipChange;
        // A patch registered for this key can replace the returned type.
        return AndroidInstantRuntime.support(ipChange, "50163") ? (LayoutType) ipChange.ipc$dispatch("50163", new Object[]{this}) : LayoutType.RECYCLER_VIEW;
    }
}
