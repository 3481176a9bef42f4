/*
 * Reports LayoutType.TAB_VIEW_PAGER and holds public header, appBar, footer and overlay fields.
 * Unlike the linear and recycler specs, it has no field for the main content view. The fields
 * start null and are assigned and read by code outside this class.
 */
package me.ele.component.magex2.layout;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.appbar.AppBarLayout;

public class TabLayoutSpec implements LayoutTypeProvider {
    private static transient IpChange $ipChange;
    public LinearLayout header;
    /**
     * Material AppBarLayout slot, the only field of this type among the three layout specs.
     */
    public AppBarLayout appBar;
    public LinearLayout footer;
    public FrameLayout overlay;

    @Override
    public LayoutType getLayoutType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50114")) {
            return (LayoutType) change.ipc$dispatch("50114", new Object[]{this});
        }
        return LayoutType.TAB_VIEW_PAGER;
    }
}
