/*
 * Holds the RecyclerView that a Magex engine host works with. The engine passed at construction
 * goes to the inherited host, and the list view can be replaced later.
 */
package me.ele.newretail.order.ui.detail.page;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.MagexEngine;

public class DetailPageView extends DefaultMagexHost {
    /**
     * When this dispatcher is set and supports a method's key, that method hands its call to it
     * and skips its own body. Each method below checks it first.
     */
    private static transient IpChange $ipChange;
    private RecyclerView recyclerView;

    static {
        ReportUtil.addClassCallTime(-1706379204);
    }

    public DetailPageView(MagexEngine engine, RecyclerView recyclerView) {
        // The engine is stored through the inherited setter before the view is kept, so the host
        // is tied to its engine from construction.
        setEngine(engine);
        this.recyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15905")) {
            return (RecyclerView) ipChange.ipc$dispatch("15905", new Object[]{this});
        }
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15910")) {
            ipChange.ipc$dispatch("15910", new Object[]{this, recyclerView});
            return;
        }
        // The view is replaced with no check. A null is stored as given and returned by later
        // getRecyclerView calls.
        this.recyclerView = recyclerView;
    }

}
