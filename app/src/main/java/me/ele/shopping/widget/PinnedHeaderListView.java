/*
 * A ListView for sectioned adapters that draws the header of the section at the top as an overlay
 * and pushes it up as the next section's header arrives. The list registers itself as its own
 * scroll listener and forwards events to any listener set by callers. On every scroll it
 * recomputes which header view to show and its vertical offset, and dispatchDraw paints that view
 * over the children. Header views come from the adapter; the list measures and lays them out
 * itself and caches the measurement per section. The nested listener classes turn raw item clicks
 * into section and item indexes.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Section index of the header measured last; starts at 0.
     */
    private int cachedHeaderSection;
    private boolean pinHeaders = true;
    private View pinnedHeaderView;
    private AbsListView.OnScrollListener onScrollListener;
    private PinnedHeaderAdapter sectionAdapter;
    /**
     * Width measure mode from the list's last onMeasure, reused when measuring header views.
     */
    private int measureMode;
    /**
     * Vertical translation applied when drawing the pinned header; negative values move it up.
     */
    private float headerOffset;

    public PinnedHeaderListView(Context context) {
        super(context);
        // Uses super so the list itself stays the real scroll listener; the overridden
        // setOnScrollListener only stores a delegate.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setPinHeaders(boolean pinHeaders) {
        this.pinHeaders = pinHeaders;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        this.pinnedHeaderView = null;
        // adapter must be non-null and castable to both SectionedBaseAdapter and
        // PinnedHeaderAdapter, or the registration or the casts throw. When the data has no
        // sections left, the pinned view is dropped so nothing stale is drawn.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (((SectionedBaseAdapter) adapter).computeSectionCount() == 0)
                    PinnedHeaderListView.this.pinnedHeaderView = null;
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                if (((SectionedBaseAdapter) adapter).computeSectionCount() == 0)
                    PinnedHeaderListView.this.pinnedHeaderView = null;
            }
        });
        this.sectionAdapter = (PinnedHeaderAdapter) adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
        // The delegate is called first; then the header is recomputed and a redraw is requested so
        // dispatchDraw uses the new offset.
        updatePinnedHeader(firstVisibleItem, visibleItemCount);
        invalidate();
    }

    /**
     * Walks the visible children from the top. For each child with a non-negative top, it fetches
     * the header of the section that holds the item before it, and it stops at the first child
     * that is a section header. If that header is closer to the top than the pinned header's
     * height, the pinned header is shifted up by the difference. With list top 0 and header height
     * 40, a next header at top 25 gives an offset of 25 - 40 = -15, so 15 px of the pinned header
     * slide out of view.
     */
    private void updatePinnedHeader(int firstVisibleItem, int visibleItemCount) {
        if (sectionAdapter == null || sectionAdapter.getCount() == 0) {
            return;
        }
        headerOffset = getInitialHeaderOffset();
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
            View sectionView = getChildAt(i - firstVisibleItem);
            int sectionTop = getViewTop(sectionView);
            if (sectionTop >= 0) {
                int adapterPosition = getAdapterPosition(sectionView);
                pinnedHeaderView = findHeaderView(adapterPosition, pinnedHeaderView);
                // A null result means the child is the first adapter item, which has no item
                // before it; the pinned view has then been cleared as well.
                if (pinnedHeaderView == null) {
                    return;
                }
                if (sectionAdapter.isSectionHeader(adapterPosition)) {
                    if (sectionTop < getCurrentHeaderHeight()) {
                        headerOffset += sectionTop - getCurrentHeaderHeight();
                    }
                    return;
                }
            }
        }
    }

    private int getInitialHeaderOffset() {
        return -getTop();
    }

    private int getCurrentHeaderHeight() {
        return pinnedHeaderView.getMeasuredHeight();
    }

    private int getAdapterPosition(View sectionView) {
        // Subtracts the list's header views so the position indexes into the section adapter; list
        // position 3 with one header view is adapter position 2.
        return getPositionForView(sectionView) - getHeaderViewsCount();
    }

    private int getViewTop(View sectionView) {
        // Offsets the child's top by the list's own top, matching the initial offset of -getTop().
        return sectionView.getTop() + getTop();
    }

    private View findHeaderView(int adapterPosition, View recycler) {
        if (adapterPosition - 1 < 0) {
            return null;
        }
        int headerPosition = sectionAdapter.getHeaderPosition(adapterPosition - 1);
        return obtainHeaderView(headerPosition, recycler);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private View obtainHeaderView(int position, View recycler) {
        // Remeasures only when the section differs from the cached one or there was no view to
        // recycle; otherwise the reused view keeps its size.
        boolean needMeasure = position != cachedHeaderSection || recycler == null;
        View header = sectionAdapter.getHeaderView(position, recycler, this);
        if (needMeasure) {
            measureHeaderView(header);
            cachedHeaderSection = position;
        }
        header.setSoundEffectsEnabled(false);
        return header;
    }

    private void measureHeaderView(View view) {
        // Skips measurement unless the header asks for layout. The width follows the list's
        // measured width. The height is exact when the layout params give a positive height, and
        // unspecified otherwise so the header takes its natural height.
        if (view.isLayoutRequested()) {
            int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), measureMode);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int heightSpec;
            if (params != null && params.height > 0) {
                heightSpec = MeasureSpec
                        .makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            view.measure(widthSpec, heightSpec);
            // The header is never attached as a child, so it is laid out here at the origin to
            // make it drawable.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the pinned header ends up on top of them.
        super.dispatchDraw(canvas);
        if (sectionAdapter != null && pinHeaders && pinnedHeaderView != null) {
            int dc = canvas.save();
            canvas.translate(0, headerOffset);
            // Clipping to the header height keeps the translated header inside its own band.
            canvas.clipRect(0, 0, getWidth(), getCurrentHeaderHeight());
            pinnedHeaderView.draw(canvas);
            canvas.restoreToCount(dc);
        }
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Stores the caller's listener instead of replacing the list as scroll listener, so header
        // pinning keeps working.
        onScrollListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measureMode = MeasureSpec.getMode(widthMeasureSpec);
    }

    public void setSelectionWithoutHeader(int position) {
        // Converts an adapter position into a list position by adding the header view count.
        super.setSelection(position + getHeaderViewsCount());
    }

    public static interface PinnedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getHeaderPosition(int position);

        int getCount();

        View getHeaderView(int sectionIndex, View convertView, ViewGroup parent);

        int getItemSectionIndex(int position);
    }

    public static abstract class SectionItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SectionedBaseAdapter adapter;
            // When the list has header views, ListView wraps the adapter in a
            // HeaderViewListAdapter; this unwraps it and shifts the position past those headers.
            // Because the class check is exact, any other wrapper type is cast directly.
            if (parent.getAdapter().getClass().equals(HeaderViewListAdapter.class)) {
                HeaderViewListAdapter hadapter = (HeaderViewListAdapter) parent.getAdapter();
                adapter = (SectionedBaseAdapter) hadapter.getWrappedAdapter();

                position = position - hadapter.getHeadersCount();
            } else {
                adapter = (SectionedBaseAdapter) parent.getAdapter();
            }

            int sectionIndex = adapter.getSectionForPosition(position);
            int itemIndex = adapter.getPositionInSection(position);
            // A position in section of -1 is treated as a click on the section header itself.
            if (itemIndex == -1) {
                onSectionHeaderClick(parent, view, sectionIndex, id);
            } else {
                onSectionItemClick(parent, view, sectionIndex, itemIndex, id);
            }
        }

        public abstract void onSectionItemClick(AdapterView<?> parent, View view, int sectionIndex, int itemIndex, long id);

        public abstract void onSectionHeaderClick(AdapterView<?> parent, View view, int sectionIndex, long id);
    }

    /**
     * No-op implementation, so callers override only the callback they need.
     */
    public static class SimpleItemClickListener extends SectionItemClickListener {

        @Override
        public void onSectionItemClick(AdapterView<?> parent, View view, int sectionIndex, int itemIndex, long id) {
        }

        @Override
        public void onSectionHeaderClick(AdapterView<?> parent, View view, int sectionIndex, long id) {
        }
    }
}
