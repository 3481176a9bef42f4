/*
 * Lays out every item of a LinearAdapter in a vertical LinearLayout without recycling, with an
 * optional header, footer and divider between items. Setting an adapter registers a data set
 * observer and rebuilds all child views; setting a click or long-click listener also rebuilds,
 * because the wrappers are attached to item views only while they are built. Header and footer are
 * kept as view/flag pairs, and the flag decides whether they appear while the adapter is empty.
 */
package me.ele.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import me.ele.R;

public class LinearListLayout extends LinearLayout {
    private static final int NO_DIVIDER = -1;
    LinearAdapter adapter;
    LinearItemClickListener itemClickListener;
    LinearItemLongClickListener itemLongClickListener;

    /**
     * The Boolean is whether the view is still shown when the adapter is empty.
     */
    private Pair<View, Boolean> headerPair;
    private Pair<View, Boolean> footerPair;
    private final DataSetObserver dataSetObserver = new AdapterDataObserver(this);
    private int dividerResId = NO_DIVIDER;
    /**
     * Field initialisers run after the superclass constructor, so getContext already returns the
     * context here.
     */
    private final LayoutInflater inflater = LayoutInflater.from(getContext());

    public LinearListLayout(Context context) {
        this(context, null);
    }

    public LinearListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LinearListLayout, 0, 0);
        // Indices are 0 header layout, 1 header shown when empty, 2 footer layout and 3 footer
        // shown when empty; both flags default to true.
        int headerResId = a.getResourceId(0, 0);
        boolean headerShowWhenEmpty = a.getBoolean(1, true);
        int footerResId = a.getResourceId(2, 0);
        boolean footerShowWhenEmpty = a.getBoolean(3, true);
        a.recycle();

        if (footerResId > 0) {
            setFooterView(footerResId, footerShowWhenEmpty);
        }

        if (headerResId > 0) {
            setHeaderView(headerResId, headerShowWhenEmpty);
        }
    }

    public View getHeaderView() {
        return headerPair.first;
    }

    public void setHeaderView(View view, boolean showWhenEmpty) {
        headerPair = new Pair<View, Boolean>(view, showWhenEmpty);
    }

    public void setHeaderView(int resId, boolean showWhenEmpty) {
        // Inflated with this as parent but not attached, so it gets this layout's params and is
        // added only by rebuildItems.
        setHeaderView(inflater.inflate(resId, this, false), showWhenEmpty);
    }

    public View getFooterView() {
        return footerPair.first;
    }

    public void setFooterView(View view, boolean showWhenEmpty) {
        footerPair = new Pair<View, Boolean>(view, showWhenEmpty);
    }

    public void setFooterView(int resId, boolean showWhenEmpty) {
        setFooterView(inflater.inflate(resId, this, false), showWhenEmpty);
    }

    public void setDividerView(int resId) {
        // Only negative ids are rejected; NO_DIVIDER, which is -1, can therefore only be the
        // initial value, not set through this method.
        if (resId < 0) {
            throw new IllegalStateException("Resource Id cannot be negative");
        }

        dividerResId = resId;
    }

    public void setItemClickListener(LinearItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        if (adapter != null) {
            rebuildItems();
        }
    }

    public void setItemLongClickListener(LinearItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
        if (adapter != null) {
            rebuildItems();
        }
    }

    public void setAdapter(LinearAdapter adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException("Adapter may not be null");
        }

        // The old adapter is unregistered first so its data changes no longer reach this layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }

        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataSetObserver);
        rebuildItems();
    }

    private void rebuildItems() {
        // Every view is removed first; the header and footer objects are reused, and addView would
        // throw if they still had a parent.
        removeAllViews();

        // The header is added when there are items or when its flag allows showing it while empty.
        if (headerPair != null && (!adapter.isEmpty() || headerPair.second)) {
            addView(headerPair.first);
        }

        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // A null convertView is passed, so the adapter builds a new view for every item on
            // each rebuild.
            View view = adapter.getView(i, null, this);
            if (itemClickListener != null) {
                view.setOnClickListener(new ItemClickWrapper(this, i, view));
            }
            if (itemLongClickListener != null) {
                view.setOnLongClickListener(new ItemLongClickWrapper(this, i, view));
            }

            addView(view);

            // Dividers go only between items: with 3 items the order is item, divider, item,
            // divider, item.
            if (dividerResId != NO_DIVIDER && i != count - 1) {
                addView(inflater.inflate(dividerResId, this, false));
            }
        }

        if (footerPair != null && (!adapter.isEmpty() || footerPair.second)) {
            addView(footerPair.first);
        }

        invalidate();
    }
}
