/*
 * Lays out spacing and paints section backgrounds for card views in a grid or staggered-grid
 * RecyclerView. getItemOffsets turns the LayoutConfig padding, column margin and row margin into
 * per-card insets through computeItemRect, and writes the result onto the card model's decorate
 * fields. onDraw gathers, for each background owner (a card, or its parent "list" card), the
 * vertical extent covered by pinned sticky views and visible children. It then fills each color
 * drawable across the full width and draws image drawables above the colors. Vertical positions
 * are stored with the header offset added and have it removed again when drawn.
 */
package me.ele.android.lmagex.render.impl;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;

import me.ele.R;
import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.LayoutConfig;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.android.lmagex.render.impl.sticky.StickyLayout;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;

public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "RecyclerViewItemDecoration";
    /**
     * Supplies the pixel offset added to view tops and bottoms while collecting backgrounds and
     * subtracted again when drawing them.
     */
    private final HeaderOffsetProvider headerOffsetProvider;

    /**
     * Image backgrounds for the current frame, keyed by background card id; filled by
     * collectBackground and emptied at the start and end of onDraw.
     */
    private final LinkedHashMap<String, Drawable> backgroundDrawables = new LinkedHashMap<>();
    /**
     * Color backgrounds for the current frame, keyed the same way; only the first view collected
     * for an id registers its entry.
     */
    private final LinkedHashMap<String, BackgroundInfo> colorBackgrounds = new LinkedHashMap<>();
    /**
     * Per-id extents kept across frames; top only moves up and bottom only moves down, except
     * where an edge card sets them directly.
     */
    private final LinkedHashMap<String, BackgroundInfo> backgroundInfos = new LinkedHashMap<>();

    /**
     * Its pinned children add to background extents using their translationY instead of their
     * layout position.
     */
    private StickyLayout stickyLayout;

    /**
     * Used in onDraw to find RecyclerView children whose background is collected from the sticky
     * layout instead.
     */
    private StickyManager stickyProvider;

    public RecyclerViewItemDecoration(HeaderOffsetProvider offsetProvider) {
        this.headerOffsetProvider = offsetProvider;
    }

    public void setStickyLayout(StickyLayout stickyLayout) {
        this.stickyLayout = stickyLayout;
    }

    public void setStickyProvider(StickyManager stickyProvider) {
        this.stickyProvider = stickyProvider;
    }

    private LayoutConfig styleConfig;

    public RecyclerViewItemDecoration setStyleConfig(LayoutConfig styleConfig) {
        this.styleConfig = styleConfig;
        return this;
    }

    /**
     * Leaves outRect as the superclass set it while no style config exists; otherwise a
     * GridLayoutManager goes to applyGridOffsets and any other manager is cast to
     * StaggeredGridLayoutManager.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (styleConfig == null) {
            return;
        }

        RecyclerView.LayoutManager layout = parent.getLayoutManager();

        if (layout instanceof GridLayoutManager) {
            applyGridOffsets((GridLayoutManager) layout, outRect, view, parent, state);

        } else {
            applyStaggeredOffsets((StaggeredGridLayoutManager) layout, outRect, view, parent, state);

        }

    }

    /**
     * Staggered params carry an explicit full-span flag; views without these params keep the
     * superclass offsets.
     */
    private void applyStaggeredOffsets(StaggeredGridLayoutManager layout, Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (!(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }

        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;

        int spanCount = layout.getSpanCount();

        int spanIndex = params.getSpanIndex();

        int index = parent.getChildAdapterPosition(view);

        int count = parent.getAdapter().getItemCount();

        boolean isFullSpan = params.isFullSpan();

        computeItemRect(outRect, view, index, spanIndex, spanCount, isFullSpan, count);
    }

    /**
     * For a grid, full span is inferred when the item's span size equals the span count, e.g. span
     * size 2 with 2 spans.
     */
    private void applyGridOffsets(GridLayoutManager layout, Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (!(layoutParams instanceof GridLayoutManager.LayoutParams)) {
            return;
        }

        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) layoutParams;

        int spanCount = layout.getSpanCount();

        int spanIndex = params.getSpanIndex();

        int index = parent.getChildAdapterPosition(view);

        int count = parent.getAdapter().getItemCount();

        boolean isFullSpan = params.getSpanSize() == spanCount;

        computeItemRect(outRect, view, index, spanIndex, spanCount, isFullSpan, count);
    }

    /**
     * Top and bottom start as the config padding, outer sides as the left and right padding (0
     * when isLayoutLRUsePadding), and inner sides as half the column margin; columnMargin 10 gives
     * 5dp per side, a 10dp gap, while 9 truncates to 4dp per side.
     */
    private void computeItemRect(Rect outRect, View view, int index, int spanIndex, int spanCount, boolean isFullSpan, int count) {
        int top = MainThreads.dpToPx(styleConfig.getPadding().getTop());
        int bottom = MainThreads.dpToPx(styleConfig.getPadding().getBottom());

        // flat
        int flatLeft = styleConfig.isLayoutLRUsePadding() ? 0 : MainThreads.dpToPx(styleConfig.getPadding().getLeft());
        int flatRight = styleConfig.isLayoutLRUsePadding() ? 0 : MainThreads.dpToPx(styleConfig.getPadding().getRight());

        int colorLeft = MainThreads.dpToPx((int) (styleConfig.getColumnMargin() / 2f));
        int colorRight = MainThreads.dpToPx((int) (styleConfig.getColumnMargin() / 2f));
        int rowSpacing = MainThreads.dpToPx(styleConfig.getRowMargin());

        // The cast requires each decorated child to be an LMagexCardView.
        LMagexCardView lMagexCardView = (LMagexCardView) view;

        CardModel cardModel = lMagexCardView.getCardModel();

        CardModel parentList = cardModel.getParentCard();

        JSONObject mCardProps = cardModel.getProps();

        // Inside a "list" parent the card at index 0 reads its own hideRowMargin prop and later
        // cards read the parent's hideListRowMargin; outside a list the card's own prop decides,
        // and a card without props never hides the margin.
        boolean hideRowMargin = false;
        if (parentList != null && TextUtils.equals(parentList.getType(), "list")) {
            if (mCardProps != null) {
                if (cardModel.getIndex() == 0) {
                    hideRowMargin = getBooleanProp(mCardProps, "hideRowMargin");
                } else {
                    hideRowMargin = getBooleanProp(parentList.getProps(), "hideListRowMargin");
                }
            }

        } else {
            if (mCardProps != null) {
                hideRowMargin = getBooleanProp(mCardProps, "hideRowMargin");
            }
        }

        boolean isHorizontalFullScreen = cardModel != null && cardModel.isHorizontalFullScreen();
        boolean isCardFullSpan = ((ViewCard) lMagexCardView.getBindCard()) != null && ((ViewCard) lMagexCardView.getBindCard()).isFullSpan();

        // Any item but adapter position 0 that starts a row, lies past the first spanCount
        // positions, or fills every column replaces top padding with the row margin (0 if hidden
        // or a loadMore card); with spanCount 2, index 1 at spanIndex 1 keeps top padding as part
        // of the first row.
        if (index != 0 && (spanIndex == 0 || index >= spanCount || cardModel.getColumnSize() >= spanCount)) {
            // 非第一行
            top = hideRowMargin || TextUtils.equals(cardModel.getType(), "loadMore") ? 0 : rowSpacing;
        }

        // Only the last row keeps bottom padding: a full-width card must be the final item,
        // otherwise the index must be among the last spanCount; count 10 and spanCount 2 keep it
        // for indices 8 and 9.
        if (isCardFullSpan || isHorizontalFullScreen || cardModel.getColumnSize() == spanCount) {
            bottom = (index == count - 1) ? bottom : 0;
        } else {
            bottom = (index > count - 1 - spanCount) ? bottom : 0;
        }

        // The first column takes the left padding and a full-span or last-column item takes the
        // right padding; other sides take half the column margin, and a card whose bound ViewCard
        // reports full span always uses the half margins.
        int left;
        if (spanIndex == 0 && !isCardFullSpan) {
            left = flatLeft;
        } else {
            left = colorLeft;
        }

        int right;
        if ((isFullSpan || spanIndex == spanCount - 1) && !isCardFullSpan) {
            right = flatRight;
        } else {
            right = colorRight;
        }

        // Horizontal full-screen cards get no side insets at all.
        outRect.left = isHorizontalFullScreen ? 0 : left;
        outRect.right = isHorizontalFullScreen ? 0 : right;
        outRect.top = top;
        outRect.bottom = bottom;


        // The final insets are stored on the card model, overwritten each time offsets are
        // computed for it.
        cardModel.decorateLeft = outRect.left;
        cardModel.decorateTop = outRect.top;
        cardModel.decorateRight = outRect.right;
        cardModel.decorateBottom = outRect.bottom;
        MagexLogger.logDebug(TAG, "CardModel = " + cardModel.getId() + ", index = " + index + ", spanCount = " + spanCount + ", spanIndex = " + spanIndex +
                ", isFullSpan = " + isFullSpan + ", isCardFullSpan = " + isCardFullSpan + ", isHorizontalFullScreen = " + isHorizontalFullScreen + ", " +
                "\nrect = " + outRect);
    }

    /**
     * Accepts a Boolean or the exact string "true"; a null object, a missing key or any other type
     * gives false.
     */
    private boolean getBooleanProp(JSONObject mCardProps, String key) {
        if (mCardProps == null) {
            return false;
        }
        Object hideRowMarginObj = mCardProps.get(key);

        boolean hideRowMargin = false;

        if (hideRowMarginObj instanceof Boolean) {
            hideRowMargin = (boolean) hideRowMarginObj;

        } else if (hideRowMarginObj instanceof String) {

            hideRowMargin = TextUtils.equals("true", (String) hideRowMarginObj);
        }
        return hideRowMargin;
    }

    /**
     * reset background drawable
     */
    public void resetBackgrounds() {
        // Keeps each entry's top and bottom, so extents gathered earlier still apply after the
        // drawables are cleared.
        for (BackgroundInfo info : backgroundInfos.values()) {
            info.colorDrawable = null;
            info.drawable = null;
            info.isTopDrawn = false;
            info.isBottomDrawn = false;
        }
    }


    /**
     * Top and bottom use -1 for not yet set; topOffset is the backgroundTopOffset prop converted
     * to pixels.
     */
    private static class BackgroundInfo {
        Drawable drawable;
        Drawable colorDrawable;
        int top = -1;
        int bottom = -1;
        int topOffset;
        boolean isTopDrawn;
        boolean isBottomDrawn;
    }

    /**
     * Cards inside a "list" parent share the parent's background, others own theirs; only owners
     * with an image or color drawable are tracked.
     */
    private void collectBackground(CardModel cardModel, View view, boolean isSticky) {
        CardModel backgroundCard;
        CardModel parentList = cardModel.getParentCard();
        if (parentList != null && TextUtils.equals(parentList.getType(), "list")) {
            backgroundCard = parentList;
        } else {
            backgroundCard = cardModel;
        }
        if (backgroundCard.backgroundDrawable != null || backgroundCard.backgroundColorDrawable != null) {
            BackgroundInfo info = backgroundInfos.get(backgroundCard.getId());
            if (info == null) {
                info = new BackgroundInfo();
                backgroundInfos.put(backgroundCard.getId(), info);
            }
            info.drawable = backgroundCard.backgroundDrawable;
            info.colorDrawable = backgroundCard.backgroundColorDrawable;
            // A card that owns its background is both edges; in a list the child whose render
            // index equals the parent's is the top edge and the one at the parent's index plus
            // child count is the bottom edge, and these set the extent directly instead of
            // widening it.
            boolean isTopEdge = backgroundCard == cardModel || parentList != null && TextUtils.equals(parentList.getType(), "list") && cardModel.getRenderIndex() - parentList.getRenderIndex() == 0;
            boolean isBottomEdge = backgroundCard == cardModel || parentList != null && TextUtils.equals(parentList.getType(), "list") && cardModel.getRenderIndex() == parentList.getRenderIndex() + parentList.getChildCardList().size();
            // Sticky views use translationY and no header offset, normal views use getTop and
            // getBottom plus the header offset, so both share one coordinate space.
            int top = isSticky ? (int) view.getTranslationY() : view.getTop();
            int bottom = view.getBottom();
            if (!isSticky) {
                top += headerOffsetProvider.getHeaderOffset();
            }
            if (info.top == -1 || top < info.top) {
                info.top = top;
            }
            if (!isSticky) {
                bottom += headerOffsetProvider.getHeaderOffset();
            }
            if (info.bottom == -1 || bottom > info.bottom) {
                info.bottom = bottom;
            }

            if (isTopEdge) {
                info.top = top;
            } else if (isBottomEdge) {
                info.bottom = bottom;
            }

            int topOffset = 0;
            JSONObject props = backgroundCard.getProps();
            if (props != null) {
                topOffset = MainThreads.dpToPx(props.getIntValue("backgroundTopOffset"));
                info.topOffset = topOffset;
            }
            // The first view collected for an id in a frame registers its color entry and image
            // bounds; later views only update the shared info, and returning here also skips the
            // image step for that id.
            if (backgroundCard.backgroundColorDrawable != null) {
                BackgroundInfo tmp = colorBackgrounds.get(backgroundCard.getId());
                if (tmp != null) {
                    return;
                }
                colorBackgrounds.put(backgroundCard.getId(), info);
            }
            if (backgroundCard.backgroundDrawable != null) {
                Drawable tmp = backgroundDrawables.get(backgroundCard.getId());
                if (tmp != null) {
                    return;
                }
                Drawable drawable = backgroundCard.backgroundDrawable;
                int left = 0;
                // Image bounds come from the top known at registration, minus the header offset
                // for normal views, sized backgroundWidth by backgroundHeight from x 0 and shifted
                // by topOffset; info.top 300, offset 100, height 200, topOffset 20 give top 220
                // and bottom 420.
                int baseTop = isSticky ? info.top : info.top - headerOffsetProvider.getHeaderOffset();
                int right = left + backgroundCard.backgroundWidth;
                int bottomExtra = baseTop + backgroundCard.backgroundHeight;
                drawable.setBounds(left, baseTop + topOffset, right, bottomExtra + topOffset);
                backgroundDrawables.put(backgroundCard.getId(), drawable);
            }
        }
    }

    /**
     * Draws beneath the children each frame: clears the per-frame maps, collects pinned sticky
     * views, then RecyclerView children, then paints colors and images.
     */
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        backgroundDrawables.clear();
        colorBackgrounds.clear();
        if (stickyLayout != null) {
            int stickyChildCount = stickyLayout.getChildCount();
            for (int i = 0; i < stickyChildCount; i++) {
                View child = stickyLayout.getChildAt(i);
                Object bindItem = child.getTag(R.id.tag_lmagex_sticky_item);
                if (bindItem instanceof StickyManager.StickyItem) {
                    StickyManager.StickyItem info = (StickyManager.StickyItem) bindItem;
                    CardModel cardModel = info.cardModel;
                    if (cardModel.backgroundImageSticky && info.pinned) {
                        collectBackground(cardModel, child, true);
                    }
                }
            }
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            LMagexCardView card = (LMagexCardView) child;
            //先给所有child背景依次赋值
            CardModel cardModel = card.getCardModel();

            // A sticky child that the sticky manager tracks and whose background image is sticky
            // is skipped here; its background comes from the sticky layout when pinned.
            if (!(cardModel.getStickyOptions() != null && cardModel.getStickyOptions().isNeedSticky() && stickyProvider != null &&
                    stickyProvider.getStickyItem(cardModel) != null && cardModel.backgroundImageSticky)) {
                collectBackground(cardModel, child, false);
            }
        }
        //绘制背景色
        for (BackgroundInfo info : colorBackgrounds.values()) {
            // Color rectangles span the full RecyclerView width, with the header offset removed
            // and topOffset added to the top.
            int top = info.top - headerOffsetProvider.getHeaderOffset() + info.topOffset;
            int left = 0;
            int right = parent.getWidth();
            int bottom;
            if (info.bottom == -1) { // 说明没有赋值
                if (top > parent.getHeight()) {
                    continue;
                }
                bottom = parent.getHeight();
            } else {
                bottom = info.bottom - headerOffsetProvider.getHeaderOffset();

            }
            Drawable bgColorDrawable = info.colorDrawable;
            bgColorDrawable.setBounds(left, top, right, bottom);
            bgColorDrawable.draw(c);
        }
        colorBackgrounds.clear();

        //绘制背景图
        for (Drawable backgroundDrawable : backgroundDrawables.values()) {
            backgroundDrawable.draw(c);
        }
        backgroundDrawables.clear();
    }

    /**
     * Source of the vertical offset applied to background extents.
     */
    public interface HeaderOffsetProvider {
        int getHeaderOffset();
    }
}
