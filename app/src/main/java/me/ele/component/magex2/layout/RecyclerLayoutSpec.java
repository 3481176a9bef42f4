/*
 * Reports LayoutType.RECYCLER_VIEW and holds public recyclerView, header, footer and overlay
 * fields for a list-based page. Code outside this class assigns and reads them directly. Nothing
 * here creates, checks or links them, so every field starts null until assigned.
 */
package me.ele.component.magex2.layout;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RecyclerLayoutSpec implements LayoutTypeProvider {
    private static transient IpChange $ipChange;
    public RecyclerView recyclerView;
    public LinearLayout header;
    public LinearLayout footer;
    /**
     * FrameLayout slot that this spec and TabLayoutSpec have and LinearLayoutSpec lacks.
     */
    public FrameLayout overlay;

    @Override
    public LayoutType getLayoutType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50240")) {
            return (LayoutType) change.ipc$dispatch("50240", new Object[]{this});
        }
        return LayoutType.RECYCLER_VIEW;
    }
}
