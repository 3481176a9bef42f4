/*
 * LinearListLayout is a vertical LinearLayout that builds a child view for every adapter item at
 * once, with no recycling, plus an optional header, an optional footer and dividers between items.
 * setAdapter registers an observer, and after that each data-set change calls refreshList.
 * refreshList removes all children and rebuilds, in order, the header, each item with its click
 * wrappers, the dividers and the footer. Setting a click listener also triggers a rebuild once an
 * adapter exists. The header and footer can come from layout XML attributes read in the
 * constructor.
 */
package me.ele.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.core.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class LinearListLayout extends LinearLayout {
    private static transient IpChange $ipChange;
    private static final int INVALID = -1;
    private LinearListAdapter adapter;
    private final DataSetObserver dataSetObserver = new AdapterDataObserver();
    /**
     * -1 means no divider. Any other value is inflated between items on each rebuild.
     */
    private int dividerViewResourceId = -1;
    /**
     * Pairs a view with its show-when-empty flag. Null means no footer (or no header, for the
     * field below).
     */
    private Pair<View, Boolean> footerView;
    private Pair<View, Boolean> headerView;
    private OnItemClickListener2 itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private final LayoutInflater layoutInflater = LayoutInflater.from(getContext());

    public LinearListLayout(Context context) {
        this(context, null);
    }

    public LinearListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Both resource ids default to 0 and both show-when-empty flags default to true. The
        // values are copied out before the TypedArray is recycled, and only a positive id leads to
        // an inflation.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LinearListLayout, 0, 0);
        int footerId = typedArray.getResourceId(R.styleable.LinearListLayout_footer, 0);
        boolean showFooterWhenEmpty = typedArray.getBoolean(R.styleable.LinearListLayout_showFooterWhenEmpty, true);
        int headerId = typedArray.getResourceId(R.styleable.LinearListLayout_header, 0);
        boolean showHeaderWhenEmpty = typedArray.getBoolean(R.styleable.LinearListLayout_showHeaderWhenEmpty, true);
        typedArray.recycle();
        if (footerId > 0) {
            setFooterView(footerId, showFooterWhenEmpty);
        }
        if (headerId > 0) {
            setHeaderView(headerId, showHeaderWhenEmpty);
        }
    }

    /**
     * Assumes a header has been set. With none, headerView is null and this throws
     * NullPointerException, and getFooterView behaves the same way.
     */
    public View getHeaderView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53471")) {
            return (View) ipChange.ipc$dispatch("53471", new Object[]{this});
        }
        return this.headerView.first;
    }

    /**
     * Only stores the view. It appears in the layout at the next rebuild, triggered by setAdapter,
     * a data change or a listener setter.
     */
    public void setHeaderView(View view, boolean showWhenEmpty) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53510")) {
            ipChange.ipc$dispatch("53510", new Object[]{this, view, Boolean.valueOf(showWhenEmpty)});
            return;
        }
        this.headerView = new Pair<>(view, Boolean.valueOf(showWhenEmpty));
    }

    public void setHeaderView(int headerViewId, boolean showWhenEmpty) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53515")) {
            ipChange.ipc$dispatch("53515", new Object[]{this, Integer.valueOf(headerViewId), Boolean.valueOf(showWhenEmpty)});
            return;
        }
        // Inflating against this layout with attachToRoot false gives the view this layout's
        // LayoutParams without adding it. refreshList adds it later.
        setHeaderView(this.layoutInflater.inflate(headerViewId, this, false), showWhenEmpty);
    }

    public View getFooterView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53463")) {
            return (View) ipChange.ipc$dispatch("53463", new Object[]{this});
        }
        return this.footerView.first;
    }

    public void setFooterView(View view, boolean showWhenEmpty) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53497")) {
            ipChange.ipc$dispatch("53497", new Object[]{this, view, Boolean.valueOf(showWhenEmpty)});
            return;
        }
        this.footerView = new Pair<>(view, Boolean.valueOf(showWhenEmpty));
    }

    public void setFooterView(int footerViewId, boolean showWhenEmpty) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53502")) {
            ipChange.ipc$dispatch("53502", new Object[]{this, Integer.valueOf(footerViewId), Boolean.valueOf(showWhenEmpty)});
            return;
        }
        setFooterView(this.layoutInflater.inflate(footerViewId, this, false), showWhenEmpty);
    }

    /**
     * Negative ids throw. The new divider takes effect only at the next rebuild.
     */
    public void setDividerView(int resourceId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53488")) {
            ipChange.ipc$dispatch("53488", new Object[]{this, Integer.valueOf(resourceId)});
        } else if (resourceId < 0) {
            throw new IllegalStateException("Resource Id cannot be negative");
        } else {
            this.dividerViewResourceId = resourceId;
        }
    }

    /**
     * Rebuilding makes the adapter create fresh item views, so existing items gain the new
     * listener. A null listener leaves the rebuilt items without click handlers.
     */
    public void setItemClickListener(OnItemClickListener2 itemClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53518")) {
            ipChange.ipc$dispatch("53518", new Object[]{this, itemClickListener});
            return;
        }
        this.itemClickListener = itemClickListener;
        if (this.adapter != null) {
            refreshList();
        }
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53525")) {
            ipChange.ipc$dispatch("53525", new Object[]{this, itemLongClickListener});
            return;
        }
        this.itemLongClickListener = itemLongClickListener;
        if (this.adapter != null) {
            refreshList();
        }
    }

    /**
     * The previous adapter's observer is unregistered first, so its later changes no longer
     * rebuild this layout. Registering before refreshList means changes made from now on are
     * picked up.
     */
    public void setAdapter(LinearListAdapter adapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53482")) {
            ipChange.ipc$dispatch("53482", new Object[]{this, adapter});
            return;
        }
        if (adapter == null) {
            throw new IllegalArgumentException("Adapter may not be null");
        }
        LinearListAdapter linearListAdapter = this.adapter;
        if (linearListAdapter != null) {
            linearListAdapter.unregisterDataSetObserver(this.dataSetObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(this.dataSetObserver);
        refreshList();
    }

    private void refreshList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53474")) {
            ipChange.ipc$dispatch("53474", new Object[]{this});
            return;
        }
        // refreshList dereferences adapter without a check. Every caller reaches it only after an
        // adapter is set.
        removeAllViews();
        // The header is added when the adapter has items, or when it is empty and its flag is
        // true. An empty adapter with the flag false omits the header. The footer follows the same
        // rule.
        if (this.headerView != null && (!this.adapter.isEmpty() || this.headerView.second.booleanValue())) {
            addView(this.headerView.first);
        }
        int count = this.adapter.getCount();
        for (int position = 0; position < count; position++) {
            // convertView is always null, so the adapter builds a new view for each position on
            // every rebuild.
            View itemView = this.adapter.getView(position, null, this);
            if (this.itemClickListener != null) {
                // The position is captured per item, and getItem is called at click time, so the
                // listener gets whatever the adapter holds at that index when the user taps.
                final int i = position;
                itemView.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "53554")) {
                            ipChange.ipc$dispatch("53554", new Object[]{this, view});
                            return;
                        }
                        LinearListLayout.this.itemClickListener.onItemClick(LinearListLayout.this.adapter.getItem(i), itemView, i);
                    }
                });
            }
            if (this.itemLongClickListener != null) {
                final int i2 = position;
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public boolean onLongClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "53543")) {
                            return ((Boolean) ipChange.ipc$dispatch("53543", new Object[]{this, view})).booleanValue();
                        }
                        // The listener's return value goes back to the view system, and true marks
                        // the long press as handled.
                        return LinearListLayout.this.itemLongClickListener.onItemLongClick(LinearListLayout.this.adapter.getItem(i2), itemView, i2);
                    }
                });
            }
            addView(itemView);
            // A freshly inflated divider follows every item except the last, so 3 items get 2
            // dividers. No divider is placed next to the header or footer.
            if (this.dividerViewResourceId != -1 && position != count - 1) {
                addView(this.layoutInflater.inflate(this.dividerViewResourceId, this, false));
            }
        }
        if (this.footerView != null && (!this.adapter.isEmpty() || this.footerView.second.booleanValue())) {
            addView(this.footerView.first);
        }
        invalidate();
    }

    /**
     * Only onChanged rebuilds the list. onInvalidated keeps DataSetObserver's default empty
     * behavior.
     */
    public class AdapterDataObserver extends DataSetObserver {
        private static transient IpChange $ipChange;

        AdapterDataObserver() {
        }

        @Override
        public void onChanged() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53039")) {
                ipChange.ipc$dispatch("53039", new Object[]{this});
                return;
            }
            super.onChanged();
            LinearListLayout.this.refreshList();
        }
    }

    /**
     * Base class for adapters used with this layout. The final overrides pin BaseAdapter's
     * defaults, so subclasses cannot add view types, disable items or claim stable ids. Subclasses
     * must supply getCount, getItemId, getItem and createItemView.
     */
    public abstract static class LinearListAdapter<T> extends BaseAdapter {
        private static transient IpChange $ipChange;

        @Override
        public final boolean areAllItemsEnabled() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53653")) {
                return ((Boolean) ipChange.ipc$dispatch("53653", new Object[]{this})).booleanValue();
            }
            return super.areAllItemsEnabled();
        }

        @Override
        public final View getDropDownView(int position, View convertView, ViewGroup parent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53656")) {
                return (View) ipChange.ipc$dispatch("53656", new Object[]{this, Integer.valueOf(position), convertView, parent});
            }
            return super.getDropDownView(position, convertView, parent);
        }

        @Override
        public final int getItemViewType(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53683")) {
                return ((Integer) ipChange.ipc$dispatch("53683", new Object[]{this, Integer.valueOf(position)})).intValue();
            }
            return super.getItemViewType(position);
        }

        @Override
        public final int getViewTypeCount() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53694")) {
                return ((Integer) ipChange.ipc$dispatch("53694", new Object[]{this})).intValue();
            }
            return super.getViewTypeCount();
        }

        @Override
        public final boolean hasStableIds() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53705")) {
                return ((Boolean) ipChange.ipc$dispatch("53705", new Object[]{this})).booleanValue();
            }
            return super.hasStableIds();
        }

        @Override
        public final boolean isEnabled(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53718")) {
                return ((Boolean) ipChange.ipc$dispatch("53718", new Object[]{this, Integer.valueOf(position)})).booleanValue();
            }
            return super.isEnabled(position);
        }

        @Override
        public abstract T getItem(int position);

        public abstract View createItemView(int position, LinearListLayout parent);

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53689")) {
                return (View) ipChange.ipc$dispatch("53689", new Object[]{this, Integer.valueOf(position), convertView, parent});
            }
            // convertView is ignored and parent is cast to LinearListLayout, so calling this with
            // any other parent type throws ClassCastException.
            return createItemView(position, (LinearListLayout) parent);
        }
    }

    public interface OnItemClickListener2<T> {
        void onItemClick(T item, View view, int position);
    }

    /**
     * Returning true consumes the long press, so no normal click follows it.
     */
    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(T item, View view, int position);
    }
}
