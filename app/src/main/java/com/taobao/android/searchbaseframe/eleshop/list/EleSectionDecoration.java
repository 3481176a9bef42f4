/*
 * Draws section header views on top of a RecyclerView as sticky headers, using an adapter that
 * implements IEleSectionAdapter to tell which items start or belong to a section. getItemOffsets
 * reserves room above each section-start item, and on every call it also rebuilds the set of
 * visible section keys and scraps section views that are no longer shown. onDrawOver then paints
 * each visible header onto the canvas, pinning the top child's header until the next section
 * pushes it up. Section holders are cached per section key in separate maps for the waterfall and
 * list styles, recycled through per-view-type scrap lists, and attached to a BaseEleSectionLayout,
 * which must be set before the first offset pass that runs with an adapter.
 */
package com.taobao.android.searchbaseframe.eleshop.list;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.eleshop.list.cell.IEleSectionAdapter;
import com.taobao.android.searchbaseframe.eleshop.list.uikit.BaseEleSectionLayout;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import me.ele.R;

public class EleSectionDecoration extends RecyclerView.ItemDecoration {

    /**
     * Recycled section holders keyed by view type; getSectionHolder takes the first entry of a
     * list before creating a new holder.
     */
    private SparseArray<List<WidgetViewHolder>> mSectionScrapArray = new SparseArray<>();
    
    /**
     * Live section holders keyed by section key while the adapter reports the waterfall style; the
     * list style uses the next map, so switching style never returns a holder built for the other
     * layout.
     */
    private SparseArray<WidgetViewHolder> mWfSectionArray = new SparseArray<>();
    private SparseArray<WidgetViewHolder> mListSectionArray = new SparseArray<>();
    
    private boolean mDestroyed;
    /**
     * Style seen on the previous getItemOffsets call; null until then, and destroy and
     * refreshSection then fall back to the list-style map.
     */
    private ListStyle mLastStyle;
    
    /**
     * Section keys found among the visible children in the latest updateSections pass; any view in
     * the section layout whose key is missing here gets scrapped.
     */
    private Set<Integer> mDrawnSections = new HashSet<>();

    private BaseEleSectionLayout mSectionLayout;
    private IEleSectionAdapter mSectionAdapter;

    /**
     * An adapter that does not implement IEleSectionAdapter is ignored and leaves any earlier
     * section adapter in place.
     */
    public void setSectionAdapter(RecyclerView.Adapter adapter) {
        if (adapter instanceof IEleSectionAdapter) {
            mSectionAdapter = (IEleSectionAdapter)adapter;
        }
    }

    public void setSectionLayout(BaseEleSectionLayout layout) {
        mSectionLayout = layout;
    }

