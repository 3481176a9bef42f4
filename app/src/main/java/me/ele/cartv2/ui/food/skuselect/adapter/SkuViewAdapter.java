/*
 * Lays out one child view per item of a SkuItemAdapter directly inside a given ViewGroup, without
 * a list widget. setAdapter links the item adapter back to this class, empties the holder pool and
 * rebuilds. populateViews first recycles every current holder. Then, for each position, it takes a
 * holder from viewHolderPool, binds it, appends its view, runs the attach hook and gives the view
 * a pooled click listener. That listener reports the holder and its position to the registered
 * OnItemClickListener. The holders list, the container and both pools are shared state that every
 * rebuild rewrites.
 */
package me.ele.cartv2.ui.food.skuselect.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.cart.widget.ObjectPool;

public class SkuViewAdapter<VH extends SkuViewHolder> {
    private static transient IpChange $ipChange;
    /**
     * Holders currently shown, in position order. Emptied by each recycleHolders call and refilled
     * by populateViews.
     */
    private List<VH> holders = new ArrayList<>();
    private ViewGroup container;
    private SkuItemAdapter<VH> adapter;
    private OnItemClickListener<VH> itemClickListener;
    private ObjectPool<VH> viewHolderPool;
    private ObjectPool<ItemClickListener> clickListenerPool;

    static {
        ReportUtil.addClassCallTime(555721585);
    }

    public SkuViewAdapter(ViewGroup container) {
        this.container = container;
        // Runs in the constructor because every later path acquires from or releases into these
        // pools.
        initPools();
    }

    protected void initPools() {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime.support accepts the change object, the call goes through
        // ipc$dispatch and the body below is skipped; the same check opens each method here.
        if (AndroidInstantRuntime.support(change, "11754")) {
            change.ipc$dispatch("11754", new Object[]{this});
            return;
        }
        viewHolderPool = new ObjectPool<>(new ObjectPool.Factory2<VH>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1472499646);
                ReportUtil.addClassCallTime(1124977835);
            }

            @Override
            public VH create() {
                return createHolder();
            }

            public VH createHolder() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "11714")) {
                    return (VH) change.ipc$dispatch("11714", new Object[]{this});
                }
                // The factory reads the adapter field at creation time, so real holders can only
                // be built after setAdapter. With no adapter, the factory yields null.
                if (adapter != null) {
                    return adapter.createViewHolder(container);
                }
                return null;
            }
        });
        clickListenerPool = new ObjectPool<ItemClickListener>(new ObjectPool.Factory2() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1472499647);
                ReportUtil.addClassCallTime(1124977835);
            }

            @Override
            public Object create() {
                return createListener();
            }

            public ItemClickListener createListener() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "11696")) {
                    return (ItemClickListener) change.ipc$dispatch("11696", new Object[]{this});
                }
                // Listeners do not depend on the adapter, so the pool can always build a fresh
                // one.
                return new ItemClickListener();
            }
        });
    }

    public void setAdapter(SkuItemAdapter<VH> adapter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11768")) {
            change.ipc$dispatch("11768", new Object[]{this, adapter});
            return;
        }
        this.adapter = adapter;
        if (adapter != null) {
            // attach runs before the rebuild, so the item adapter can already call refresh from
            // its bind callbacks.
            adapter.attach(this);
        }
        // Empties the holder pool so that holders made by a previous adapter are not handed to the
        // new one by later acquires.
        clearAll();
        populateViews();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11778")) {
            change.ipc$dispatch("11778", new Object[]{this, listener});
            return;
        }
        this.itemClickListener = listener;
    }

    public List<VH> getHolders() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11748")) {
            return (List) change.ipc$dispatch("11748", new Object[]{this});
        }
        // Returns the live list rather than a copy, so callers see it change on every rebuild.
        return holders;
    }

    public void populateViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11782")) {
            change.ipc$dispatch("11782", new Object[]{this});
            return;
        }
        // Always recycles first, so calling this twice shows each item once rather than twice.
        // Example: if getCount() returns 3, positions 0, 1 and 2 each get one holder, and the
        // container ends with three children in that order.
        recycleHolders();
        if (adapter != null && adapter.getCount() > 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                VH holder = viewHolderPool.acquire();
                View view = holder.itemView;
                // A holder whose itemView is null is skipped for that position and is not added to
                // holders.
                if (view != null) {
                    // a pooled view may still be attached to its previous parent
                    ViewParent parent = view.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(view);
                    }
                    // Binding happens before addView, and onHolderAttached runs only after it, so
                    // the hook sees the view already inside container.
                    adapter.bindViewHolder(holder, i);
                    holders.add(holder);
                    container.addView(view);
                    adapter.onHolderAttached(holder, i, container);
                    // Each row gets its own listener carrying its position, so a click reports the
                    // position the row was bound with until the next rebuild.
                    ItemClickListener listener = clickListenerPool.acquire();
                    listener.bind(i, holder);
                    view.setOnClickListener(listener);
                }
            }
        }
    }

    public void recycleHolders() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11739")) {
            change.ipc$dispatch("11739", new Object[]{this});
            return;
        }
        for (VH holder : holders) {
            // Each holder goes back to the pool and is then cleared through adapter.recycle, which
            // in the base class sets its data to null. With no adapter, the data is left as it is.
            viewHolderPool.release(holder);
            if (adapter != null) {
                adapter.recycle(holder);
            }
        }
        holders.clear();
        // Removes every child of container, including views this class did not add.
        container.removeAllViews();
    }

    private void clearAll() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11743")) {
            change.ipc$dispatch("11743", new Object[]{this});
            return;
        }
        // Unlike recycleHolders, this neither touches the holders list nor calls adapter.recycle.
        viewHolderPool.clear();
        container.removeAllViews();
    }

    public class ItemClickListener implements View.OnClickListener {
        private static transient IpChange $ipChange;
        public int position;
        public VH holder;

        static {
            ReportUtil.addClassCallTime(-674802438);
            ReportUtil.addClassCallTime(-1201612728);
        }

        private ItemClickListener() {}

        /**
         * Called once per row by populateViews. The stored values stay until the listener is bound
         * again.
         */
        public void bind(int position, VH holder) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "11731")) {
                change.ipc$dispatch("11731", new Object[]{this, position, holder});
                return;
            }
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "11727")) {
                change.ipc$dispatch("11727", new Object[]{this, v});
                return;
            }
            // With no OnItemClickListener registered, clicks are ignored.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder, position);
            }
        }
    }

    public interface OnItemClickListener<T extends SkuViewHolder> {
        void onItemClick(T holder, int position);
    }
}
