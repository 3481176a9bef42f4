/*
 * Top of the node tree, whose children are Page2 pages. It also holds a separate package-private
 * list of Section objects.
 */
package me.ele.android.agent.core.node;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

import me.ele.android.agent.core.recyclerview.CellListViewHolder;

public class Root extends NodeList2<Page2> {

    private static transient IpChange $ipChange;
    /**
     * Kept apart from the Page2 children in items; nothing here links its contents to those pages.
     */
    ArrayList<Section> sections = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(839498142);
    }

    public void bindViewHolder(@NonNull CellListViewHolder holder, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "120118")) {
            change.ipc$dispatch("120118", new Object[]{this, holder, position});
        }
    }
}
