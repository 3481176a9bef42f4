/*
 * Lays out its children from an adapter the way a list would, but keeps them as plain LinearLayout
 * children without recycling. setAdapter registers the inner DataSetObserver and fires a first
 * notification. Each onChanged then hides surplus children, rebinds existing ones through getView
 * and creates missing ones. It also tags each child with its position and attaches one shared
 * click listener that reports that position to OnItemClickListener. DecorAdapter supplies the
 * observer plumbing and fixed id and type answers, while ListAdapter adds a List-backed store
 * whose update and remove trigger the same refresh.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class OptLinearLayout extends LinearLayout {
    private static transient IpChange $ipChange;
    private DecorAdapter mAdapter;
    /**
     * DataSetObservable calls this synchronously inside notifyDataSetChanged, so adapter changes
     * must come from the UI thread, since the layout's views are touched here.
     */
    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1708868544);
        }

        @Override // android.database.DataSetObserver
        public void onChanged() {
            View itemView;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92537")) {
                ipChange.ipc$dispatch("92537", new Object[]{this});
                return;
            }
            super.onChanged();
            OptLinearLayout optLinearLayout = OptLinearLayout.this;
            // Caches the count for this pass; when it is 0 the whole layout goes GONE, but its
            // children are kept for reuse.
            optLinearLayout.mItemCount = optLinearLayout.mAdapter.getCount();
            if (OptLinearLayout.this.mItemCount == 0 || OptLinearLayout.this.mAdapter.isEmpty()) {
                OptLinearLayout.this.setVisibility(8);
                return;
            }
            OptLinearLayout.this.setVisibility(0);
            // hide children left over from a longer list, then reuse or create item views
            int childCount = OptLinearLayout.this.getChildCount();
            // Example: 5 existing children and 3 items hides children 3 and 4 and rebinds 0 to 2;
            // 2 children and 4 items rebinds 0 and 1, then creates views for 2 and 3.
            for (int i = OptLinearLayout.this.mItemCount; i < childCount; i++) {
                OptLinearLayout.this.getChildAt(i).setVisibility(8);
            }
            for (int i2 = 0; i2 < OptLinearLayout.this.mItemCount; i2++) {
                View itemView2 = OptLinearLayout.this.getChildAt(i2);
                // A missing child means i2 equals the current child count, so addView appends it
                // at index i2 and indexes stay in step with positions.
                if (itemView2 == null) {
                    itemView = OptLinearLayout.this.mAdapter.getView(i2, null, OptLinearLayout.this);
                    OptLinearLayout.this.addView(itemView);
                } else {
                    itemView = itemView2;
                    itemView.setVisibility(0);
                    // The returned view is ignored here, so getView must bind data into the
                    // convertView it receives rather than return a different view.
                    OptLinearLayout.this.mAdapter.getView(i2, itemView, OptLinearLayout.this);
                }
                // The Integer tag is how onClick recovers the position. It replaces any tag the
                // adapter set, and the shared listener replaces any click listener on the item
                // view.
                itemView.setTag(Integer.valueOf(i2));
                itemView.setOnClickListener(OptLinearLayout.this.mOnClickListener);
            }
        }

        @Override // android.database.DataSetObserver
        public void onInvalidated() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92544")) {
                ipChange.ipc$dispatch("92544", new Object[]{this});
                return;
            }
            super.onInvalidated();
        }
    };
    /**
     * Item count seen by the last onChanged.
     */
    private int mItemCount;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1708868543);
            ReportUtil.addClassCallTime(-1201612728);
        }

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92503")) {
                ipChange.ipc$dispatch("92503", new Object[]{this, v});
            } else if (OptLinearLayout.this.onItemClickListener != null) {
                // The position comes from the tag set in onChanged; nothing happens when no
                // listener is set.
                OptLinearLayout.this.onItemClickListener.onItemClick(v, ((Integer) v.getTag()).intValue());
            }
        }
    };
    private OnItemClickListener onItemClickListener;

    /**
     * Backs the adapter with a List and a LayoutInflater built from the given context; subclasses
     * still supply getView.
     */
    public abstract static class ListAdapter<T> extends DecorAdapter {
        private static transient IpChange $ipChange;

        protected Context context;
        protected List<T> mData;
        protected boolean mIsChangeFlag;
        protected LayoutInflater mInflater;

        static {
            ReportUtil.addClassCallTime(457185792);
        }

        public ListAdapter(Context context) {
            this.mData = new ArrayList<>();
            this.context = context;
            this.mInflater = LayoutInflater.from(this.context);
        }

        /**
         * Uses the given list itself as the backing store.
         */
        public ListAdapter(List<T> data, Context context) {
            this.mData = new ArrayList<>();
            this.mData = data;
            this.context = context;
            this.mInflater = LayoutInflater.from(this.context);
        }

        @Override // android.widget.Adapter
        public int getCount() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92408")) {
                return ((Integer) ipChange.ipc$dispatch("92408", new Object[]{this})).intValue();
            }
            return this.mData.size();
        }

        @Override // android.widget.Adapter
        public T getItem(int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92419")) {
                return (T) ipChange.ipc$dispatch("92419", new Object[]{this, Integer.valueOf(i)});
            }
            return this.mData.get(i);
        }

        /**
         * Swaps in the given list by reference and refreshes; null is ignored and leaves the old
         * data in place. mIsChangeFlag is raised only after the observers have run.
         */
        public void update(List<T> data) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92442")) {
                ipChange.ipc$dispatch("92442", new Object[]{this, data});
            } else if (data != null) {
                this.mData = data;
                notifyDataSetChanged();
                this.mIsChangeFlag = true;
            }
        }

        /**
         * Removes by position from the live list and refreshes; an index outside the list throws
         * from List.remove before any notification.
         */
        public void remove(int index) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92435")) {
                ipChange.ipc$dispatch("92435", new Object[]{this, Integer.valueOf(index)});
                return;
            }
            this.mData.remove(index);
            notifyDataSetChanged();
        }

        /**
         * Returns the backing list itself; edits to it show only after a notifyDataSetChanged.
         */
        public List<T> getData() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92416")) {
                return (List) ipChange.ipc$dispatch("92416", new Object[]{this});
            }
            return this.mData;
        }

        public LayoutInflater getLayoutInflater() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92429")) {
                return (LayoutInflater) ipChange.ipc$dispatch("92429", new Object[]{this});
            }
            return this.mInflater;
        }
    }

    static {
        ReportUtil.addClassCallTime(1464141939);
    }

    public OptLinearLayout(Context context) {
        super(context);
    }

    public OptLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null adapter is ignored. Unregistering from the previous adapter first stops its later
     * changes from rebuilding this layout. It also avoids the IllegalStateException that
     * DataSetObservable throws when the same observer is registered twice, as happens when the
     * same adapter is set again.
     */
    public void setAdapter(DecorAdapter adapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92380")) {
            ipChange.ipc$dispatch("92380", new Object[]{this, adapter});
        } else if (adapter != null) {
            DecorAdapter decorAdapter = this.mAdapter;
            if (!(decorAdapter == null || this.mDataSetObserver == null)) {
                decorAdapter.unregisterDataSetObserver(this.mDataSetObserver);
            }
            this.mAdapter = adapter;
            this.mAdapter.registerDataSetObserver(this.mDataSetObserver);
            // Fires onChanged at once so the children are built without waiting for a data change;
            // every other observer of the adapter is notified too.
            this.mAdapter.notifyDataSetChanged();
        }
    }

    public Adapter getAdapter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92356")) {
            return (Adapter) ipChange.ipc$dispatch("92356", new Object[]{this});
        }
        return this.mAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92391")) {
            ipChange.ipc$dispatch("92391", new Object[]{this, listener});
            return;
        }
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92370")) {
            ipChange.ipc$dispatch("92370", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Unregistering drops the adapter's reference to this layout. The exception from
        // unregistering an observer that is not registered, as on a second detach, is swallowed.
        // Nothing re-registers on attach; only setAdapter does.
        DecorAdapter decorAdapter = this.mAdapter;
        if (decorAdapter != null) {
            try {
                decorAdapter.unregisterDataSetObserver(this.mDataSetObserver);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Implements the observer half of Adapter with a DataSetObservable and makes ids, view types
     * and stable ids final, so subclasses supply only count, items and views.
     */
    public abstract static class DecorAdapter implements Adapter {
        private static transient IpChange $ipChange;
        private final DataSetObservable mDataSetObservable = new DataSetObservable();

        static {
            ReportUtil.addClassCallTime(1017052891);
            ReportUtil.addClassCallTime(-589033980);
        }

        @Override // android.widget.Adapter
        public final void registerDataSetObserver(DataSetObserver observer) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92482")) {
                ipChange.ipc$dispatch("92482", new Object[]{this, observer});
                return;
            }
            this.mDataSetObservable.registerObserver(observer);
        }

        @Override // android.widget.Adapter
        public final void unregisterDataSetObserver(DataSetObserver observer) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92489")) {
                ipChange.ipc$dispatch("92489", new Object[]{this, observer});
                return;
            }
            this.mDataSetObservable.unregisterObserver(observer);
        }

        public void notifyDataSetChanged() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92480")) {
                ipChange.ipc$dispatch("92480", new Object[]{this});
                return;
            }
            this.mDataSetObservable.notifyChanged();
        }

        @Override // android.widget.Adapter
        public final long getItemId(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92452")) {
                return ((Long) ipChange.ipc$dispatch("92452", new Object[]{this, Integer.valueOf(position)})).longValue();
            }
            // Ids are simply positions, consistent with hasStableIds returning false.
            return (long) position;
        }

        @Override // android.widget.Adapter
        public final int getItemViewType(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92457")) {
                return ((Integer) ipChange.ipc$dispatch("92457", new Object[]{this, Integer.valueOf(position)})).intValue();
            }
            return 0;
        }

        @Override // android.widget.Adapter
        public final int getViewTypeCount() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92465")) {
                return ((Integer) ipChange.ipc$dispatch("92465", new Object[]{this})).intValue();
            }
            return 0;
        }

        @Override // android.widget.Adapter
        public final boolean hasStableIds() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92469")) {
                return ((Boolean) ipChange.ipc$dispatch("92469", new Object[]{this})).booleanValue();
            }
            return false;
        }

        @Override // android.widget.Adapter
        public boolean isEmpty() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92473")) {
                return ((Boolean) ipChange.ipc$dispatch("92473", new Object[]{this})).booleanValue();
            }
            return false;
        }
    }
}
