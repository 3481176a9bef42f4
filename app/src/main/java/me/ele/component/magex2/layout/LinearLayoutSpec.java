/*
 * Reports LayoutType.LINEAR_LAYOUT and holds public container, header and footer LinearLayout
 * slots. Code outside this class fills and reads them directly; nothing here creates or checks
 * them, so each starts null.
 */
package me.ele.component.magex2.layout;

import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LinearLayoutSpec implements LayoutTypeProvider {
    private static transient IpChange $ipChange;
    public LinearLayout container;
    public LinearLayout header;
    public LinearLayout footer;

    @Override
    public LayoutType getLayoutType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50115")) {
            return (LayoutType) change.ipc$dispatch("50115", new Object[]{this});
        }
        return LayoutType.LINEAR_LAYOUT;
    }
}