    /**
     * Returns the holder for the section that the data position belongs to, reusing a cached
     * holder, then a scrapped one of the same view type, and only then creating one. A new or
     * reused holder is bound and measured at the list's inner width with unspecified height. For
     * example, a 1080 px wide list with 24 px padding on each side gives an exact width of 1032
     * px. With needAttach set, the view is added to the section layout if it has no parent yet.
     */
    public WidgetViewHolder getSectionHolder(RecyclerView rv, int position, boolean needAttach) {
        // The section key is also passed to the adapter as a position for the view type and for
        // binding.
        int sectionPosition = mSectionAdapter.getSectionKey(position);
        WidgetViewHolder holder = getSectionHolder(sectionPosition);
        if (holder == null) {
            int viewType = mSectionAdapter.getItemViewType(sectionPosition);
            List<WidgetViewHolder> scraps = mSectionScrapArray.get(viewType);
            if (scraps != null && scraps.size() > 0) {
                holder = scraps.remove(0);
            }
            else {
                holder = mSectionAdapter.onCreateViewHolder(rv, viewType);
            }
            View itemView = holder.itemView;
            // These three tags let scrapUnusedSection recover the holder, section key and view
            // type from a view found in the section layout.
            itemView.setTag(R.string.libsf_section_tag, holder);
            itemView.setTag(R.string.libsf_section_position, sectionPosition);
            itemView.setTag(R.string.libsf_section_type, viewType);
            mSectionAdapter.onBindSectionHolder(holder, sectionPosition);

            int widthMeasureSpec = rv.getMeasuredWidth() - rv.getPaddingLeft() - rv.getPaddingRight();
            int heightMeasureSpec = 0;

            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthMeasureSpec, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightMeasureSpec, View.MeasureSpec.UNSPECIFIED);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            // Laying the view out at the origin gives it a size before it is first drawn;
            // drawSection moves it to its on-screen spot later.
            itemView.layout(0, 0, itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
            saveSectionView(sectionPosition, holder);
        }
        if (needAttach) {
            if (holder.itemView.getParent() == null && mSectionLayout != null) {
                mSectionLayout.addView(holder.itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        return holder;
    }

    private WidgetViewHolder getSectionHolder(int sectionPosition) {
        if (mSectionAdapter.getListStyle() == ListStyle.WATERFALL) {
            return mWfSectionArray.get(sectionPosition);
        }
        else {
            return mListSectionArray.get(sectionPosition);
        }
    }

    private void saveSectionView(int sectionPosition, WidgetViewHolder holder) {
        if (mSectionAdapter.getListStyle() == ListStyle.WATERFALL) {
            mWfSectionArray.put(sectionPosition, holder);
        }
        else {
            mListSectionArray.put(sectionPosition, holder);
        }
    }

    /**
     * Both checks return false while no section adapter is set, so drawing and offset code can
     * call them freely.
     */
    private  boolean hasSection(int position) {
        return mSectionAdapter != null && mSectionAdapter.hasSection(position);
    }

    private  boolean isSection(int position) {
        return mSectionAdapter != null && mSectionAdapter.isSection(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The rect is cleared first so that every early return leaves the item with no extra
        // space.
        outRect.set(0, 0, 0, 0);
        if (parent.getAdapter() == null || mSectionAdapter == null) {
            return;
        }
        // The old holders are cleared before mLastStyle is updated, because clearAllSection picks
        // its map from mLastStyle and must destroy the previous style's holders.
        if (mLastStyle != null && mLastStyle != mSectionAdapter.getListStyle()) {
            clearAllSection();
        }
        mLastStyle = mSectionAdapter.getListStyle();
        int headerCount = 0;
        int footerCount = 0;
        if (parent instanceof PartnerRecyclerView) {
            headerCount = ((PartnerRecyclerView) parent).getHeaderViewsCount();
            footerCount = ((PartnerRecyclerView) parent).getFooterViewsCount();
        }
        int adapterPosition = parent.getChildAdapterPosition(view);

        // Runs on every item offset pass, before the header and footer checks, so the
        // visible-section set and the attached views stay current even when the item is a header
        // or footer.
        updateSections(parent);

        if (adapterPosition < headerCount) {
            return;
        }
        if (adapterPosition >= parent.getAdapter().getItemCount() - footerCount) {
            return;
        }
        // Header views are subtracted to get the data position the section adapter uses. For
        // example, with 2 headers, adapter position 5 is data position 3.
        int position = adapterPosition - headerCount;
        if (isSection(position)) {
            // 断言不为空。
            View sectionView = getSectionHolder(parent, position, true).itemView;
            int sectionHeight = sectionView.getMeasuredHeight();
            // A top inset equal to the header's measured height leaves the gap into which
            // onDrawOver paints the header.
            outRect.set(0, sectionHeight, 0, 0);
        }
    }

    private void updateSections(RecyclerView parent) {
        mDrawnSections.clear();
        int childCount = parent.getChildCount();
        int headerCount = 0;
        int footerCount = 0;
        if (parent instanceof PartnerRecyclerView) {
            headerCount = ((PartnerRecyclerView) parent).getHeaderViewsCount();
            footerCount = ((PartnerRecyclerView) parent).getFooterViewsCount();
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        // The loop stops at the first footer child, and the top child also counts when it merely
        // belongs to a section, because its header is drawn sticky.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child);
            if (adapterPosition < headerCount) {
                continue;
            }
            if (adapterPosition >= adapter.getItemCount() - footerCount) {
                break;
            }
            int position = adapterPosition - headerCount;
            if (isSection(position)) {
                mDrawnSections.add(mSectionAdapter.getSectionKey(position));
            }
            else if (i == 0 && hasSection(position)) {
                mDrawnSections.add(mSectionAdapter.getSectionKey(position));
            }
        }
        scrapUnusedSection();
    }

    /**
     * The holders of the previous style are destroyed and their map emptied. scrapUnusedSection
     * then runs against an empty drawn set, so every view still in the section layout is scrapped
     * and removed.
     */
    private void clearAllSection() {
        mDrawnSections.clear();
        SparseArray<WidgetViewHolder> holders = mLastStyle == ListStyle.LIST
                ? mListSectionArray
                : mWfSectionArray;
        int size = holders.size();
        for (int i = 0; i < size; i++) {
            WidgetViewHolder holder = holders.valueAt(i);
            holder.onCtxDestroy();
            holder.destroyAndRemoveFromParent();
        }
        holders.clear();
        scrapUnusedSection();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if (mSectionAdapter == null) {
            return;
        }

        int childCount = parent.getChildCount();
        int headerCount = 0;
        int footerCount = 0;
        if (parent instanceof PartnerRecyclerView) {
            headerCount = ((PartnerRecyclerView) parent).getHeaderViewsCount();
            footerCount = ((PartnerRecyclerView) parent).getFooterViewsCount();
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }

        // Uses the same child walk as updateSections. The child index i is passed on as
        // drawSection's last argument, where getSectionTop compares it with 0 to find the top
        // child.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child);
            if (adapterPosition < headerCount) {
                continue;
            }
            if (adapterPosition >= adapter.getItemCount() - footerCount) {
                break;
            }
            int position = adapterPosition - headerCount;
            if (isSection(position)) {
                drawSection(c, parent, child, adapter, position, headerCount, footerCount, i);
            }
            else if (i == 0 && hasSection(position)) {
                drawSection(c, parent, child, adapter, position, headerCount, footerCount, i);
            }
        }
    }

    /**
     * Removals are collected first and applied after the loop, because removing views while
     * indexing the layout's children would shift the indices being walked.
     */
    private void scrapUnusedSection() {
        List<View> needRemoveSectionViews = new ArrayList<>(0);
        for (int i = 0; i < mSectionLayout.getChildCount(); i++) {
            View v = mSectionLayout.getChildAt(i);
            int adapterPosition = (int) v.getTag(R.string.libsf_section_position);
            if (!mDrawnSections.contains(adapterPosition)) {
                WidgetViewHolder holder = (WidgetViewHolder) v.getTag(R.string.libsf_section_tag);
                scrapSectionHolder(adapterPosition, holder);
                needRemoveSectionViews.add(v);
            }
        }
        for (View v : needRemoveSectionViews) {
            mSectionLayout.removeView(v);
        }
    }

    /**
     * Fetches the attached holder, computes where its top goes, and draws it only when it overlaps
     * the list vertically. The view is then laid out at the drawn spot so its bounds match what is
     * on screen. For example, a 100 px header above a child at y 250 spans 150 to 250.
     */
    private void drawSection(Canvas c, RecyclerView parent, View child, RecyclerView.Adapter adapter,
                             int position, int headerCount, int footerCount, int adapterPosition) {
        // 断言不为空。
        View sectionView = getSectionHolder(parent, position, true).itemView;
        c.save();
        int leftMargin = parent.getPaddingLeft();
        int sectionTop = getSectionTop(parent, adapter.getItemCount(), headerCount, footerCount, child, sectionView, position, adapterPosition);
        int sectionBottom = sectionTop + sectionView.getMeasuredHeight();

        // A header whose bottom is at or above 0, or whose top is at or below the list height, is
        // off screen and is skipped.
        if (sectionBottom > 0 && sectionTop < parent.getMeasuredHeight()) {
            c.translate(leftMargin, sectionTop);
            sectionView.draw(c);
            c.restore();

            sectionView.layout(leftMargin, sectionTop, leftMargin + sectionView.getMeasuredWidth(), sectionBottom);
        }
    }

    /**
     * Drops the holder from the current style's cache and queues it in the scrap list for its view
     * type, creating that list on first use.
     */
    private void scrapSectionHolder(int position, WidgetViewHolder holder) {
        if (mSectionAdapter.getListStyle() == ListStyle.WATERFALL) {
            mWfSectionArray.remove(position);
        }
        else {
            mListSectionArray.remove(position);
        }

        int viewType = (int) holder.itemView.getTag(R.string.libsf_section_type);
        List<WidgetViewHolder> scraps = mSectionScrapArray.get(viewType);
        if (scraps == null) {
            scraps = new LinkedList<>();
            mSectionScrapArray.put(viewType, scraps);
        }
        scraps.add(holder);
    }

    /**
     * By default the header sits directly above its child, at the child's y minus the header's
     * laid-out height. For the top child, the method scans the later children for the first one
     * whose section key differs.
     */
    private int getSectionTop(RecyclerView parent, int itemCount, int headerCount, int footerCount,
                              View child, View sectionView, int position, int adapterPosition) {
        int sectionHeight = sectionView.getHeight();
        int top = (int) child.getY() - sectionHeight;
        if (adapterPosition == 0) {
            // The first visible section sticks to the top until the next section's header pushes it up.
            int childCount = parent.getChildCount();
            int sectionPosition = mSectionAdapter.getSectionKey(position);
            for (int i = 1; i < childCount; i++) {
                View topChild  = parent.getChildAt(i);
                int adapterPos = parent.getChildAdapterPosition(topChild);
                if (adapterPos < headerCount) {
                    continue;
                }
                if (adapterPos >= itemCount - footerCount) {
                   break;
                }
                int pos = adapterPos - headerCount;
                if (pos != -1 && hasSection(pos)) {
                    if (sectionPosition != mSectionAdapter.getSectionKey(pos)) {
                        int nextSectionHeight = getSectionHolder(parent, pos, false).itemView.getHeight();
                        // The sticky header must end where the next header begins. For example,
                        // with a 100 px header, an 80 px next header and the next child at y 150,
                        // the distance is -30, so the sticky header is drawn from -30 to 70.
                        int distance = (int) parent.getChildAt(i).getY() - (sectionHeight + nextSectionHeight);
                        if (distance < 0) {
                            return distance;
                        } else {
                            break;
                        }
                    }
                }
            }
            // Without a push from the next section, the top header is clamped to 0, so it stays
            // pinned even after its child scrolls above the list.
            return Math.max(0, top);
        }
        return top;
    }

    /**
     * Runs its body only once. It destroys the cached holders of the last style and every scrapped
     * holder, then empties the section layout.
     */
    public void destroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        SparseArray<WidgetViewHolder> holders = mLastStyle == ListStyle.WATERFALL
                ? mWfSectionArray
                : mListSectionArray;
        int size = holders.size();
        for (int i = 0; i < size; i++) {
            WidgetViewHolder holder = holders.valueAt(i);
            holder.onCtxDestroy();
            holder.destroyAndRemoveFromParent();
        }
        for (int i = 0,size1 = mSectionScrapArray.size();i < size1;i ++) {
            List<WidgetViewHolder> holders1 = mSectionScrapArray.valueAt(i);
            if (holders1 != null && !holders1.isEmpty()) {
                for (WidgetViewHolder holder : holders1) {
                    holder.onCtxDestroy();
                    holder.destroyAndRemoveFromParent();
                }
            }
        }
        mSectionScrapArray.clear();
        if (mSectionLayout != null) {
            mSectionLayout.removeAllViews();
        }
    }

    /**
     * Rebinds only the holder with the smallest section key in the current style's map, since
     * SparseArray keeps its keys sorted ascending. Does nothing when no holder is cached.
     */
    public void refreshSection () {
        SparseArray<WidgetViewHolder> holders = mLastStyle == ListStyle.WATERFALL
            ? mWfSectionArray
            : mListSectionArray;
        if (holders.size() == 0) {
            return;
        }
        WidgetViewHolder holder = holders.valueAt(0);
        int sectionPosition = holders.keyAt(0);
        mSectionAdapter.onBindSectionHolder(holder, sectionPosition);
    }
}
