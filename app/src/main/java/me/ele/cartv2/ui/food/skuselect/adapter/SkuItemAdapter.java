/*
 * Base class for a data source that feeds SKU rows to a SkuViewAdapter. A subclass reports how
 * many rows exist, builds a holder for a container and fills a holder for a given position.
 * SkuViewAdapter.setAdapter calls attach, which stores a back-reference that refresh later uses to
 * ask the owner to rebuild every row. recycle clears a holder's data when the owner hands it back.
 */
package me.ele.cartv2.ui.food.skuselect.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class SkuItemAdapter<VH extends SkuViewHolder> {
    private static transient IpChange $ipChange;
    /**
     * Set only by attach, and stays null until then; while it is null, refresh does nothing.
     */
    private SkuViewAdapter owner;

    static {
        ReportUtil.addClassCallTime(-1495870184);
    }

    public void attach(SkuViewAdapter adapter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11715")) {
            change.ipc$dispatch("11715", new Object[]{this, adapter});
            return;
        }
        owner = adapter;
    }

    public abstract int getCount();

    @NonNull
    public abstract VH createViewHolder(ViewGroup container);

    public abstract void bindViewHolder(VH holder, int position);

    /**
     * Called after the holder's view has been added to the container. Apart from the dispatch
     * check, the base version does nothing, so subclasses override it to adjust layout.
     */
    public void onHolderAttached(VH holder, int position, ViewGroup container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11711")) {
            change.ipc$dispatch("11711", new Object[]{this, holder, position, container});
        }
    }

    public void recycle(VH holder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11708")) {
            change.ipc$dispatch("11708", new Object[]{this, holder});
            return;
        }
        // A null holder is ignored, so recycling never throws here.
        if (holder != null) {
            holder.setData(null);
        }
    }

    public void refresh() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11706")) {
            change.ipc$dispatch("11706", new Object[]{this});
            return;
        }
        if (owner != null) {
            owner.populateViews();
        }
    }
}
