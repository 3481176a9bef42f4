/*
 * Pins section headers over a RecyclerView: getItemOffsets leaves a gap above each sticky item
 * equal to its header's measured height, and onDrawOver paints each header onto the RecyclerView
 * canvas at a clamped vertical position. Header holders come from an IStickyAdapter. Each one is
 * reused from a per-section scrap list or created, then bound, measured and laid out, kept in
 * mWfSectionArray and attached to the StickyLayout. On every offset pass, updateSections rebuilds
 * the set of visible sections and scraps headers whose section is no longer visible. Pinned and
 * unpinned changes go to the WaterfallEventListener only when a section's state flips.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.weex_uikit.widget.recycler.listener.WaterfallEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;

public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 缓存每组的Section View
     */
    private SparseArray<List<RecyclerView.ViewHolder>> mSectionScrapArray = new SparseArray<>();

    /**
     * The active, bound and measured header holder for each section position; scrapSectionHolder
     * always removes the entry.
     */
    private SparseArray<RecyclerView.ViewHolder> mWfSectionArray = new SparseArray<>();

    /**
     * 本次绘制的组
     */
    private Set<Integer> mDrawnSections = new HashSet<>();

    /**
     * scrapUnusedSection reads this without a null check, so it must be set before getItemOffsets
     * first runs with a sticky adapter.
     */
    private StickyLayout mSectionLayout;

    private IStickyAdapter mSectionAdapter;

    /**
     * The last sticky state reported for each section; a missing key makes the first evaluation
     * always report.
     */
    private Map<Integer, Boolean> stickyMap = new HashMap<>();

    private WaterfallEventListener mWaterfallEventListener;

    public void setWaterfallEventListener(WaterfallEventListener listener) {
        this.mWaterfallEventListener = listener;
    }

    public void setSectionAdapter(RecyclerView.Adapter adapter) {
        // Adapters that do not implement IStickyAdapter are ignored and leave any earlier adapter
        // in place.
        if (adapter instanceof IStickyAdapter) {
            mSectionAdapter = (IStickyAdapter) adapter;
        }
    }

    public void setSectionLayout(StickyLayout layout) {
        this.mSectionLayout = layout;
    }

    /**
     * Maps an item position to its section header position and returns the cached holder. If the
     * adapter lists that section as changed, the holder is scrapped, then rebound and re-measured.
     * With useExist true, a detached header view is also added to mSectionLayout; false only
     * prepares and measures it.
     */
    public RecyclerView.ViewHolder getSectionHolder(RecyclerView recyclerView, int position, boolean useExist) {
        int sectionPos = mSectionAdapter.getStickyPosition(position);
        RecyclerView.ViewHolder holder = getSectionHolder(sectionPos);
        //在绘制当前可见组时，避免使用被取消的头部组View
        List<Integer> changedStickList = mSectionAdapter.getStickChangedList();
        int indexChanged = -1;
        if (changedStickList != null) {
            indexChanged = changedStickList.indexOf(sectionPos);
        }
        // scrap useless view
        if (holder != null && indexChanged >= 0) {
            scrapSectionHolder(sectionPos, holder);
            holder = null;
        }

        if (holder == null) {
            List<RecyclerView.ViewHolder> sectionScraps = mSectionScrapArray.get(sectionPos);

            //find available section holder
            RecyclerView.ViewHolder oldHolder = sectionScraps == null || sectionScraps.size() == 0 ? null : sectionScraps.remove(0);
            if (oldHolder == null) {
                holder = mSectionAdapter.onCreateViewHolder(recyclerView, mSectionAdapter.getItemViewType(sectionPos));
            } else {
                holder = oldHolder;
            }

            View sectionView = holder.itemView;
            // These tags let scrapUnusedSection map a StickyLayout child back to its holder and
            // section.
            sectionView.setTag(R.id.mus_recycler_sticky_holder, holder);
            sectionView.setTag(R.id.mus_recycler_sticky_key, sectionPos);

            mSectionAdapter.onBindStickyHolder(holder, sectionPos);

            // The changed entry is removed only after rebinding, so the next lookup uses the fresh
            // cached holder.
            if (indexChanged >= 0) {
                changedStickList.remove(indexChanged);
            }

            // For example, a measured width of 1080 with 24 padding on each side gives 1032; with
            // 16 left and right margins the header is measured at exactly 1000.
            int width = recyclerView.getMeasuredWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();

            int leftMargin = 0, topMargin = 0, rightMargin = 0, bottomMargin = 0;

            if (sectionView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) sectionView.getLayoutParams();
                leftMargin = marginParams.leftMargin;
                topMargin = marginParams.topMargin;
                rightMargin = marginParams.rightMargin;
                bottomMargin = marginParams.bottomMargin;

            }
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width - leftMargin - rightMargin, View.MeasureSpec.EXACTLY);
            // An unspecified height lets the header take its natural content height, which
            // getItemOffsets then reserves.
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            sectionView.measure(widthSpec, heightSpec);

            int viewLeft = leftMargin;
            int viewTop = topMargin;
            int viewRight = rightMargin + sectionView.getMeasuredWidth();
            int viewBottom = bottomMargin + sectionView.getMeasuredHeight();
            // This is a provisional layout; drawSection lays the view out again at the position it
            // is drawn.
            sectionView.layout(viewLeft, viewTop, viewRight, viewBottom);
            saveSectionView(sectionPos, holder);
        }

        // The view is added only when it has no parent, because adding a view that is already
        // attached would throw.
        if (useExist && holder.itemView.getParent() == null && mSectionLayout != null) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            mSectionLayout.addView(holder.itemView, layoutParams);
        }
        return holder;
    }

    private RecyclerView.ViewHolder getSectionHolder(int position) {
        return mWfSectionArray.get(position);
    }

    private void saveSectionView(int position, RecyclerView.ViewHolder holder) {
        mWfSectionArray.put(position, holder);
    }

    private boolean isSticky(int position) {
        return mSectionAdapter == null ? false : mSectionAdapter.isSticky(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item starts with a zero offset; only sticky items get a top gap.
        outRect.set(0, 0, 0, 0);
        if (parent.getAdapter() == null || mSectionAdapter == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // The visible sections are refreshed on each offset pass so headers of sections that
        // scrolled away are scrapped.
        updateSections(parent);
        if (!isSticky(position)) {
            return;
        }

        // Attaching the header here measures it, and its height becomes the gap drawn over in
        // onDrawOver.
        int headerHeight = getSectionHolder(parent, position, true).itemView.getMeasuredHeight();
        outRect.set(0, headerHeight, 0, 0);
    }

    /**
     * 收集当前可见的组，并剔除其余组
     */
    private void updateSections(RecyclerView parent) {
        mDrawnSections.clear();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);

            // The first visible child also keeps its section when hasPreSticky is true for it,
            // even if it is not sticky itself.
            if (isSticky(position) || (i == 0 && mSectionAdapter.hasPreSticky(position))) {
                mDrawnSections.add(mSectionAdapter.getStickyPosition(position));
            }
        }

        scrapUnusedSection();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if (mSectionAdapter == null) {
            return;
        }
        int childCount = parent.getChildCount();

        RecyclerView.Adapter adapter = parent.getAdapter();

        // Drawing needs the RecyclerView's own adapter to be a BaseStickyAdapter, separately from
        // mSectionAdapter.
        if (!(adapter instanceof BaseStickyAdapter)) {
            return;
        }

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);

            // The same test as updateSections, so the drawn headers match the ones kept attached.
            if (isSticky(position) || (i == 0 && mSectionAdapter.hasPreSticky(position))) {
                drawSection(c, parent, child, adapter, position, i);
            }
        }
    }

    /**
     * 剔除当前未绘制的组
     */
    private void scrapUnusedSection() {

        // Views are collected first and removed after the loop, because removing while indexing
        // would shift children and skip some.
        List<View> removeViews = new ArrayList<>(0);
        for (int i = 0; i < mSectionLayout.getChildCount(); i++) {
            View view = mSectionLayout.getChildAt(i);
            int position = (int) view.getTag(R.id.mus_recycler_sticky_key);
            if (!mDrawnSections.contains(position)) {
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) view.getTag(R.id.mus_recycler_sticky_holder);
                scrapSectionHolder(position, holder);
                removeViews.add(view);
            }
        }

        for (View view : removeViews) {
            mSectionLayout.removeView(view);
        }

    }

    private void drawSection(Canvas c, RecyclerView parent, View view, RecyclerView.Adapter adapter, int position, int index) {
        View header = getSectionHolder(parent, position, true).itemView;

        c.save();
        Rect rect = new Rect();
        if (parent != null && parent.getLayoutManager() != null) {
            parent.getLayoutManager().calculateItemDecorationsForChild(view, rect);
        }
        int offsetX = parent.getPaddingLeft();
        int translationY = getSectionTop(parent, adapter.getItemCount(), view, header, position, index);

        int top = translationY;
        int bottom = translationY + header.getMeasuredHeight();
        int left = offsetX;
        int right = left + header.getMeasuredWidth();

        // Headers lying entirely above or below the RecyclerView are not drawn.
        if (bottom <= 0 || top >= parent.getMeasuredHeight()) {
            return;
        }

        // The translation draws the header at the left padding and the computed top, in
        // RecyclerView coordinates.
        c.translate(offsetX, translationY);

        header.draw(c);
        c.restore();
        // Laying out after drawing keeps the real view bounds in StickyLayout matching where the
        // header was painted.
        header.layout(left, top, right, bottom);
    }

    private void scrapSectionHolder(int position, RecyclerView.ViewHolder holder) {
        mWfSectionArray.remove(position);
        if (holder == null) {
            return;
        }

        // Scrap lists are kept per section, so a holder is only reused for the section it was
        // bound to.
        List<RecyclerView.ViewHolder> sectionScraps = mSectionScrapArray.get(position);

        if (sectionScraps == null) {
            sectionScraps = new LinkedList<>();
            mSectionScrapArray.put(position, sectionScraps);
        }
        sectionScraps.add(holder);
    }

    /**
     * The result is max(stickyY, sectionCur), where sectionCur is the header's natural slot just
     * above its item. For example, with a 100-high header, an item at y 250 gives 150, so the
     * header follows the item. An item at y 40 gives -60, so with stickyY 0 the header pins at 0.
     */
    private int getSectionTop(RecyclerView parent, int itemCount, View curItem, View header, int position, int index) {


        int headerHeight = header.getMeasuredHeight();
        int sectionCur = (int) curItem.getY() - headerHeight;
        int stickyY = getStickyOffset(position);

        //Consider first sticky is being replace
        if (index == 0) {
            int replacePosition = -1;
            int tPosition = position;

            int childCount = parent.getChildCount();
            //锚定
            tPosition = mSectionAdapter.getStickyPosition(tPosition);
            stickyY = getStickyOffset(tPosition);
            position = tPosition;

            for (int i = 1; i < childCount; i++) {
                int p1 = parent.getChildAdapterPosition(parent.getChildAt(i));
                if (p1 != RecyclerView.NO_POSITION && mSectionAdapter.hasPreSticky(p1)) {
                    if (tPosition != mSectionAdapter.getStickyPosition(p1)) {
                        replacePosition = i;
                        break;
                    }
                }
            }

            if (replacePosition >= 0) {
                int replaceOffset = (int) parent.getChildAt(replacePosition).getY();
                int replaceHeight = getSectionHolder(parent, parent.getChildAdapterPosition(parent.getChildAt(replacePosition)), false).itemView.getMeasuredHeight();
                int offset = replaceOffset - (headerHeight + replaceHeight);
                if (offset < stickyY) {
                    // The listener hears only actual flips, not every frame.
                    if (!stickyMap.containsKey(tPosition) || stickyMap.get(tPosition)) {
                        stickyMap.put(tPosition, false);
                        if (mWaterfallEventListener != null) {
                            mWaterfallEventListener.onStickyChange(tPosition, false);
                        }
                    }
                    return offset;
                }
            }
        }

        // A slot below stickyY means the header still follows its item and is unpinned; otherwise
        // it is pinned at stickyY.
        if (sectionCur > stickyY) {
            if (!stickyMap.containsKey(position) || stickyMap.get(position)) {
                stickyMap.put(position, false);
                if (mWaterfallEventListener != null) {
                    mWaterfallEventListener.onStickyChange(position, false);
                }
            }
            return Math.max(stickyY, sectionCur);
        } else {
            if (!stickyMap.containsKey(position) || !stickyMap.get(position)) {
                stickyMap.put(position, true);
                if (mWaterfallEventListener != null) {
                    mWaterfallEventListener.onStickyChange(position, true);
                }
            }
            return Math.max(stickyY, sectionCur);
        }

    }

    private int getStickyOffset(int position) {
        return mSectionAdapter.getStickyOffset(position);
    }
}
