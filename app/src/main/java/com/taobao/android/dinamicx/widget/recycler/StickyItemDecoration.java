/*
 * Draws pinned section headers over a RecyclerView. getItemOffsets reserves room above each sticky
 * item, and onDrawOver paints the matching header view onto the canvas. Each header view also
 * lives as a real child of a separate StickyLayout. Header holders are cached by header position
 * and, once no visible child needs them, are moved into per-view-type scrap lists for reuse. Once
 * a sticky adapter is set, a layout must also be set before offsets are computed, because
 * scrapping reads the layout's children without a null check.
 */
package com.taobao.android.dinamicx.widget.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import me.ele.R;
import me.ele.base.log.BaseLogger;

public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    private IStickyAdapter mSectionAdapter;
    private StickyLayout mSectionLayout;

    /**
     * Spare header holders grouped by item view type; scrapSectionHolder appends to them and
     * getSectionHolder takes from the front.
     */
    private SparseArray<List<RecyclerView.ViewHolder>> mSectionScrapArray = new SparseArray<>();
    /**
     * Live header holders keyed by header adapter position; an entry means the view is already
     * bound, measured and laid out.
     */
    private SparseArray<RecyclerView.ViewHolder> mWfSectionArray = new SparseArray<>();
    /**
     * Header positions needed by the currently visible children, rebuilt from empty on every
     * updateSections call.
     */
    private Set<Integer> mDrawnSections = new HashSet<>();

    static {
        ReportUtil.addClassCallTime(-364626396);
    }

    public void setSectionAdapter(RecyclerView.Adapter adapter) {
        // A non-sticky adapter is ignored and leaves any earlier sticky adapter in place.
        if (adapter instanceof IStickyAdapter) {
            this.mSectionAdapter = (IStickyAdapter) adapter;
        }
    }

    public void setSectionLayout(StickyLayout layout) {
        this.mSectionLayout = layout;
    }

    /**
     * Maps any adapter position to its header position, then reuses the cached holder, a scrap of
     * the same view type, or a new one. Width is exact, for example 1080 measured minus 24 padding
     * per side minus 16 margin per side gives 1000, while height is unspecified so the header
     * picks its own.
     */
    public RecyclerView.ViewHolder getSectionHolder(RecyclerView parent, int adapterPosition, boolean attach) {
        int headerPosition = mSectionAdapter.getStickyPosition(adapterPosition);
        RecyclerView.ViewHolder holder = getSectionHolder(headerPosition);
        if (holder == null) {
            int itemViewType = mSectionAdapter.getItemViewType(headerPosition);
            List<RecyclerView.ViewHolder> scraps = mSectionScrapArray.get(itemViewType);
            if (scraps == null || scraps.size() <= 0) {
                holder = mSectionAdapter.onCreateViewHolder(parent, itemViewType);
            } else {
                holder = scraps.remove(0);
            }

            View columnView = holder.itemView;
            // Both tags are read back by scrapUnusedSection, which unboxes the position tag to
            // int, so every view added to the layout needs it.
            columnView.setTag(R.id.dinamicKeyBoardListener, holder);
            columnView.setTag(R.id.dinamicPropertyTag, headerPosition);
            mSectionAdapter.onBindStickyHolder(holder, headerPosition);

            ViewGroup.LayoutParams lp = columnView.getLayoutParams();
            int leftMargin = 0, topMargin = 0, rightMargin = 0, bottomMargin = 0;
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                leftMargin = mlp.leftMargin;
                topMargin = mlp.topMargin;
                rightMargin = mlp.rightMargin;
                bottomMargin = mlp.bottomMargin;
            }
            int childWidth = parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight() - leftMargin - rightMargin;
            columnView.measure(View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // This is a provisional placement; drawSection lays the view out again at the position
            // it is actually painted.
            columnView.layout(leftMargin, topMargin, columnView.getMeasuredWidth() + rightMargin, columnView.getMeasuredHeight() + bottomMargin);

            saveSectionView(headerPosition, holder);
        }

        // The parent check keeps repeated calls for the same header from adding its view to the
        // layout twice.
        if (attach && holder.itemView.getParent() == null && mSectionLayout != null) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            mSectionLayout.addView(holder.itemView, lp);
        }

        return holder;
    }

    private RecyclerView.ViewHolder getSectionHolder(int headerPosition) {
        return mWfSectionArray.get(headerPosition);
    }

    private void saveSectionView(int headerPosition, RecyclerView.ViewHolder holder) {
        mWfSectionArray.put(headerPosition, holder);
    }

    private boolean isSticky(int adapterVisualPosition) {
        return mSectionAdapter != null && mSectionAdapter.isSticky(adapterVisualPosition);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Resetting first gives non-sticky items and the no-adapter case a zero offset.
        outRect.set(0, 0, 0, 0);
        if (parent.getAdapter() == null || mSectionAdapter == null) {
            return;
        }
        int adapterPosition = parent.getChildAdapterPosition(view);

        // Runs for every child before the sticky check, so headers are pruned even when the
        // current item needs no space.
        updateSections(parent);
        if (!isSticky(adapterPosition)) {
            return;
        }

        RecyclerView.ViewHolder holder = getSectionHolder(parent, adapterPosition, true);
        View columnView = holder.itemView;

        int leftMargin = 0, topMargin = 0, rightMargin = 0, bottomMargin = 0;
        ViewGroup.LayoutParams lp = columnView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            leftMargin = mlp.leftMargin;
            topMargin = mlp.topMargin;
            rightMargin = mlp.rightMargin;
            bottomMargin = mlp.bottomMargin;
        }

        // The top gap is header height minus its top margin; a 120 px header with a 10 px top
        // margin leaves 110 px above the item.
        outRect.set(leftMargin, columnView.getMeasuredHeight() - topMargin, rightMargin, bottomMargin);
    }

    private void updateSections(RecyclerView parent) {
        mDrawnSections.clear();
        int itemCount = parent.getChildCount();
        parent.getAdapter();
        for (int i = 0; i < itemCount; i++) {
            View itemView = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(itemView);

            // The first visible child also counts when a header precedes it, so the pinned header
            // of a section scrolled partly off stays in use.
            if (isSticky(adapterPosition) || (i == 0 && mSectionAdapter.hasPreSticky(adapterPosition))) {
                int headerPosition = mSectionAdapter.getStickyPosition(adapterPosition);
                mDrawnSections.add(headerPosition);
            }
        }
        scrapUnusedSection();
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        if (mSectionAdapter == null) {
            return;
        }

        int itemCount = parent.getChildCount();
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }

        for (int i = 0; i < itemCount; i++) {
            View itemView = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(itemView);

            if (isSticky(adapterPosition) || (i == 0 && mSectionAdapter.hasPreSticky(adapterPosition))) {
                drawSection(canvas, parent, itemView, adapter, adapterPosition, i);
            }
        }
    }

    /**
     * Views are collected first and removed afterwards, since removing inside the index loop would
     * shift later children and skip some.
     */
    private void scrapUnusedSection() {
        int childCount = mSectionLayout.getChildCount();
        List<View> unused = new ArrayList<>(0);
        for (int i = 0; i < childCount; i++) {
            View child = mSectionLayout.getChildAt(i);
            int headerPosition = (int) child.getTag(R.id.dinamicPropertyTag);
            if (!mDrawnSections.contains(headerPosition)) {
                scrapSectionHolder(headerPosition, (RecyclerView.ViewHolder) child.getTag(R.id.dinamicKeyBoardListener));
                unused.add(child);
            }
        }

        for (View view : unused) {
            mSectionLayout.removeView(view);
        }
    }

    private void drawSection(Canvas canvas, RecyclerView parent, View itemView, RecyclerView.Adapter adapter, int adapterPosition, int index) {
        // Attaching here re-adds a header view that pruning removed, as long as its header is
        // drawn again.
        RecyclerView.ViewHolder holder = getSectionHolder(parent, adapterPosition, true);
        View columnView = holder.itemView;

        canvas.save();
        final int left = parent.getPaddingLeft();
        final int top = getSectionTop(parent, adapter.getItemCount(), itemView, columnView, adapterPosition, index);
        BaseLogger.e(StickyItemDecoration.class.getSimpleName(), "position: " + adapterPosition + "section top: " + top + " height: " + columnView.getMeasuredHeight());
        final int bottom = top + columnView.getMeasuredHeight();
        // A header lying wholly above the top or below the parent's measured height is not painted
        // or laid out.
        if (bottom <= 0 || top >= parent.getMeasuredHeight()) {
            return;
        }
        canvas.translate(left, top);
        columnView.draw(canvas);
        canvas.restore();

        // Moves the layout child to where the header was painted, so its bounds match what the
        // user sees.
        columnView.layout(left, top, left + columnView.getMeasuredWidth(), bottom);
    }

    private void scrapSectionHolder(int headerPosition, RecyclerView.ViewHolder viewHolder) {
        // The view type comes from the adapter at the header position, the same key
        // getSectionHolder uses when it looks up scraps.
        mWfSectionArray.remove(headerPosition);
        int itemViewType = mSectionAdapter.getItemViewType(headerPosition);

        List<RecyclerView.ViewHolder> scraps = mSectionScrapArray.get(itemViewType);
        if (scraps == null) {
            scraps = new LinkedList<>();
            mSectionScrapArray.put(itemViewType, scraps);
        }

        scraps.add(viewHolder);
    }

    /**
     * For any child but the first, the header sits directly above the item. For the first child it
     * is pinned at 0 unless the next section's header pushes it up.
     */
    private int getSectionTop(RecyclerView parent, int itemCount, View itemView, View sectionView, int adapterPosition, int index) {
        int sectionHeight = sectionView.getHeight();

        int top = (int) itemView.getY() - sectionHeight;
        if (index != 0) {
            return top;
        }

        int childCount = parent.getChildCount();
        int currentHeader = mSectionAdapter.getStickyPosition(adapterPosition);
        for (int i = 1; i < childCount; i++) {
            int childAdapterPosition = parent.getChildAdapterPosition(parent.getChildAt(i));
            // Children without an adapter position (-1), or with no header before them, cannot
            // start another section.
            if (childAdapterPosition == -1 || !mSectionAdapter.hasPreSticky(childAdapterPosition)) {
                continue;
            }

            int header = mSectionAdapter.getStickyPosition(childAdapterPosition);
            if (currentHeader != header) {
                View nextViewHolder = parent.getChildAt(i);
                int offset = (int) nextViewHolder.getY();
                // Passing false only fetches or builds the next header to read its height, without
                // adding it to the layout.
                RecyclerView.ViewHolder stickyHolder = getSectionHolder(parent, childAdapterPosition, false);
                int nextHeight = stickyHolder.itemView.getHeight();
                // the next section pushes the current sticky header up
                int pushedTop = offset - (nextHeight + sectionHeight);
                if (pushedTop < 0) {
                    return pushedTop;
                }
                // Only the first child of a different section is checked; a non-negative push
                // leaves the header pinned by the clamp below.
                break;
            }
        }

        return Math.max(0, top);
    }
}
